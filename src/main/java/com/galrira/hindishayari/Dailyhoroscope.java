/*
 * Shows the twelve rashis in a ListView. A tap starts Horoscopeweb with the extra "rashid", which
 * is the tapped row's position plus one, as a string. The order of rashilist therefore decides
 * which id each name sends.
 */
package com.galrira.hindishayari;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The twelve rashis. A tap opens that rashi's horoscope page, rashid "1".."12" in this order.
 */
public class Dailyhoroscope extends ActionBarActivity {
	String[] rashilist = { "Mesh", "Vrishabh", "Mithun", "Kark", "Singh",
			"Kanya", "Tula", "Vrishchik", "Dhanu", "Makar", "Kumbh", "Meen" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beststatuslist);
		getSupportActionBar().setTitle("Daily Horoscope");

		ListView listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(new ArrayAdapter<String>(this,
				R.layout.statuslist_customlist, rashilist));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(Dailyhoroscope.this, Horoscopeweb.class);
				// position counts from 0 but the ids count from 1, so tapping row 4, Singh, sends
				// "5".
				i.putExtra("rashid", String.valueOf(position + 1));
				startActivity(i);
			}
		});
	}
}
