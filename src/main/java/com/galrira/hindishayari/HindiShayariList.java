/*
 * Shows a list of shayari texts downloaded from a web service. onCreate sets the action bar title
 * from the launching intent and starts Getjsondata. That task shows a loader dialog, reads the
 * response text off the main thread, then parses the "content" of each entry in the "comments"
 * array into shayarilist. Finally it attaches Shayarilistadapter to the list view. The pDialog
 * field is shared so that the dialog created in onPreExecute can be dismissed in onPostExecute.
 */
package com.galrira.hindishayari;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HindiShayariList extends ActionBarActivity {
	ListView listView;
	ArrayList<String> shayarilist = new ArrayList<String>();
	private Dialog pDialog;
	int count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hindi_shayari_list);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		String title = "Hindi Shayari";
		// The launching intent must carry an extras bundle. If "Title" is absent from it, the
		// default "Hindi Shayari" heading is kept.
		Bundle bundle = getIntent().getExtras();
		if (bundle.getString("Title") != null)
			title = bundle.getString("Title").toString();

		actionBar.setTitle(title);

		String weburl = "http://shayari-app.example/publishedapps/shayari.php?question_id=0&limit=20";

		// The task is started before listView is looked up. This works because onPostExecute runs
		// on the main thread only after onCreate has returned, by which time listView is set.
		new Getjsondata().execute(weburl);

		listView = (ListView) findViewById(R.id.list);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The Up button starts MainActivity afresh and finishes this screen instead of returning
		// to a previous instance. The call then still falls through to the super call below.
		if (id == android.R.id.home) {
			Intent i = new Intent(HindiShayariList.this, MainActivity.class);
			startActivity(i);
			finish();
		}

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Adapter that shows one row per string in the supplied list. getItem returns null, so row
	 * content comes only from the list by position.
	 */
	class Shayarilistadapter extends BaseAdapter {
		ArrayList<String> data = new ArrayList<String>();
		JSONObject jsonObject = null;
		private LayoutInflater inflater = null;
		Context context;

		public Shayarilistadapter(Context c, ArrayList<String> data) {
			context = c;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;

			count++;
			// A recycled row is reused when one is passed in. Text and background are set on every
			// call, so a reused row never keeps the values from its earlier position.
			if (convertView == null)
				vi = inflater.inflate(R.layout.hindishayari_customlist, null);
			final TextView prodTitle = (TextView) vi
					.findViewById(R.id.productTitle);
			LinearLayout backg = (LinearLayout) vi
					.findViewById(R.id.linearLayout1);
			// alternate row colours
			if (position % 2 == 0)
				backg.setBackgroundColor(Color.parseColor("#CE93D8"));
			else
				backg.setBackgroundColor(Color.parseColor("#E1BEE7"));
			prodTitle.setText(data.get(position));

			return vi;
		}

	}

	/**
	 * Takes a URL string as its first parameter and produces the whole response body as text, or
	 * null on failure. Parsing and all view updates happen in onPostExecute on the main thread.
	 */
	class Getjsondata extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loader is a title-less dialog with a transparent background showing
			// R.layout.loader. It is kept in a field because onPostExecute must dismiss it.
			pDialog = new Dialog(HindiShayariList.this);
			pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			pDialog.setContentView(R.layout.loader);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			String dataurl = params[0];
			String jsonstring;
			try {
				URL url = new URL(dataurl);
				HttpURLConnection urlconnection = (HttpURLConnection) url
						.openConnection();
				InputStream inputStream = urlconnection.getInputStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(
						inputStream));
				StringBuilder sb = new StringBuilder();

				// Lines are re-joined with "\n", and the final trim removes the trailing newline.
				// This leaves the JSON content unchanged.
				while ((jsonstring = br.readLine()) != null) {

					sb.append(jsonstring + "\n");
				}
				// Close BufferedReader
				br.close();
				// Close connection
				urlconnection.disconnect();
				return sb.toString().trim();

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// On a bad URL or I/O failure, the null result skips parsing and an empty list is
			// shown, with a toast that says why.
			return null;
		}

		@Override
		protected void onPostExecute(String strdata) {
			if (strdata != null) {
				JSONArray comments;
				try {
					// The response is expected to look like {"comments":[{"content":"..."}, ...]}.
					// A JSONException partway through keeps the entries added before it: if the
					// third entry lacks "content", the first two are still shown.
					comments = new JSONObject(strdata).getJSONArray("comments");

					for (int i = 0; i < comments.length(); i++) {
						JSONObject shayari = comments.getJSONObject(i);
						// Entries are appended to the activity's field list without clearing it
						// first.
						shayarilist.add(shayari.getString("content").toString());
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(HindiShayariList.this,
						"Please check your internet connection.",
						Toast.LENGTH_SHORT).show();
			}
			// The loader is dismissed on both the success and the failure path, before the adapter
			// is attached.
			pDialog.dismiss();
			// The adapter is set even when nothing was parsed.
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listView.setAdapter(new Shayarilistadapter(HindiShayariList.this,
					shayarilist));
		}
	}
}
