/*
 * Robolectric tests of the shayari detail page. favouritePage seeds two rows in fav and opens them
 * through the options menu; the other tests open a list from the main screen against the data
 * server. The helpers read what is on screen: drawn gives the resource a view was drawn from, page
 * finds the pager page for the current item, and saved and votes read the local tables and the
 * server's counts.
 */
package com.galrira.hindishayari;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	static SQLiteDatabase db() {
		// This is the database name that Mainfragment.setfavshayari uses, so the tests seed and
		// read the same rows.
		return RuntimeEnvironment.getApplication().openOrCreateDatabase("HindishayariDB", 0, null);
	}

	/** Favourites from the menu, with two saved, and the first one's page. */
	static Mainfragment favouritePage() {
		SQLiteDatabase db = db();
		// A fresh test has no database yet. Running the app's own CREATE statement keeps the
		// schema identical before the two rows are added.
		db.execSQL("CREATE TABLE IF NOT EXISTS fav(shayari_id VARCHAR,shayari VARCHAR);");
		db.execSQL("INSERT INTO fav VALUES(?,?)", new Object[] { "7", "Pehli shayari" });
		db.execSQL("INSERT INTO fav VALUES(?,?)", new Object[] { "9", "Doosri shayari" });
		db.close();
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		RoboMenu menu = new RoboMenu(m);
		m.onCreateOptionsMenu(menu);
		m.onOptionsItemSelected(menu.findItem(R.id.action_settings0));
		Mainfragment f = App.opened(m, Mainfragment.class);
		ListView lv = App.rows(App.shown(f, HindishayariList_Fragemnt.class));
		assertEquals(2, lv.getAdapter().getCount());
		// Clicking row 0 opens the detail page at id 7, "Pehli shayari"; detail then finds that
		// page.
		lv.performItemClick(null, 0, 0);
		return f;
	}

	static HindiShayriDetails_Fragment detail(Mainfragment f) {
		return App.shown(f, HindiShayriDetails_Fragment.class);
	}

	static View view(Mainfragment f, int id) {
		return detail(f).getView().findViewById(id);
	}

	static int drawn(View v) {
		// An ImageView with a drawable reports that drawable's resource, and anything else reports
		// its background's. One helper therefore checks both icons and layout backgrounds.
		return shadowOf(v instanceof ImageView && ((ImageView) v).getDrawable() != null
				? ((ImageView) v).getDrawable() : v.getBackground()).getCreatedFromResId();
	}

	/** The text of the page in view. */
	static TextView page(Mainfragment f) {
		HindiShayriDetails_Fragment d = detail(f);
		// A ViewPager keeps neighbouring pages alive, so the current page is found by matching its
		// text rather than by taking the first fragment.
		String shown = d.shayarilist.get(d.mPager.getCurrentItem());
		for (Fragment p : d.getChildFragmentManager().getFragments()) {
			if (p instanceof TruitonListFragment && ((TextView) p.getView()).getText().toString().equals(shown)) {
				return (TextView) p.getView();
			}
		}
		throw new AssertionError("no page shows " + shown);
	}

	static int fontsize() {
		// Reads the stored font size, taking 15 when nothing is stored.
		return RuntimeEnvironment.getApplication().getSharedPreferences("backgroundid", 0).getInt("fontsize", 15);
	}

	static void zoom(Mainfragment f, String button, int times) {
		for (int i = 0; i < times; i++) {
			// The zoom buttons are fields of ZoomControls reached by reflection under the names
			// "mZoomIn" and "mZoomOut"; each pass clicks one of them once.
			App.tap((View) ReflectionHelpers.getField(view(f, R.id.zoomControls1), button));
		}
	}

	static boolean saved(String table, String id) {
		SQLiteDatabase db = db();
		// table is joined into the SQL, so only the test's own table names are passed; the id goes
		// in as a bound argument.
		boolean found = db.rawQuery("SELECT * FROM " + table + " WHERE shayari_id = ?", new String[] { id }).getCount() > 0;
		db.close();
		return found;
	}

	@Test
	public void pagesCountSwipeStepAndCopy() {
		Mainfragment f = favouritePage();
		assertEquals("1/2", App.text(detail(f).getView(), R.id.counter));
		App.tap(view(f, R.id.last));
		assertEquals("2/2", App.text(detail(f).getView(), R.id.counter));
		assertEquals("Doosri shayari", page(f).getText().toString());
		// Tapping last on the last page leaves "2/2", and tapping first twice stops at "1/2": both
		// ends hold instead of wrapping.
		App.tap(view(f, R.id.last));
		assertEquals("2/2", App.text(detail(f).getView(), R.id.counter));
		App.tap(view(f, R.id.first));
		App.tap(view(f, R.id.first));
		assertEquals("1/2", App.text(detail(f).getView(), R.id.counter));

		// A swipe made straight on the pager must update the counter too, not only the buttons.
		detail(f).mPager.setCurrentItem(1);
		App.idle();
		assertEquals("2/2", App.text(detail(f).getView(), R.id.counter));
		// imageView2 copies the text of the page in view, which is the second shayari here.
		App.tap(view(f, R.id.imageView2));
		ClipboardManager clipboard = (ClipboardManager) f.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Doosri shayari", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Shayari copied successfully.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theFavouriteToggleRemovesAndAddsAgain() {
		Mainfragment f = favouritePage();
		assertEquals(R.drawable.favoritefilled, drawn(view(f, R.id.ivFavorite)));

		// Each tap toggles. The first removes id 7 from fav and shows the empty icon; the second
		// inserts it again and fills the icon.
		App.tap(view(f, R.id.ivFavorite));
		assertEquals("Successfully removed from favorite.", ShadowToast.getTextOfLatestToast());
		assertFalse(saved("fav", "7"));
		assertEquals(R.drawable.favorite, drawn(view(f, R.id.ivFavorite)));

		App.tap(view(f, R.id.ivFavorite));
		assertEquals("Successfully added to favorite.", ShadowToast.getTextOfLatestToast());
		assertTrue(saved("fav", "7"));
		assertEquals(R.drawable.favoritefilled, drawn(view(f, R.id.ivFavorite)));
	}

	@Test
	public void theBackgroundChosenIsKeptWhenThePagesAreRebuilt() {
		Mainfragment f = favouritePage();
		App.tap(view(f, R.id.ivChangebg));
		// The background dialog is a child fragment of the detail fragment, tagged "dialog".
		ChangeBG dialog = (ChangeBG) detail(f).getChildFragmentManager().findFragmentByTag("dialog");
		App.tap(dialog.getView().findViewById(R.id.llBG3));
		assertEquals(R.drawable.bg3, drawn(view(f, R.id.baselinearlayout)));
		App.tap(dialog.getView().findViewById(R.id.llBG5));
		// After a second choice only the chosen background's check mark shows.
		assertEquals(View.GONE, dialog.getView().findViewById(R.id.ivCheck3).getVisibility());
		assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.ivCheck5).getVisibility());
		dialog.dismiss();

		// Zooming rebuilds the pages. bg5 must therefore come from the stored choice, not from the
		// view that the dialog just painted.
		zoom(f, "mZoomIn", 1);
		assertEquals(R.drawable.bg5, drawn(view(f, R.id.baselinearlayout)));
	}

	@Test
	public void theFontColourChosenColoursThePageText() {
		Mainfragment f = favouritePage();
		// White is expected before any choice, which is the colour TruitonListFragment takes when
		// nothing is stored.
		assertEquals(Color.WHITE, page(f).getCurrentTextColor());
		App.tap(view(f, R.id.ivFontsize));
		ChangeFontColor dialog = (ChangeFontColor) detail(f).getChildFragmentManager().findFragmentByTag("dialog");
		// Tapping color8 must recolour the page already in view, which page then reads back.
		App.tap(dialog.getView().findViewById(R.id.color8));

		assertEquals(Color.parseColor("#4CAF50"), page(f).getCurrentTextColor());
	}

	@Test
	public void zoomRebuildsAtTheSamePageWithinTenToThirtyFive() {
		Mainfragment f = favouritePage();
		App.tap(view(f, R.id.last));
		int size = fontsize();
		// One zoom in adds 1 to the stored size and keeps the pager at "2/2", and the rebuilt
		// page's text size follows.
		zoom(f, "mZoomIn", 1);
		assertEquals(size + 1, fontsize());
		assertEquals("2/2", App.text(detail(f).getView(), R.id.counter));
		assertEquals(size + 1, page(f).getTextSize(), 0.01);

		// Forty steps each way overshoot the range, so the size stops at 10 going down and 35
		// going up.
		zoom(f, "mZoomOut", 40);
		assertEquals(10, fontsize());
		assertEquals(10, page(f).getTextSize(), 0.01);
		zoom(f, "mZoomIn", 40);
		assertEquals(35, fontsize());
	}

	static int[] votes(String id) throws Exception {
		// The comments field holds the rows as a JSON string inside the object, so it is parsed a
		// second time into an array.
		JSONArray list = new JSONArray(new org.json.JSONObject(App.get(App.dataurl()
				+ "/shayariappdata/listhindishayari.php?type=Sad_Shayari&userid=0")).getString("comments"));
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString("q_id").equals(id)) {
				return new int[] { list.getJSONObject(i).getInt("likes"), list.getJSONObject(i).getInt("dislike") };
			}
		}
		throw new AssertionError(id);
	}

	static void vote(Mainfragment f, int button, String toast) {
		// The toast count is taken before the tap. The wait ends only when a newer toast shows,
		// because the vote's answer arrives asynchronously.
		int shown = ShadowToast.shownToastCount();
		App.tap(view(f, button));
		App.waitUntil(() -> ShadowToast.shownToastCount() > shown);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void likeAndDislikeAskTheServerAndMirrorTheVote() throws Exception {
		Mainfragment f = ListTest.open(App.main(), R.id.llsad);
		App.rows(App.shown(f, HindishayariList_Fragemnt.class)).performItemClick(null, 0, 0);
		String id = detail(f).shayariIDs.get(0);
		int[] before = votes(id);

		vote(f, R.id.ivLiked, "Added to liked");
		// A like adds one to likes on the server and a row to likeshayari, and turns the thumb
		// blue.
		assertArrayEquals(new int[] { before[0] + 1, before[1] }, votes(id));
		assertTrue(saved("likeshayari", id));
		assertEquals(R.drawable.ic_thumb_up_blue_24dp, drawn(view(f, R.id.ivLiked)));

		// a dislike takes the like back
		vote(f, R.id.ivDisLiked, "You disliked this shayari.");
		// The dislike takes the like back, so likes return to before while dislike goes up by one.
		assertArrayEquals(new int[] { before[0], before[1] + 1 }, votes(id));
		assertFalse(saved("likeshayari", id));
		assertTrue(saved("dislikeshayari", id));
		assertEquals(R.drawable.ic_thumb_up_white_24dp, drawn(view(f, R.id.ivLiked)));
		assertEquals(R.drawable.ic_thumb_down_blue_24dp, drawn(view(f, R.id.ivDisLiked)));

		// A second dislike undoes the first, so both counts are back to the starting values.
		vote(f, R.id.ivDisLiked, "Removed from disliked");
		assertArrayEquals(before, votes(id));
		assertFalse(saved("dislikeshayari", id));
		assertEquals(R.drawable.ic_thumb_down_white_24dp, drawn(view(f, R.id.ivDisLiked)));

		// Offline, the like is refused with a toast and the server counts stay unchanged.
		App.offline();
		App.tap(view(f, R.id.ivLiked));
		assertEquals("Please check internet connection.", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(before, votes(id));
	}

	@Test
	public void shareWithImageSharesAnImageOfThatShayari() {
		Mainfragment f = ListTest.open(App.main(), R.id.llfunny);
		App.rows(App.shown(f, HindishayariList_Fragemnt.class)).performItemClick(null, 0, 0);
		String id = detail(f).shayariIDs.get(0);
		App.tap(view(f, R.id.ivSharewithimage));

		Bestimagelist images = App.shown(f, Bestimagelist.class);
		String url = shadowOf(images.myweb).getLastLoadedUrl();
		// Share with image opens Bestimagelist on bestimageslist.php for this shayari's id.
		assertEquals(App.dataurl() + "/shayariappdata/bestimageslist.php?id=" + id, url);
		App.mediaStore();
		((Bestimagelist.jsInterface) shadowOf(images.myweb).getJavascriptInterface("android"))
				.makeToast(App.arg(App.get(url), "makeToast"), true);
		App.waitUntil(() -> shadowOf(f).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(f).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", share.getType());
		assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

		// an image that does not come, after one that did, and a media store that keeps none
		shareSays(images, "http://www.down-server.example/shayariappdata/images/x.png",
				"Image Does Not exist or Network Error");
		App.fullMediaStore();
		shareSays(images, App.arg(App.get(url), "makeToast"), "Image could not be saved for sharing.");
	}

	static void shareSays(Bestimagelist images, String image, String toast) {
		int shown = ShadowToast.shownToastCount();
		((Bestimagelist.jsInterface) shadowOf(images.myweb).getJavascriptInterface("android")).makeToast(image, true);
		App.waitUntil(() -> ShadowToast.shownToastCount() > shown);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		// The check is made on the hosting activity, which is where the fragment's intents are
		// recorded.
		assertNull(shadowOf(images.getActivity()).getNextStartedActivity());
	}
}
