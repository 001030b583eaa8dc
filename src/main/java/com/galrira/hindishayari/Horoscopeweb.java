/*
 * Shows the horoscope page for one sign in a WebView and lets the page's script share that sign's
 * text or go back to the horoscope list. onCreate builds the page URL from the server base stored
 * in shared preferences and the "rashid" extra. It then exposes jsInterface to the page under the
 * name "android". makeToast runs Getrashidataforshare, which fetches plain share text off the main
 * thread and opens a share chooser with it. One pDialog loader is shared by the page-load
 * callbacks and the share task, and each of them replaces it when it starts. The StartAppAd object
 * receives the resume, pause and back-press events.
 */
package com.galrira.hindishayari;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Horoscopeweb extends ActionBarActivity {

	/**
	 * Set once in onCreate and read again by jsInterface.makeToast when it builds the share
	 * request.
	 */
	String serverUrl;
	private StartAppAd startAppAd = new StartAppAd(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_horoscopeweb);
		ActionBar actionBar = getSupportActionBar();
		actionBar.hide();
		Bundle bundle = getIntent().getExtras();
		// Used only when the intent has no extras at all. If extras exist but hold no "rashid",
		// getString returns null and the URL ends in "id=null".
		String shareid = "1";
		if (bundle != null) {
			shareid = bundle.getString("rashid");
		}

		SharedPreferences prefs = getSharedPreferences("basicinfoprefs",
				MODE_PRIVATE);
		serverUrl = prefs.getString("dataurl", "http://www.appdata.example");

		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true); // for startapp ads

		myweb = (WebView) findViewById(R.id.wvHindiHoroscope);
		// For rashid "3", this requests serverUrl +
		// "/shayariappdata/hindishayarishowhoroscope.php?id=3".
		myweb.loadUrl(serverUrl + "/shayariappdata/"
				+ "hindishayarishowhoroscope.php?id=" + shareid);
		myweb.getSettings().setJavaScriptEnabled(true); // enable javascript
		myweb.setWebViewClient(new LoaderClient());

		// The page script reaches the methods of jsInterface as android.makeToast(...) and
		// android.back().
		myweb.addJavascriptInterface(new jsInterface(this), "android");
	}

	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

	@Override
	public void onBackPressed() {
		startAppAd.onBackPressed();
		super.onBackPressed();
	}

	/**
	 * Only one loader is tracked at a time, whether it was started by page loading or by a share
	 * request.
	 */
	private Dialog pDialog; // pdailog object for progress dialog

	public WebView myweb;

	// Shows the loader dialog while a page is loading
	private class LoaderClient extends WebViewClient {
		public boolean shouldOverridUrlLoading(WebView wv, String url) {
			wv.loadUrl(url);
			return true;

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Closes any earlier loader before the reference is replaced, so no dialog stays on
			// screen with nothing left to dismiss it.
			if (pDialog != null)
				pDialog.dismiss();
			pDialog = new Dialog(Horoscopeweb.this);
			pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			pDialog.setContentView(R.layout.loader);
			pDialog.show();

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Closes the loader that onPageStarted showed for this load.
			pDialog.dismiss();
		}
	}

	public class jsInterface {
		private Context context;

		public jsInterface(Context context) {
			this.context = context;
		}

		/**
		 * lengthLong is never read, and only rashid matters. For rashid "5", this fetches
		 * serverUrl + "/shayariappdata/sharehoroscope.php?id=5" in the background and shares the
		 * result.
		 */
		@JavascriptInterface
		public void makeToast(String rashid, boolean lengthLong) {
			String serverurlForrashid = serverUrl + "/shayariappdata/"
					+ "sharehoroscope.php" + "?id=" + rashid; // php file used
																// for share text
			new Getrashidataforshare().execute(serverurlForrashid);

		}

		@JavascriptInterface
		public void back() {
			// Page script calls this on the WebView's bridge thread; the back press runs on the
			// main thread.
			runOnUiThread(new Runnable() {
				public void run() {
					// Opens Dailyhoroscope first. onBackPressed then forwards to startAppAd and
					// closes this page, so it does not stay underneath.
					Intent i = new Intent(Horoscopeweb.this, Dailyhoroscope.class);
					startActivity(i);
					onBackPressed();
				}
			});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu resource is inflated here, so the options menu stays empty.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	// method getting data from server for share
	class Getrashidataforshare extends AsyncTask<String, String, String> {

		/**
		 * Shows the same loader as page loading, replacing any one still open, and keeps it up
		 * until onPostExecute.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (pDialog != null)
				pDialog.dismiss();
			pDialog = new Dialog(Horoscopeweb.this);
			pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			pDialog.setContentView(R.layout.loader);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String dataurl = params[0];
			try {
				URL url = new URL(dataurl);
				HttpURLConnection urlconnection = (HttpURLConnection) url
						.openConnection();
				InputStream is = urlconnection.getInputStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = br.readLine()) != null) {
					// readLine strips line endings, so "\n" puts them back. The trim below then
					// drops the final trailing one.
					sb.append(line + "\n");
				}
				br.close();
				urlconnection.disconnect();
				return sb.toString().trim();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String sharetext) { // receiving data
			// Only a failed fetch gives null. An empty response body is not null, so it still
			// opens the share sheet with empty text.
			if (sharetext == null) {
				Toast.makeText(Horoscopeweb.this,
						"Please check your internet connection.",
						Toast.LENGTH_SHORT).show();
				pDialog.dismiss();
				return;
			}
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Rashifal");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, sharetext);
			// Uses a chooser so the user picks which app receives the text.
			startActivity(Intent.createChooser(sharingIntent, "Share"));
			// Dismissed on both the failure and success paths, so the loader from onPreExecute
			// never outlives the task.
			pDialog.dismiss();
		}
	}
}
