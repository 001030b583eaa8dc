/*
 * Reads two names and normalises them in onClick, then shows the text that calculate returns in
 * tvResult. Subclasses such as Flames override calculate to reuse the same screen. The action bar
 * title comes from the starting intent's "Title" extra.
 */
package com.galrira.hindishayari;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Love percentage of two names: the sum of the character codes of both, lower-cased and
 * without spaces, modulo 101.
 */
public class Lovecalculator extends ActionBarActivity implements OnClickListener {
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
		String m = name2.getText().toString().toLowerCase().replace(" ", "");
		// Emptiness is tested after spaces are removed. A name made only of spaces is refused with
		// a toast, and tvResult keeps its last result.
		if (n.length() == 0 || m.length() == 0) {
			Toast.makeText(this, "Please enter both names.", Toast.LENGTH_SHORT).show();
			return;
		}
		result.setText(calculate(n, m));
	}

	// Both names come lower-cased, without spaces and not empty.
	String calculate(String n, String m) {
		int sum = 0;
		for (char ch : (n + m).toCharArray()) {
			sum += ch;
		}
		// For "ram" and "sita" the sum is 114+97+109+115+105+116+97 = 753, and 753 % 101 gives
		// "46%". Results run from 0 to 100, and swapping the names changes nothing.
		return sum % 101 + "%";
	}
}
