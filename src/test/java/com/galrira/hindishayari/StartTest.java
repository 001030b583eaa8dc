package com.galrira.hindishayari;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("basicinfoprefs", 0);
	}

	// The settings of an earlier start that name the given host as the main server.
	void mainServerWas(String host) {
		prefs().edit().putString("next", host).putString("secondserver", host).commit();
	}

	Homescreen launchAndWait() {
		Homescreen h = Robolectric.buildActivity(Homescreen.class).setup().get();
		App.waitUntil(() -> shadowOf(h).peekNextStartedActivity() != null);
		return h;
	}

	@Test
	public void onlineStartSavesTheSettingsAndShowsTheBadges() {
		App.online();
		Homescreen h = launchAndWait();

		assertEquals("http://www.shayari-server.example", prefs().getString("dataurl", null));
		assertNotEquals("0", prefs().getString("mobileuserid", "0"));
		assertEquals("www.shayaridata.example", prefs().getString("secondserver", null));
		MainActivity m = App.opened(h, MainActivity.class);
		assertEquals(View.VISIBLE, m.findViewById(R.id.llnewromantic).getVisibility());
		assertEquals("3", ((TextView) m.findViewById(R.id.tvnewromantic)).getText().toString());
		assertEquals("2", ((TextView) m.findViewById(R.id.tvnewsad)).getText().toString());

		// the next start asks with the ids seen and the user id given: fewer new, same user
		String user = prefs().getString("mobileuserid", null);
		prefs().edit().putString("romantic", "105").commit();
		launchAndWait();
		assertEquals("1", prefs().getString("newromantic", null));
		assertEquals(user, prefs().getString("mobileuserid", null));
	}

	@Test
	public void aRefusingMainServerIsRetriedOnTheOther() {
		App.online();
		mainServerWas("www.down-server.example");
		Homescreen h = launchAndWait();

		assertEquals("http://www.shayari-server.example", prefs().getString("dataurl", null));
		App.opened(h, MainActivity.class);
	}

	@Test
	public void aMainServerThatAnswersNoPingIsPassedOverForTheOther() {
		App.online();
		mainServerWas("www.unreachable-server.example");
		Homescreen h = launchAndWait();

		assertEquals("http://www.shayari-server.example", prefs().getString("dataurl", null));
		assertNotEquals("0", prefs().getString("mobileuserid", "0"));
		App.opened(h, MainActivity.class);
	}

	@Test
	public void aSilentServerFallsBackAfterTenSeconds() throws Exception {
		App.online();
		mainServerWas("www.slow-server.example");
		// accepts the connection and never answers
		try (ServerSocket silent = new ServerSocket(80, 5, InetAddress.getByName("127.0.0.3"))) {
			Homescreen h = Robolectric.buildActivity(Homescreen.class).setup().get();
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
			assertNull(shadowOf(h).peekNextStartedActivity());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

			assertEquals("http://www.shayari-server.example", prefs().getString("dataurl", null));
			App.opened(h, MainActivity.class);
		}
	}

	@Test
	public void offlineStartOpensTheMainScreenAtOnce() {
		App.offline();
		Homescreen h = Robolectric.buildActivity(Homescreen.class).setup().get();

		App.opened(h, MainActivity.class);
		assertNull(prefs().getString("dataurl", null));
	}
}
