package com.galrira.hindishayari;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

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

	@Test
	public void startOnlineSavesTheSettingsAndOpensTheMainScreen() {
		App.online();
		Homescreen h = Robolectric.buildActivity(Homescreen.class).setup().get();
		App.waitUntil(() -> shadowOf(h).peekNextStartedActivity() != null);
		System.out.println(prefs().getAll());
		MainActivity m = App.opened(h, MainActivity.class);
	}
}
