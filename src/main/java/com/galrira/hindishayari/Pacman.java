/*
 * Opens a WebView with JavaScript on, at pacman.php under the "dataurl" preference of
 * "basicinfoprefs", and covers each page load with a borderless loader dialog. LoaderClient shares
 * pDialog with the activity: every page start replaces the dialog and every finish dismisses it.
 */
package com.galrira.hindishayari;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The data server's PAC-MAN page.
 */
public class Pacman extends ActionBarActivity {
	private Dialog pDialog;
	public WebView myweb;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_shareshayariwithimage);
		getSupportActionBar().setTitle(getIntent().getStringExtra("Title"));
		// The preference is read on every create, so a changed data URL takes effect the next time
		// this screen opens.
		String serverUrl = getSharedPreferences("basicinfoprefs", MODE_PRIVATE)
				.getString("dataurl", "http://www.appdata.example");

		myweb = (WebView) findViewById(R.id.webView1);
		myweb.getSettings().setJavaScriptEnabled(true);
		myweb.setWebViewClient(new LoaderClient());
		myweb.loadUrl(serverUrl + "/shayariappdata/pacman.php");
	}

	// Shows the loader dialog while a page is loading
	private class LoaderClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// A new page can start before the previous dialog was dismissed. Dismissing the old
			// dialog first keeps only one loader on screen.
			if (pDialog != null)
				pDialog.dismiss();
			pDialog = new Dialog(Pacman.this);
			pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			pDialog.setContentView(R.layout.loader);
			pDialog.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			pDialog.dismiss();
		}
	}
}
