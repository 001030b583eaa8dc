package com.galrira.hindishayari;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * FLAMES of two names: the letters that both share are crossed out, one from each per match,
 * and the rest counted round F L A M E S until one stays.
 */
public class Flames extends ActionBarActivity implements OnClickListener {
	EditText name1, name2;
	TextView result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_names);
		getSupportActionBar().setTitle(getIntent().getStringExtra("Title"));
		name1 = (EditText) findViewById(R.id.etName1);
		name2 = (EditText) findViewById(R.id.etName2);
		result = (TextView) findViewById(R.id.tvResult);
		findViewById(R.id.btnCalculate).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String n = name1.getText().toString().toLowerCase().replace(" ", "");
		StringBuilder rest = new StringBuilder(name2.getText().toString()
				.toLowerCase().replace(" ", ""));
		if (n.length() == 0 || rest.length() == 0) {
			Toast.makeText(this, "Please enter both names.", Toast.LENGTH_SHORT).show();
			return;
		}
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
			at = Math.floorMod(at + count - 1, flames.size());
			flames.remove(at);
		}
		result.setText(flames.get(0));
	}
}
