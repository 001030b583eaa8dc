package com.galrira.hindishayari;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	static final Object[][] TILES = {
			{ R.id.llromantic, Mainfragment.class, "Romantic Shayari" },
			{ R.id.llfunny, Mainfragment.class, "Funny Shayari" },
			{ R.id.llsad, Mainfragment.class, "Sad Shayari" },
			{ R.id.llothers, Mainfragment.class, "Others Shayari" },
			{ R.id.llstatus, Mainfragment.class, "Best Status" },
			{ R.id.llbestimages, Mainfragment.class, "Best Images" },
			{ R.id.lldailyhoroscope, Dailyhoroscope.class, "Daily Horoscope" },
			{ R.id.lllovecal, Lovecalculator.class, "Love Calculator" },
			{ R.id.llhourlyupdates, HindiShayariList.class, "Hourly Updated" },
			{ R.id.llflames, Flames.class, "FLAMES" },
			{ R.id.lljokes, Mainfragment.class, "Joke with images" },
			{ R.id.llpacman, Pacman.class, "PAC-MAN" } };

	static WebView dialogPage() {
		return App.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
	}

	@Test
	public void everyTileOpensItsScreen() {
		App.online();
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (Object[] tile : TILES) {
			App.tap(m.findViewById((Integer) tile[0]));
			Intent i = shadowOf(m).getNextStartedActivity();
			assertEquals(((Class<?>) tile[1]).getName(), i.getComponent().getClassName());
			assertEquals(tile[2], i.getStringExtra("Title"));
		}
	}

	@Test
	public void offlineEveryTileAsksForAConnection() {
		App.offline();
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (Object[] tile : TILES) {
			int toasts = ShadowToast.shownToastCount();
			App.tap(m.findViewById((Integer) tile[0]));
			assertNull(shadowOf(m).getNextStartedActivity());
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void theStartUpPageAndEachOfItsCalls() {
		MainActivity m = App.main();
		WebView wv = dialogPage();
		String url = shadowOf(wv).getLastLoadedUrl();
		assertTrue(url, url.startsWith(App.dataurl() + "/shayariappdata/startupads.php/?id="));
		String page = App.get(url);
		MainActivity.jsInterface js = (MainActivity.jsInterface) shadowOf(wv).getJavascriptInterface("android");

		js.openactivity(App.arg(page, "openactivity"));
		Intent i = shadowOf(m).getNextStartedActivity();
		assertEquals(Mainfragment.class.getName(), i.getComponent().getClassName());
		assertEquals("Romantic Shayari", i.getStringExtra("Title"));

		js.openquotes(App.arg(page, "openquotes"));
		i = shadowOf(m).getNextStartedActivity();
		assertEquals(HindiShayariList.class.getName(), i.getComponent().getClassName());
		assertEquals("Quotes", i.getStringExtra("Title"));

		js.openweb(App.arg(page, "openweb"));
		i = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(Uri.parse(App.arg(page, "openweb")), i.getData());

		App.mediaStore();
		js.sharewithimage(App.arg(page, "sharewithimage"));
		App.waitUntil(() -> shadowOf(m).peekNextStartedActivity() != null);
		Intent share = shadowOf(m).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", share.getType());
		assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

		// a media store that keeps no image
		App.fullMediaStore();
		js.sharewithimage(App.arg(page, "sharewithimage"));
		App.waitUntil(() -> "Image could not be saved for sharing.".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(m).getNextStartedActivity());
	}

	@Test
	public void theMenuFollowsTheSettingsAndShowsItsPages() {
		MainActivity m = App.main();
		RoboMenu menu = new RoboMenu(m);
		m.onCreateOptionsMenu(menu);
		// the stand-in's settings: rate us, feedback and about us yes, other apps no
		assertTrue(menu.findItem(R.id.action_settings).isVisible());
		assertTrue(menu.findItem(R.id.action_settings1).isVisible());
		assertTrue(menu.findItem(R.id.action_settings2).isVisible());
		assertFalse(menu.findItem(R.id.action_settings3).isVisible());

		m.onOptionsItemSelected(menu.findItem(R.id.action_settings1));
		String url = shadowOf(dialogPage()).getLastLoadedUrl();
		assertEquals(App.dataurl() + "/shayariappdata/feedback.php", url);
		assertTrue(App.get(url).contains("Feedback"));

		m.onOptionsItemSelected(menu.findItem(R.id.action_settings2));
		url = shadowOf(dialogPage()).getLastLoadedUrl();
		assertEquals(App.dataurl() + "/shayariappdata/aboutus.php", url);
		assertTrue(App.get(url).contains("About us"));

		m.onOptionsItemSelected(menu.findItem(R.id.action_settings));
		Intent rate = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(m.getSharedPreferences("basicinfoprefs", 0).getString("applink", null),
				rate.getDataString());

		m.onOptionsItemSelected(menu.findItem(R.id.action_shareapp));
		Intent share = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.galrira.hindishayari"));
	}

	@Test
	public void favouritesWithNoneSavedSaySo() {
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		RoboMenu menu = new RoboMenu(m);
		m.onCreateOptionsMenu(menu);

		m.onOptionsItemSelected(menu.findItem(R.id.action_settings0));
		assertNull(shadowOf(m).getNextStartedActivity());
		assertEquals("You have not added items in favrouite.", ShadowToast.getTextOfLatestToast());
	}
}
