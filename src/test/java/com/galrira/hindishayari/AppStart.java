/*
 * Launches Homescreen with a launcher intent, then advances wall time and looper time in 100 ms
 * steps until it starts an activity or 30 seconds pass. It then opens MainActivity and prints the
 * title, each tile's label with any visible NEW badge, and the stored data URL.
 */
package com.galrira.hindishayari;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, not a test: the README's start command runs it. It starts the data-server
 * stand-in, opens Homescreen as the launcher does, lets time pass until MainActivity shows, and
 * prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		App.online();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Homescreen h = Robolectric.buildActivity(Homescreen.class, launcher).setup().get();
		// The sleep lets background threads finish their work. idleFor moves the looper clock as
		// well, so delayed main-thread posts also run, which a plain idle would not run.
		for (int waited = 0; shadowOf(h).peekNextStartedActivity() == null && waited < 30000; waited += 100) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		MainActivity m = App.opened(h, MainActivity.class);

		StringBuilder out = new StringBuilder("\nMain screen: " + m.getSupportActionBar().getTitle() + "\n");
		for (Object[] tile : MainScreenTest.TILES) {
			ViewGroup t = (ViewGroup) m.findViewById((Integer) tile[0]);
			out.append("  [").append(((TextView) t.getChildAt(0)).getText()).append("]");
			// A tile's second child counts as its badge only while visible. The badge text is the
			// first TextView found inside that child.
			if (t.getChildCount() > 1 && t.getChildAt(1).getVisibility() == View.VISIBLE) {
				out.append("  NEW ").append(App.find(t.getChildAt(1), TextView.class).getText());
			}
			out.append("\n");
		}
		out.append("Data server: ").append(App.dataurl()).append("\n");
		System.out.println(out);
	}
}
