/*
 * Shared helpers for the Robolectric tests. A static block starts DataServer and sets a
 * URLConnection content handler once per JVM, and the helpers then drive the app screen by screen.
 * waitUntil alternates real sleeps with draining the main looper, so work on other threads can
 * post back and be run. network, mediaStore and fullMediaStore set device state that later
 * activities read.
 */
package com.galrira.hindishayari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ContentHandler;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import shayariserver.DataServer;

/** Runs the app as a user does, against the data-server stand-in. */
class App {
	static {
		try {
			// Runs when the class is first used, so the server is started before any helper asks
			// it for a page.
			DataServer.ensureStarted();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// Android's URLConnection.getContent() hands back the response stream, as the app expects;
		// the JDK's would turn an image into an AWT image source.
		try {
			URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
				@Override
				public Object getContent(URLConnection c) throws IOException {
					return c.getInputStream();
				}
			});
		} catch (Error alreadySetInThisJvm) {
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app's background work and the main looper run until the condition holds. */
	static void waitUntil(BooleanSupplier done) {
		// The wait allows 15 seconds of wall time and checks every 20 ms. The looper is idled once
		// before the first check, so work that is already posted counts.
		long end = System.currentTimeMillis() + 15000;
		idle();
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			idle();
		}
	}

	/** Starts the app online from Homescreen, as the launcher does, up to its main screen. */
	static MainActivity main() {
		online();
		Homescreen h = Robolectric.buildActivity(Homescreen.class).setup().get();
		// This waits until Homescreen has started some activity; opened then checks that the
		// activity is MainActivity.
		waitUntil(() -> shadowOf(h).peekNextStartedActivity() != null);
		return opened(h, MainActivity.class);
	}

	static String dataurl() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("basicinfoprefs", 0)
				.getString("dataurl", null);
	}

	/** What the data server answers at url. */
	static String get(String url) {
		// Spaces are replaced with %20 because URL does not encode them. The whole body is read as
		// UTF-8.
		try (InputStream in = new URL(url.replace(" ", "%20")).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The argument of the first call to android.fn in a page. */
	static String arg(String page, String fn) {
		// This captures the text between android.fn(' and the next single quote, so an argument
		// that contains a quote is cut at that quote.
		Matcher m = Pattern.compile("android\\." + fn + "\\('([^']*)'").matcher(page);
		assertTrue(fn + " in " + page, m.find());
		return m.group(1);
	}

	/**
	 * A depth-first search. It returns root itself when root matches, otherwise the first match
	 * among the children in order, or null when there is none.
	 */
	static <T extends View> T find(View root, Class<T> cls) {
		if (cls.isInstance(root)) {
			return cls.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The fragment that Mainfragment shows now. */
	static <T extends Fragment> T shown(FragmentActivity a, Class<T> cls) {
		idle();
		Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.container);
		// Asserting the type here makes a wrong screen fail at this point, with the fragment
		// printed, instead of failing on a later cast.
		assertTrue(String.valueOf(f), cls.isInstance(f));
		return cls.cast(f);
	}

	/** The list of a fragment, once its rows are in. */
	static ListView rows(Fragment f) {
		ListView lv = (ListView) f.getView().findViewById(R.id.listview);
		// A null adapter is taken to mean the list's rows are not in yet.
		waitUntil(() -> lv.getAdapter() != null);
		return lv;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static void tap(View v) {
		v.performClick();
		idle();
	}

	/** Opens the activity that from started last, as Android would. */
	static <T extends Activity> T opened(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent from the queue, so each started activity can
		// be opened only once. The name check fails on a wrong target.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** WIFI connected or not, MOBILE off: the networks named as a device names them. */
	static void network(boolean connected) {
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, "WIFI", connected));
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
	}

	static NetworkInfo info(int type, String name, boolean connected) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
		// newInstance takes no type name, so the name is set by reflection; code that reads
		// getTypeName then sees "WIFI" or "MOBILE".
		ReflectionHelpers.setField(info, "mTypeName", name);
		return info;
	}

	static void online() {
		network(true);
	}

	static void offline() {
		network(false);
	}

	/** The device's media store, which keeps the images that the app shares, in files. */
	static void mediaStore() {
		// DetailTest calls fullMediaStore after mediaStore, so that the next save of a shared
		// image fails.
		Robolectric.setupContentProvider(MediaStoreOnDisk.class, MediaStore.AUTHORITY);
	}

	/** A media store that cannot keep the image, as without storage permission. */
	static void fullMediaStore() {
		Robolectric.setupContentProvider(MediaStoreFull.class, MediaStore.AUTHORITY);
	}

	public static class MediaStoreFull extends MediaStoreOnDisk {
		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			throw new FileNotFoundException("no storage permission");
		}
	}

	public static class MediaStoreOnDisk extends ContentProvider {
		/**
		 * last counts inserts, so the inserts get ids 1, 2, 3 and so on. openFile maps each id to
		 * a cache-directory file with the same name.
		 */
		long last;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return ContentUris.withAppendedId(uri, ++last);
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()),
					ParcelFileDescriptor.parseMode(mode));
		}

		@Override
		public int update(Uri uri, ContentValues values, String where, String[] args) {
			// update always reports one row changed, and query returns null. The provider keeps
			// only files, with no metadata to report.
			return 1;
		}

		@Override
		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String where, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}
	}
}
