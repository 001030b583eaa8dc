/*
 * Reuses the love calculator screen but overrides calculate, so the button yields a FLAMES word
 * instead of a percentage. calculate counts the letters left unmatched in both names, then strikes
 * words from a six-word list until one remains.
 */
package com.galrira.hindishayari;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * FLAMES of two names, on the love calculator's screen: the letters that both share are crossed
 * out, one from each per match, and the rest counted round F L A M E S until one stays.
 */
public class Flames extends Lovecalculator {

	@Override
	String calculate(String n, String m) {
		StringBuilder rest = new StringBuilder(m);
		int count = 0;
		for (char ch : n.toCharArray()) {
			int at = rest.indexOf(String.valueOf(ch));
			if (at >= 0) {
				rest.deleteCharAt(at);
			} else {
				count++;
			}
		}
		count += rest.length();

		ArrayList<String> flames = new ArrayList<String>(Arrays.asList("Friends",
				"Lovers", "Affection", "Marriage", "Enemies", "Siblings"));
		int at = 0;
		// Counting starts where the last letter fell; a count of 0 lands one before it.
		while (flames.size() > 1) {
			// For "ram" and "geeta" the count is 6. at then goes 5, 0, 1, 0, 1, which strikes
			// Siblings, Friends, Affection, Lovers and Enemies and leaves Marriage.
			at = Math.floorMod(at + count - 1, flames.size());
			flames.remove(at);
		}
		return flames.get(0);
	}
}
