/*
 * Robolectric tests of the main screen's extra tiles. tile opens one tile from a fresh
 * MainActivity and returns the activity it started. calculate types two names, taps the button and
 * returns the result text. The tests cover the love percentage and FLAMES results, the horoscope
 * page with its share and back bridge, the hourly list, and the PAC-MAN page.
 */
package com.galrira.hindishayari;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {

	static <T extends Activity> T tile(int id, Class<T> cls) {
		App.online();
		// A fresh MainActivity per call means opened sees only this tile's intent.
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		App.tap(m.findViewById(id));
		return App.opened(m, cls);
	}

	static String calculate(Activity a, String name1, String name2) {
		((EditText) a.findViewById(R.id.etName1)).setText(name1);
		((EditText) a.findViewById(R.id.etName2)).setText(name2);
		App.tap(a.findViewById(R.id.btnCalculate));
		return ((TextView) a.findViewById(R.id.tvResult)).getText().toString();
	}

	@Test
	public void loveCalculator() {
		Lovecalculator a = tile(R.id.lllovecal, Lovecalculator.class);
		// r a m s i t a: 114+97+109+115+105+116+97 = 753, 753 % 101 = 46
		assertEquals("46%", calculate(a, "Ram", "Sita"));
		assertEquals("46%", calculate(a, "sita", "ram"));
		// r a j k u m a r p r i y a: 1410 % 101 = 97
		assertEquals("97%", calculate(a, "Raj Kumar", "PRIYA"));

		// A name made only of spaces is refused, so tvResult still shows the previous "97%" while
		// a toast asks for both names.
		assertEquals("97%", calculate(a, " ", "Priya"));
		assertEquals("Please enter both names.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void flames() {
		Flames a = tile(R.id.llflames, Flames.class);
		// r, m and g, e, e, t stay: 6 -> S, F, A, L, E struck: Marriage
		assertEquals("Marriage", calculate(a, "Ram", "Geeta"));
		// nothing stays: counting 0 strikes the one before each time, S E M A L: Friends
		assertEquals("Friends", calculate(a, "Ram", "r a M"));

		// An empty second name is refused, so "Friends" from the previous call stays.
		assertEquals("Friends", calculate(a, "Ram", ""));
		assertEquals("Please enter both names.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRashiOpensItsHoroscopeThatSharesAndGoesBack() throws Exception {
		App.main();
		Dailyhoroscope d = tile(R.id.lldailyhoroscope, Dailyhoroscope.class);
		ListView lv = (ListView) d.findViewById(R.id.listview);
		assertEquals(12, lv.getAdapter().getCount());
		assertEquals("Singh", lv.getAdapter().getItem(4));

		// Row 4, Singh, must load hindishayarishowhoroscope.php with id 5.
		lv.performItemClick(null, 4, 4);
		Horoscopeweb w = App.opened(d, Horoscopeweb.class);
		String url = shadowOf(w.myweb).getLastLoadedUrl();
		assertEquals(App.dataurl() + "/shayariappdata/hindishayarishowhoroscope.php?id=5", url);
		Horoscopeweb.jsInterface js = (Horoscopeweb.jsInterface) shadowOf(w.myweb).getJavascriptInterface("android");

		// The page's makeToast call leads to a chooser whose text must equal the trimmed answer of
		// sharehoroscope.php for the same id.
		js.makeToast(App.arg(App.get(url), "makeToast"), true);
		App.waitUntil(() -> shadowOf(w).peekNextStartedActivity() != null);
		Intent share = shadowOf(w).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(App.get(App.dataurl() + "/shayariappdata/sharehoroscope.php?id=5").trim(),
				share.getStringExtra(Intent.EXTRA_TEXT));

		// page script calls the bridge on the WebView's own thread
		Thread bridge = new Thread(js::back);
		bridge.start();
		bridge.join();
		App.idle();
		// back must open Dailyhoroscope and finish the web page.
		App.opened(w, Dailyhoroscope.class);
		assertTrue(w.isFinishing());
	}

	@Test
	public void hourlyUpdatesListTheNewestAndGoUp() throws Exception {
		HindiShayariList h = tile(R.id.llhourlyupdates, HindiShayariList.class);
		assertEquals("Hourly Updated", h.getSupportActionBar().getTitle());
		ListView lv = (ListView) h.findViewById(R.id.list);
		App.waitUntil(() -> lv.getAdapter() != null);
		// The server is asked for 20 items, but the list is expected to show 15; only the first
		// row's content is compared.
		String newest = new JSONObject(App.get("http://shayari-app.example/publishedapps/shayari.php?question_id=0&limit=20"))
				.getJSONArray("comments").getJSONObject(0).getString("content");
		assertEquals(15, lv.getAdapter().getCount());
		assertEquals(newest, App.text(lv.getAdapter().getView(0, null, lv), R.id.productTitle));

		// Home in the action bar goes up to MainActivity and finishes this screen.
		h.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		App.opened(h, MainActivity.class);
		assertTrue(h.isFinishing());
	}

	@Test
	public void pacmanShowsTheServersGamePage() {
		App.main();
		Pacman p = tile(R.id.llpacman, Pacman.class);
		String url = shadowOf(p.myweb).getLastLoadedUrl();
		// The loaded URL is built from the stored data URL, and the same URL is fetched again to
		// see that the server serves the game page.
		assertEquals(App.dataurl() + "/shayariappdata/pacman.php", url);
		assertTrue(p.myweb.getSettings().getJavaScriptEnabled());
		assertTrue(App.get(url).contains("PAC-MAN"));
	}
}
