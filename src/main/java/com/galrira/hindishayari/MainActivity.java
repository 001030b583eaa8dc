/*
 * Runs the home screen: a set of tiles, an options menu, and optional server pages shown in
 * dialogs. onCreate reads its settings from the "basicinfoprefs" shared preferences. These
 * settings cover new-item badges, which menu items stay visible, external links, and whether to
 * show a startup page. Each tile click maps to an Intent with a "Title" extra, and that Intent
 * starts only when Check reports a connection. showalertmsg puts a server page in an AlertDialog
 * WebView and gives it the jsInterface bridge. Through the bridge, the page can open screens or
 * links, or start LoadImage to download an image, save it to the gallery and share it. LoadImage
 * and LoaderClient share one pDialog loader.
 */
package com.galrira.hindishayari;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class MainActivity extends ActionBarActivity implements OnClickListener {
	/**
	 * Used both for the connectivity checks before loading anything and for the favourites check
	 * in the menu.
	 */
	Check check;
	String applink;
	String startadtitle;
	String serverurl;
	/**
	 * These four flags are filled in onCreate and read later in onCreateOptionsMenu, which hides a
	 * menu item when its flag is "no".
	 */
	String showrateus;
	String showfeedback;
	String showaboutus;
	String showotherapps;
	/**
	 * Stays null when the preference was never stored, and the matching menu item then does
	 * nothing.
	 */
	String otherappslink;
	String mobileuserid;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setLogo(R.drawable.ic_launcher);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setTitle(" Hindi Shayari");
		check = new Check();

		LinearLayout romantic = (LinearLayout) findViewById(R.id.llromantic);
		LinearLayout funny = (LinearLayout) findViewById(R.id.llfunny);
		LinearLayout sad = (LinearLayout) findViewById(R.id.llsad);
		LinearLayout others = (LinearLayout) findViewById(R.id.llothers);
		LinearLayout llstatus = (LinearLayout) findViewById(R.id.llstatus);
		LinearLayout llbestimage = (LinearLayout) findViewById(R.id.llbestimages);

		LinearLayout lldailyhoroscope = (LinearLayout) findViewById(R.id.lldailyhoroscope);
		LinearLayout lllovecal = (LinearLayout) findViewById(R.id.lllovecal);
		LinearLayout lllatest = (LinearLayout) findViewById(R.id.llhourlyupdates);
		LinearLayout llflames = (LinearLayout) findViewById(R.id.llflames);

		LinearLayout lljokes = (LinearLayout) findViewById(R.id.lljokes);
		LinearLayout llpacman = (LinearLayout) findViewById(R.id.llpacman);

		romantic.setOnClickListener(this);
		funny.setOnClickListener(this);
		sad.setOnClickListener(this);
		others.setOnClickListener(this);
		llstatus.setOnClickListener(this);
		llbestimage.setOnClickListener(this);

		lldailyhoroscope.setOnClickListener(this);
		lllovecal.setOnClickListener(this);
		lllatest.setOnClickListener(this);
		llflames.setOnClickListener(this);

		lljokes.setOnClickListener(this);
		llpacman.setOnClickListener(this);

		SharedPreferences prefs = getSharedPreferences("basicinfoprefs",
				MODE_PRIVATE);
		// The startup page is shown only when this value equals "yes", ignoring case. Missing or
		// any other value skips it.
		String showhomeads = prefs.getString("showhoeadds", "no");
		serverurl = prefs.getString("dataurl",
				"http://www.appdata.example");
		// Badge counts are stored as strings. "0" keeps a badge hidden, and any other value is
		// shown as it is, so "12" becomes the badge text "12".
		String newromantic = prefs.getString("newromantic", "0");
		String newfunny = prefs.getString("newfunny", "0");
		String newsad = prefs.getString("newsad", "0");
		String newothers = prefs.getString("newothers", "0");

		showrateus = prefs.getString("showrateus", "no");
		showfeedback = prefs.getString("showfeedback", "no");
		showaboutus = prefs.getString("showaboutus", "no");
		showotherapps = prefs.getString("showotherapps", "no");

		applink = prefs.getString("applink", null);
		otherappslink = prefs.getString("otherapplink", null);

		startadtitle = prefs.getString("startadtitle", null);
		// Sent as the id of the startup page request. It defaults to "0" when nothing was stored.
		mobileuserid = prefs.getString("mobileuserid", "0");

		if (!newromantic.equalsIgnoreCase("0")) {
			LinearLayout llnew_romantic = (LinearLayout) findViewById(R.id.llnewromantic);
			llnew_romantic.setVisibility(View.VISIBLE);
			TextView tvnew_romantic = (TextView) findViewById(R.id.tvnewromantic);
			tvnew_romantic.setText(newromantic);
		}
		if (!newfunny.equalsIgnoreCase("0")) {
			LinearLayout llnew_funny = (LinearLayout) findViewById(R.id.llnewfunny);
			llnew_funny.setVisibility(View.VISIBLE);
			TextView tvnew_funny = (TextView) findViewById(R.id.tvnewfunny);
			tvnew_funny.setText(newfunny);
		}
		if (!newsad.equalsIgnoreCase("0")) {
			LinearLayout llnew_sad = (LinearLayout) findViewById(R.id.llnewsad);
			llnew_sad.setVisibility(View.VISIBLE);
			TextView tvnew_sad = (TextView) findViewById(R.id.tvnewsad);
			tvnew_sad.setText(newsad);
		}
		if (!newothers.equalsIgnoreCase("0")) {
			LinearLayout llnew_others = (LinearLayout) findViewById(R.id.llnewothers);
			llnew_others.setVisibility(View.VISIBLE);
			TextView tvnew_others = (TextView) findViewById(R.id.tvnewothers);
			tvnew_others.setText(newothers);
		}

		if (showhomeads.equalsIgnoreCase("yes")) {
			if (check.hasconnection(this)) {// will show only if connection is ok
				// With the default user id this loads serverurl +
				// "/shayariappdata/startupads.php/?id=0", titled with startadtitle, which may be
				// null.
				showalertmsg(serverurl + "/shayariappdata/startupads.php/"
						+ "?id=" + mobileuserid, startadtitle);
			}
		}
	}

	// Method to show a web page in an alert dialog
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void showalertmsg(String url, String title) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(title);

		// A new WebView is made for every call. Each one gets its own LoaderClient and its own
		// bridge, so the page shown here can call the jsInterface methods.
		WebView wv = new WebView(this);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.loadUrl(url);
		wv.setWebViewClient(new LoaderClient());
		wv.addJavascriptInterface(new jsInterface(this), "android");
		alert.setView(wv);
		alert.setNegativeButton("Close",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		AlertDialog a = alert.create();
		a.show();
		// getButton only returns the button once the dialog has been shown, which is why the
		// colour is set after show().
		Button btn = a.getButton(Dialog.BUTTON_NEGATIVE);
		btn.setBackgroundColor(Color.WHITE);

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is
		// present.
		getMenuInflater().inflate(R.menu.main, menu);

		// Items are hidden by position 2 to 5 in R.menu.main, so reordering that menu changes
		// which item each flag hides. Only the value "no", ignoring case, hides an item.
		if (showrateus.equalsIgnoreCase("no")) {
			menu.getItem(2).setVisible(false);
		}
		if (showfeedback.equalsIgnoreCase("no")) {
			menu.getItem(3).setVisible(false);
		}
		if (showaboutus.equalsIgnoreCase("no")) {
			menu.getItem(4).setVisible(false);
		}
		if (showotherapps.equalsIgnoreCase("no")) {
			menu.getItem(5).setVisible(false);
		}
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The share and favourites branches are separate ifs. Their ids then fall through the
		// else-if chain below to its final else, so they return the superclass result instead of
		// true.
		if (id == R.id.action_shareapp) {
			String sharetext = "I found a nice hindi shayari app. Really i like it and sure that you will also like it.\n\n";
			sharetext = sharetext
					+ "https://play.google.com/store/apps/details?id=com.galrira.hindishayari";
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
					"Nice Hindi Shayari App");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, sharetext);
			startActivity(sharingIntent);
		}
		if (id == R.id.action_settings0) {
			// Code for opening favourites
			if (check.hasfav(MainActivity.this)) {
				Intent i = new Intent(MainActivity.this, Mainfragment.class);
				i.putExtra("Title", "Favrouite");
				startActivity(i);
			} else {
				Toast.makeText(MainActivity.this,
						"You have not added items in favrouite.", Toast.LENGTH_LONG).show();
			}

		}
		if (id == R.id.action_settings) {
			// With no stored applink, the item is consumed without doing anything.
			if (applink != null) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(this.applink)));
			}
		}
		// Code for Feedback
		else if (id == R.id.action_settings1) {

			// Feedback and About pages load only when a connection exists. With no connection, the
			// tap is consumed silently, without a toast.
			if (check.hasconnection(MainActivity.this)) {
				showalertmsg(serverurl + "/shayariappdata/feedback.php",
						"Feedback");
			}

		}
		// Code for about us
		else if (id == R.id.action_settings2) {

			if (check.hasconnection(MainActivity.this)) {
				showalertmsg(serverurl + "/shayariappdata/aboutus.php",
						"About us");
			}

		}

		// Code for Other Apps
		else if (id == R.id.action_settings3) {
			if (otherappslink != null) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(this.otherappslink)));
			}
		} else
			return super.onOptionsItemSelected(item);

		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Tile ids are distinct, so at most one branch below sets i. A view with any other id
		// leaves i null and nothing happens.
		Intent i = null;

		if (id == R.id.llromantic) {
			i = new Intent(MainActivity.this, Mainfragment.class);
			i.putExtra("Title", "Romantic Shayari");
		}

		if (id == R.id.llfunny) {
			i = new Intent(MainActivity.this, Mainfragment.class);
			i.putExtra("Title", "Funny Shayari");
		}
		if (id == R.id.llsad) {
			i = new Intent(MainActivity.this, Mainfragment.class);
			i.putExtra("Title", "Sad Shayari");
		}
		if (id == R.id.llothers) {
			i = new Intent(MainActivity.this, Mainfragment.class);
			i.putExtra("Title", "Others Shayari");
		}
		if (id == R.id.llstatus) {
			i = new Intent(MainActivity.this, Mainfragment.class);
			i.putExtra("Title", "Best Status");
		}
		if (id == R.id.llbestimages) {
			i = new Intent(MainActivity.this, Mainfragment.class);
			i.putExtra("Title", "Best Images");
		}
		if (id == R.id.lldailyhoroscope) {
			i = new Intent(MainActivity.this, Dailyhoroscope.class);
			i.putExtra("Title", "Daily Horoscope");
		}
		if (id == R.id.lllovecal) {
			i = new Intent(MainActivity.this, Lovecalculator.class);
			i.putExtra("Title", "Love Calculator");
		}
		if (id == R.id.llhourlyupdates) {
			i = new Intent(MainActivity.this, HindiShayariList.class);
			i.putExtra("Title", "Hourly Updated");
		}
		if (id == R.id.llflames) {
			i = new Intent(MainActivity.this, Flames.class);
			i.putExtra("Title", "FLAMES");
		}

		if (id == R.id.lljokes) {
			i = new Intent(MainActivity.this, Mainfragment.class);
			i.putExtra("Title", "Joke with images");
		}
		if (id == R.id.llpacman) {
			i = new Intent(MainActivity.this, Pacman.class);
			i.putExtra("Title", "PAC-MAN");
		}

		// Every tile requires a connection, whatever screen it opens. A failed check shows a toast
		// instead of starting the screen.
		if (i != null) {
			if (check.hasconnection(MainActivity.this)) {
				startActivity(i);
			} else {
				Toast.makeText(MainActivity.this,
						"Please check your internet connection.", Toast.LENGTH_LONG).show();
			}
		}
	}

	// Async Task Class to load Image
	private Dialog pDialog;
	/**
	 * Written on the background thread by LoadImage and overwritten by each run.
	 */
	Bitmap bitmap;

	private class LoadImage extends AsyncTask<String, String, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (pDialog != null)
				pDialog.dismiss();
			pDialog = new Dialog(MainActivity.this);
			pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			pDialog.setContentView(R.layout.loader); // custom progress dailog
														// is used
			pDialog.show();
		}

		/**
		 * Any failure, including content that is not a stream, becomes null. decodeStream also
		 * yields null for data it cannot decode. Both reach the "Image Does Not exist" toast.
		 */
		protected Bitmap doInBackground(String... args) {
			try (InputStream in = (InputStream) new URL(args[0]).getContent()) {
				bitmap = BitmapFactory.decodeStream(in);

			} catch (Exception e) {
				e.printStackTrace();
				bitmap = null;
			}
			return bitmap;
		}

		protected void onPostExecute(Bitmap image) {

			if (image != null) { 
				
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/*"); // Set ur intent properties..
	            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	            image.compress(Bitmap.CompressFormat.PNG, 100, bytes);

	            // Saves the bitmap into the device gallery and gets back a content URI string, or
	            // null if saving failed.
	            String path = MediaStore.Images.Media.insertImage(getContentResolver(), image,"Title", null);
	            if (path == null) {
	            	Toast.makeText(MainActivity.this, "Image could not be saved for sharing.",
	            			Toast.LENGTH_SHORT).show();
	            } else {
	            	Uri imageUri =  Uri.parse(path);
	            	share.putExtra(Intent.EXTRA_STREAM, imageUri);
	            	startActivity(Intent.createChooser(share, "Select"));
	            }

			} else {

				Toast.makeText(MainActivity.this,
						"Image Does Not exist or Network Error",
						Toast.LENGTH_SHORT).show();

			}
			// Runs on every outcome, closing the loader that onPreExecute opened.
			pDialog.dismiss();
		}
	}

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
			// screen without a way to dismiss it.
			if (pDialog != null)
				pDialog.dismiss();
			pDialog = new Dialog(MainActivity.this);
			pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			pDialog.setContentView(R.layout.loader);
			pDialog.show();

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Closes whatever loader pDialog currently refers to, which is the one this load
			// opened unless a LoadImage run replaced it.
			pDialog.dismiss();
		}
	}

	public class jsInterface {
		private Context context;

		public jsInterface(Context context) {
			this.context = context;
		}

		/**
		 * The page chooses the title passed to Mainfragment. Unlike the tiles, no connectivity
		 * check is made here.
		 */
		@JavascriptInterface
		public void openactivity(String title) {
			Intent i = new Intent(MainActivity.this, Mainfragment.class);
			i.putExtra("Title", title);			
			startActivity(i);

		}
		@JavascriptInterface
		public void sharewithimage(String imageurl) { 
			// Starts the download from a page call. The loader, gallery save and share chooser
			// follow in LoadImage.
			new LoadImage().execute(imageurl);
		}
	
		@JavascriptInterface
		public void openquotes(String title) { 
			// Opens HindiShayariList with the page-supplied title as its "Title" extra.
			Intent i = new Intent(MainActivity.this, HindiShayariList.class);
			i.putExtra("Title", title);			
			startActivity(i);
			

		}
		@JavascriptInterface
		public void openweb(String url) {
			// Hands the page-supplied URL string to whatever app handles ACTION_VIEW for it.
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		}
	}
}
