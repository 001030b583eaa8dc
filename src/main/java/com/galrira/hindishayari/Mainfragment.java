/*
 * Hosts one fragment at a time in R.id.container. Its fragments move between lists, detail pages
 * and image pages by calling its public methods. The first fragment is chosen from the "Title"
 * extra. title is saved across recreation so that backfromdetail rebuilds the right list.
 * setfavshayari toggles a row in the fav table of HindishayariDB.
 */
package com.galrira.hindishayari;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;

import java.util.ArrayList;

/**
 * Holds one fragment at a time: a list, its detail pages or an image page. title is the list
 * that the detail pages go back to.
 */
public class Mainfragment extends ActionBarActivity {
	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainfragment);
		// After recreation the saved title wins over the intent extra, because statuscontentlist
		// may have changed title since the start.
		title = savedInstanceState == null ? getIntent().getStringExtra("Title")
				: savedInstanceState.getString("title");
		getSupportActionBar().setTitle(title);

		if (savedInstanceState != null) {
			return; // the system has brought back the fragment that was shown
		}
		if (title.equalsIgnoreCase("Best Status")) {
			showfragment(new BeststatusList());
		} else if (title.equalsIgnoreCase("Best Images")) {
			showfragment(new Bestimage());
		} else {
			showfragment(new HindishayariList_Fragemnt(title));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("title", title);
	}

	// The lists fill themselves in onCreateView, so each is shown as a new fragment and none is
	// kept on a back stack.
	void showfragment(Fragment f) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, f).commit();
	}

	public void statuscontentlist(String kind) {
		// A kind ending in "Images" opens the image list without touching title. A later
		// backfromdetail therefore still returns to the last text list.
		if (kind.endsWith("Images")) {
			showfragment(new Bestimagelist(kind));
		} else {
			title = kind;
			getSupportActionBar().setTitle(title);
			showfragment(new HindishayariList_Fragemnt(kind));
		}
	}

	public void changefragment(int position, ArrayList<String> shayari,
			ArrayList<String> ids) {
		showfragment(new HindiShayriDetails_Fragment(position, shayari, ids, title));
	}

	public void backfromdetail() {
		showfragment(new HindishayariList_Fragemnt(title));
	}

	public void gotoshareimage(String shayariId) {
		showfragment(new Bestimagelist(shayariId));
	}

	// True when the shayari was added to fav, false when it was there and is removed.
	public boolean setfavshayari(String id, String shayari) {
		SQLiteDatabase db = openOrCreateDatabase("HindishayariDB",
				MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS fav(shayari_id VARCHAR,shayari VARCHAR);");
		Cursor c = db.rawQuery("SELECT * FROM fav where shayari_id = ?",
				new String[] { id });
		// The row count decides the direction. No row means insert one; any row means delete every
		// row with that id.
		boolean added = c.getCount() == 0;
		c.close();
		if (added) {
			db.execSQL("INSERT INTO fav VALUES(?,?);", new Object[] { id, shayari });
		} else {
			db.execSQL("DELETE FROM fav where shayari_id = ?", new Object[] { id });
		}
		// The database is opened and closed on every call, so no handle is kept between taps.
		db.close();
		return added;
	}
}
