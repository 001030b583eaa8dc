/*
 * Stateless helpers that take a Context on each call. One reports whether a Wi-Fi or mobile
 * network is connected, and one reports whether the local "fav" table holds any rows. Two more
 * record a shayari id per category in the "basicinfoprefs" preferences. Each method opens and
 * closes its own database or preference editor, so calls can be made in any order.
 */
package com.galrira.hindishayari;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Check {

	/**
	 * Scans every network the system reports and returns true if one whose type name is "WIFI" or
	 * "MOBILE" (in any case) is connected. Other network types are ignored, and an empty array
	 * gives false.
	 */
	public boolean hasconnection(Context c) {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}

	public boolean hasfav(Context c) {
		boolean hasdata = false;
		SQLiteDatabase db = c.openOrCreateDatabase("HindishayariDB",
				Context.MODE_PRIVATE, null);
		// Creating the table if it is missing lets the count query run on a fresh install, where a
		// SELECT on an absent table would fail.
		db.execSQL("CREATE TABLE IF NOT EXISTS fav(shayari_id VARCHAR,shayari VARCHAR);");
		Cursor cc = db.rawQuery("SELECT * FROM fav", null);
		if (cc.getCount() != 0)
			hasdata = true;
		cc.close();
		db.close();

		return hasdata;
	}

	/**
	 * Stores the id under a key equal to the category name, matched case-insensitively, so
	 * "Romantic" writes the "romantic" key. An unknown category writes nothing, though commit
	 * still runs, and a null category throws.
	 */
	public void setlastest(Context c, String shayaritype, String shayariid) {
		SharedPreferences settings = c.getSharedPreferences(
				"basicinfoprefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings
				.edit();

		if (shayaritype.equalsIgnoreCase("romantic"))
			editor.putString("romantic", shayariid);

		if (shayaritype.equalsIgnoreCase("funny"))
			editor.putString("funny", shayariid);

		if (shayaritype.equalsIgnoreCase("sad"))
			editor.putString("sad", shayariid);

		if (shayaritype.equalsIgnoreCase("others"))
			editor.putString("others", shayariid);

		editor.commit();
	}

	/**
	 * Mirrors setlastest but appends "new" to the key, so "sad" writes "sadnew". This lets the two
	 * ids for one category be kept side by side.
	 */
	public void setshayariid_new(Context c, String shayaritype, String shayariid) {
		SharedPreferences settings = c.getSharedPreferences(
				"basicinfoprefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings
				.edit();

		if (shayaritype.equalsIgnoreCase("romantic"))
			editor.putString("romanticnew", shayariid);

		if (shayaritype.equalsIgnoreCase("funny"))
			editor.putString("funnynew", shayariid);

		if (shayaritype.equalsIgnoreCase("sad"))
			editor.putString("sadnew", shayariid);

		if (shayaritype.equalsIgnoreCase("others"))
			editor.putString("othersnew", shayariid);

		editor.commit();
	}
}
