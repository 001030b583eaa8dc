package com.galrira.hindishayari;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
		// the next page, 105, is not above the mark: it is not recorded as read new
		App.tap(App.shown(f, HindiShayriDetails_Fragment.class).getView().findViewById(R.id.last));
		assertTrue(DetailTest.saved("newshayari", "112"));
		assertFalse(DetailTest.saved("newshayari", "105"));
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
		kinds = rebuild(App.shown(f, BeststatusList.class));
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
		kinds = rebuild(App.shown(f, Bestimage.class));
		assertEquals(10, kinds.getAdapter().getCount());

		kinds.performItemClick(null, 0, 0);
		WebView wv = App.shown(f, Bestimagelist.class).myweb;
		String url = shadowOf(wv).getLastLoadedUrl();
		assertEquals(App.dataurl() + "/shayariappdata/bestimageslist.php?id=Funny Images", url);
		assertEquals(3, App.get(url).split("android.makeToast").length - 1);
	}

	/** The fragment's view built again, as on a return from the back stack. */
	static ListView rebuild(Fragment kinds) {
		kinds.getFragmentManager().beginTransaction().detach(kinds).commitNow();
		kinds.getFragmentManager().beginTransaction().attach(kinds).commitNow();
		return App.rows(kinds);
	}

	@Test
	public void aTurnOfTheDeviceKeepsTheListThePageAndTheImagePage() {
		MainActivity m = App.main();
		App.tap(m.findViewById(R.id.llromantic));
		ActivityController<Mainfragment> c = Robolectric.buildActivity(Mainfragment.class,
				shadowOf(m).getNextStartedActivity()).setup();
		App.rows(App.shown(c.get(), HindishayariList_Fragemnt.class));

		c.recreate();
		ListView lv = App.rows(App.shown(c.get(), HindishayariList_Fragemnt.class));
		assertEquals(3, lv.getAdapter().getCount());
		lv.performItemClick(null, 1, 1);
		c.recreate();
		assertEquals("2/3", counter(c.get()));
		assertEquals("Romantic Shayari", c.get().getSupportActionBar().getTitle());
		String id = App.shown(c.get(), HindiShayriDetails_Fragment.class).shayariIDs.get(1);
		App.tap(App.shown(c.get(), HindiShayriDetails_Fragment.class).getView().findViewById(R.id.ivSharewithimage));
		c.recreate();
		assertEquals(App.dataurl() + "/shayariappdata/bestimageslist.php?id=" + id,
				shadowOf(App.shown(c.get(), Bestimagelist.class).myweb).getLastLoadedUrl());
	}

	@Test
	public void leavingAListBeforeItComesIsNoCrash() throws Exception {
		MainActivity m = App.main();
		App.tap(m.findViewById(R.id.llsad));
		m.getSharedPreferences("basicinfoprefs", 0).edit().putString("dataurl", "http://www.slow-server.example").commit();
		try (ServerSocket slow = new ServerSocket(80, 5, InetAddress.getByName("127.0.0.3"))) {
			Robolectric.buildActivity(Mainfragment.class, shadowOf(m).getNextStartedActivity()).setup()
					.pause().stop().destroy();
			slow.accept().close(); // the list fails to come after the user has left
		}
		for (int t = 0; t < 250 && shadowOf(Looper.getMainLooper()).isIdle(); t++) {
			Thread.sleep(20);
		}
		App.idle();
	}

	@Test
	public void jokesWithImagesIsAList() {
		Mainfragment f = open(App.main(), R.id.lljokes);
		assertEquals("Joke with images", f.getSupportActionBar().getTitle());
		ListView lv = App.rows(App.shown(f, HindishayariList_Fragemnt.class));
		assertEquals(2, lv.getAdapter().getCount());
	}
}
