package com.galrira.hindishayari;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListTest {

	static Mainfragment open(MainActivity m, int tile) {
		App.tap(m.findViewById(tile));
		return App.opened(m, Mainfragment.class);
	}

	static String counter(Mainfragment f) {
		return App.text(App.shown(f, HindiShayriDetails_Fragment.class).getView(), R.id.counter);
	}

	@Test
	public void aCategoryListsItsShayariMarksTheNewAndSavesTheNewest() throws Exception {
		MainActivity m = App.main();
		SharedPreferences prefs = m.getSharedPreferences("basicinfoprefs", 0);
		prefs.edit().putString("romanticnew", "105").commit();
		Mainfragment f = open(m, R.id.llromantic);
		ListView lv = App.rows(App.shown(f, HindishayariList_Fragemnt.class));

		JSONObject newest = new JSONObject(App.get(App.dataurl()
				+ "/shayariappdata/listhindishayari.php?type=Romantic_Shayari&userid=0"))
				.getJSONArray("comments").getJSONObject(0);
		assertEquals(3, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals(newest.getString("content"), App.text(row, R.id.productTitle));
		assertEquals(" " + newest.getString("likes") + " ", App.text(row, R.id.tvLike));
		assertEquals(" " + newest.getString("dislike") + " ", App.text(row, R.id.tvDislike));
		// new: an id above the one saved when the category was first seen, and not yet read
		assertEquals(View.VISIBLE, row.findViewById(R.id.tvNew).getVisibility());
		assertEquals(View.GONE, lv.getAdapter().getView(1, null, lv).findViewById(R.id.tvNew).getVisibility());
		assertEquals(newest.getString("q_id"), prefs.getString("romantic", null));
		assertEquals("105", prefs.getString("romanticnew", null));

		lv.performItemClick(row, 0, 0);
		assertEquals("1/3", counter(f));
		App.tap(App.shown(f, HindiShayriDetails_Fragment.class).getView().findViewById(R.id.ivBack));
		lv = App.rows(App.shown(f, HindishayariList_Fragemnt.class));
		assertEquals(View.GONE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvNew).getVisibility());
	}

	@Test
	public void aFirstSeenCategorySavesItsNewestAsTheMark() {
		MainActivity m = App.main();
		Mainfragment f = open(m, R.id.llothers);
		ListView lv = App.rows(App.shown(f, HindishayariList_Fragemnt.class));

		assertEquals(View.GONE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvNew).getVisibility());
		assertEquals("111", m.getSharedPreferences("basicinfoprefs", 0).getString("othersnew", null));
	}

	@Test
	public void aStatusKindOpensItsListAndARowItsPage() {
		Mainfragment f = open(App.main(), R.id.llstatus);
		ListView kinds = App.rows(App.shown(f, BeststatusList.class));
		assertEquals(21, kinds.getAdapter().getCount());

		kinds.performItemClick(null, 1, 1);
		assertEquals("Love Status", f.getSupportActionBar().getTitle());
		ListView lv = App.rows(App.shown(f, HindishayariList_Fragemnt.class));
		assertEquals(1, lv.getAdapter().getCount());
		lv.performItemClick(null, 0, 0);
		assertEquals("1/1", counter(f));
	}

	@Test
	public void anImageKindOpensItsImagePage() {
		Mainfragment f = open(App.main(), R.id.llbestimages);
		ListView kinds = App.rows(App.shown(f, Bestimage.class));
		assertEquals(10, kinds.getAdapter().getCount());

		kinds.performItemClick(null, 0, 0);
		WebView wv = App.shown(f, Bestimagelist.class).myweb;
		String url = shadowOf(wv).getLastLoadedUrl();
		assertEquals(App.dataurl() + "/shayariappdata/bestimageslist.php?id=Funny Images", url);
		assertEquals(3, App.get(url).split("android.makeToast").length - 1);
	}

	@Test
	public void jokesWithImagesIsAList() {
		Mainfragment f = open(App.main(), R.id.lljokes);
		assertEquals("Joke with images", f.getSupportActionBar().getTitle());
		ListView lv = App.rows(App.shown(f, HindishayariList_Fragemnt.class));
		assertEquals(2, lv.getAdapter().getCount());
	}
}
