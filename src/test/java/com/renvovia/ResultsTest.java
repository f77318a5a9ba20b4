/*
 * Robolectric tests of the results screen, the best-times and best-scores screens, and the top-ten
 * and time-format helpers. Each screen test commits preferences first, then builds the activity
 * from an intent carrying a "game" extra, so the screen reads those values during setup. The tests
 * then check views, public fields or what was stored. The helpers finished and bestTimes build the
 * screens, row and shown turn views into strings, and series reads the graph's private list.
 */
package com.renvovia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jjoe64.graphview.LineGraphView;
import com.renvovia.phutariutilities.CheckTopTen;
import com.renvovia.phutariutilities.CheckTopTenScores;
import com.renvovia.phutariutilities.MStoT;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

	/**
	 * Preferences written through this application context are the same ones the activities under
	 * test read.
	 */
	Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * setClass changes and returns the caller's own intent, so the extras already on it travel
	 * with the added game code; setup takes the activity through creation to a visible state.
	 */
	private FinishedActivity finished(int game, Intent extras) {
		Intent i = extras.setClass(ctx, FinishedActivity.class).putExtra("game", game);
		return Robolectric.buildActivity(FinishedActivity.class, i).setup().get();
	}

	/**
	 * Joins a row's label and value cells, such as "Mistakes: " and "2". The empty string makes
	 * the + a String concatenation, since two CharSequences cannot be added.
	 */
	private static String row(TableLayout t, int r) {
		TableRow w = (TableRow) t.getChildAt(r);
		return ((TextView) w.getChildAt(0)).getText() + "" + ((TextView) w.getChildAt(1)).getText();
	}

	private static void tap(Activity a, String tag) {
		a.findViewById(android.R.id.content).findViewWithTag(tag).performClick();
	}

	@Test
	public void resultsShowTheRunAndLeadOnward() {
		// Game 10 with a run of 83500 ms, two mistakes and personal rank 3; the rank below ten
		// produces the top-10 heading.
		FinishedActivity a = finished(10, new Intent().putExtra("time", 83500L).putExtra("penalty", 2).putExtra("rank", 3));
		ViewGroup d = a.findViewById(R.id.display_text);
		assertEquals("You've made your top 10!", ((TextView) d.getChildAt(0)).getText().toString());
		TableLayout t = (TableLayout) d.getChildAt(1);
		assertEquals(4, t.getChildCount());
		assertEquals("Mistakes: 2", row(t, 0));
		// Two mistakes are shown as 20 seconds, 10000 ms each, in the same mm:ss.hh form as the
		// time.
		assertEquals("Penalty: 00:20.00", row(t, 1));
		assertEquals("Time: 01:23.50", row(t, 2));
		assertEquals("Personal Rank: 3", row(t, 3));
		// The fun fact is the entry of the array at the activity's x, rendered from HTML, so the
		// comparison does not depend on which entry was picked.
		assertEquals(Html.fromHtml(ctx.getResources().getStringArray(R.array.geometryfunfacts)[a.x]).toString(),
				((TextView) a.findViewById(R.id.fftext)).getText().toString());
		shadowOf(a).clickMenuItem(R.id.action_share);
		assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("15 puzzle"));
		// The view tagged "2" opens best times for the same game and leaves results running; the
		// one tagged "3" starts nothing and finishes the screen.
		tap(a, "2");
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(BestTimesActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(10, i.getIntExtra("game", 0));
		assertFalse(a.isFinishing());
		tap(a, "3");
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(a.isFinishing());

		// With no penalty or rank extras, the heading is the plain one and the table drops the
		// rank row, leaving three rows.
		a = finished(4, new Intent().putExtra("time", 5000L));
		d = a.findViewById(R.id.display_text);
		assertEquals("Nice Job!", ((TextView) d.getChildAt(0)).getText().toString());
		assertEquals(3, ((TableLayout) d.getChildAt(1)).getChildCount());
	}

	@Test
	public void playAgainAndLeaderboardOfEachGame() {
		// The three arrays are parallel: index k gives a game code, the activity that "play again"
		// starts, and the leaderboard it submits to.
		int[] games = { 1, 2, 4, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 };
		Class<?>[] plays = { NewPhuTAriActivity.class, ComplexNumbersActivity.class, AlgebraActivity.class,
				RadixActivity.class, MoleculeActivity.class, ModActivity.class, SliderActivity.class,
				TDSliderActivity.class, ColorSwitchActivity.class, HearSeeActivity.class, UnityActivity.class,
				BasicActivity.class, BucketActivity.class };
		int[] boards = { R.string.phutari_2_cell_hard_leaderboard, R.string.cnw_leaderboard,
				R.string.chromation_leaderboard, R.string.radix_leaderboard, R.string.isometric_leaderboard,
				R.string.maw_leaderboard, R.string.slider_leaderboard, R.string.tdslider_leaderboard,
				R.string.colorswitch_leaderboard, R.string.arithmetiq_leaderboard, R.string.unity_leaderboard,
				R.string.basic_leaderboard, R.string.water_leaderboard };
		// With this sign-in flag set, the results screen logs each submission under the "Games"
		// tag, which is what the loop checks instead of a network call.
		ctx.getSharedPreferences("signin", 0).edit().putBoolean("signedin", true).commit();
		for (int k = 0; k < games.length; k++) {
			ShadowLog.clear();
			// Each game gets its own time, 1000 + k ms, so the logged score proves the message
			// came from this iteration.
			FinishedActivity a = finished(games[k], new Intent().putExtra("time", 1000L + k));
			assertEquals("submit score " + (1000 + k) + " to leaderboard " + ctx.getString(boards[k]),
					ShadowLog.getLogsForTag("Games").get(0).msg);
			tap(a, "1");
			assertEquals(plays[k].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			assertTrue(a.isFinishing());
		}
		// Game 1 picks its board from number_of_cells: 3 and 4 map to cells[n - 3]. With no such
		// extra, the first loop shows the 2-cell board.
		int[] cells = { R.string.phutari_3_cell_hard_leaderboard, R.string.phutari_4_cell_hard_leaderboard };
		for (int n = 3; n <= 4; n++) {
			ShadowLog.clear();
			finished(1, new Intent().putExtra("time", 7L).putExtra("penalty", 1).putExtra("number_of_cells", n));
			assertEquals("submit score 7 to leaderboard " + ctx.getString(cells[n - 3]),
					ShadowLog.getLogsForTag("Games").get(0).msg);
		}
	}

	/**
	 * The graph is the first child of timesview; its private "series" list is read by reflection
	 * to count the plotted lines.
	 */
	private static int series(BestTimesActivity a) throws Exception {
		ViewGroup v = a.findViewById(R.id.timesview);
		Field f = LineGraphView.class.getDeclaredField("series");
		f.setAccessible(true);
		return ((List<?>) f.get((LineGraphView) v.getChildAt(0))).size();
	}

	private BestTimesActivity bestTimes(Intent i) {
		return Robolectric.buildActivity(BestTimesActivity.class, i.setClass(ctx, BestTimesActivity.class)).setup().get();
	}

	@Test
	public void bestTimesReadStoredTimes() throws Exception {
		// Times are stored in milliseconds under keys "1" upward. The Integer.MAX_VALUE entry is
		// listed as "N/A" and left out of min and max.
		ctx.getSharedPreferences("BestTimesWaterFile", 0).edit().putLong("1", 30000).putLong("2", 45500)
				.putLong("3", 61000).putLong("4", 2147483647).commit();
		BestTimesActivity a = bestTimes(new Intent().putExtra("game", 16));
		// best_easy holds seconds, so 30000 ms reads as 30.0 and 45500 ms as 45.5.
		assertEquals(30.0, a.best_easy[0], 0);
		assertEquals(45.5, a.best_easy[1], 0);
		assertEquals(61.0, a.best_easy[9], 0);
		assertEquals("01:01.00", a.best_easy_list[2]);
		assertEquals("N/A", a.best_easy_list[3]);
		assertEquals(30000, a.min);
		assertEquals(61000, a.max);
		assertEquals(1, series(a));

		// For game 1 the file name joins difficulty and cellstring, e.g. "BestTimesFileMedium" +
		// "2 Cells".
		ctx.getSharedPreferences("BestTimesFileEasy2 Cells", 0).edit().putLong("2", 9000).commit();
		ctx.getSharedPreferences("BestTimesFileMedium2 Cells", 0).edit().putLong("1", 8000).commit();
		ctx.getSharedPreferences("BestTimesFileHard3 Cells", 0).edit().putLong("1", 20000).commit();
		a = bestTimes(new Intent().putExtra("game", 1).putExtra("cellstring", "2 Cells"));
		// Idling the main looper runs work the screen posted during setup, before its fields are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		// The Easy file has no key "1", so slot 0 reads 0 and is listed as "N/A".
		assertEquals(0, a.best_easy[0], 0);
		assertEquals("N/A", a.best_easy_list[0]);
		assertEquals(8.0, a.best_medium[9], 0);
		assertEquals(1, series(a));
		// The menu item switches to the "3 Cells" files: hard key "1" (20000 ms) fills best_hard,
		// while the empty medium file zeroes best_medium.
		shadowOf(a).clickMenuItem(R.id.threecells);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(20.0, a.best_hard[0], 0);
		assertEquals(0, a.best_medium[0], 0);
		assertEquals(0, a.min);
		assertEquals(40000, a.max);
		assertEquals(1, series(a));
	}

	/**
	 * Appends every child's text of the parent view, each followed by "|", so the whole list can
	 * be compared at once.
	 */
	private static String shown(Activity a) {
		ViewGroup p = a.findViewById(R.id.parent);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < p.getChildCount(); i++) s.append(((TextView) p.getChildAt(i)).getText()).append('|');
		return s.toString();
	}

	@Test
	public void bestScoresShowTopTenOfSubitizeAndNavigator() {
		ctx.getSharedPreferences("BestScoresSubitizeFile", 0).edit().putInt("1", 12).putInt("2", 9).commit();
		ctx.getSharedPreferences("BestScoresNavigatorFile", 0).edit().putInt("1", 5).commit();
		Intent i = new Intent(ctx, BestScoresActivity.class);
		assertEquals("My Top 10 Scores|1) 12|2) 9|3) N/A|4) N/A|5) N/A|6) N/A|7) N/A|8) N/A|9) N/A|10) N/A|",
				shown(Robolectric.buildActivity(BestScoresActivity.class, i.putExtra("game", 1)).setup().get()));
		// The same intent is reused; putExtra replaces "game" with 2, selecting the streak file.
		assertTrue(shown(Robolectric.buildActivity(BestScoresActivity.class, i.putExtra("game", 2)).setup().get())
				.startsWith("My Top 10 Streaks|1) 5|2) N/A|"));
	}

	@Test
	public void topTenKeepsFastestTimesAndHighestScores() {
		// Compare returns the 1-based place a time takes among ten ascending slots, or -1 when it
		// is not entered. The first time into an empty store goes to key "1".
		SharedPreferences t = ctx.getSharedPreferences("t", 0);
		assertEquals(1, CheckTopTen.Compare(5000L, t));
		assertEquals(5000, t.getLong("1", 0));
		// 3000 goes ahead of 5000 at place 1; 4000 then lands at place 2, giving 3000, 4000, 5000.
		assertEquals(1, CheckTopTen.Compare(3000L, t));
		assertEquals(2, CheckTopTen.Compare(4000L, t));
		// Seven more times fill all ten slots, 3000 through 12000, so slot 10 holds 12000.
		for (long x = 6000; x <= 12000; x += 1000) CheckTopTen.Compare(x, t);
		assertEquals(12000, t.getLong("10", 0));
		Map<String, ?> before = t.getAll();
		// Tying the slowest kept time does not enter, and nothing in the store changes.
		assertEquals(-1, CheckTopTen.Compare(12000L, t));
		assertEquals(before, t.getAll());
		// 1000 takes place 1 and shifts the rest down: 3000 moves to slot 2 and 12000 falls off,
		// leaving 11000 last.
		assertEquals(1, CheckTopTen.Compare(1000L, t));
		assertEquals(3000, t.getLong("2", 0));
		assertEquals(11000, t.getLong("10", 0));

		SharedPreferences s = ctx.getSharedPreferences("s", 0);
		// A score of 0 is rejected without writing anything.
		assertEquals(-1, CheckTopTenScores.Compare(0, s));
		assertTrue(s.getAll().isEmpty());
		// Scores are kept descending: 5, then 8 at place 1, then 6 at place 2, giving 8, 6, 5.
		assertEquals(1, CheckTopTenScores.Compare(5, s));
		assertEquals(1, CheckTopTenScores.Compare(8, s));
		assertEquals(2, CheckTopTenScores.Compare(6, s));
		assertEquals(5, s.getInt("3", 0));
		// Adding 10 to 16 gives 16…10, 8, 6, 5, exactly ten, so slot 10 holds 5.
		for (int x = 10; x <= 16; x++) CheckTopTenScores.Compare(x, s);
		assertEquals(5, s.getInt("10", 0));
		before = s.getAll();
		assertEquals(-1, CheckTopTenScores.Compare(5, s));
		assertEquals(before, s.getAll());
		// 20 takes place 1 and pushes 5 out, so slot 10 becomes 6.
		assertEquals(1, CheckTopTenScores.Compare(20, s));
		assertEquals(20, s.getInt("1", 0));
		assertEquals(6, s.getInt("10", 0));
	}

	@Test
	public void mstotFormatsAndTruncates() {
		// Output is mm:ss.hh with hundredths cut rather than rounded (59999 gives .99). At one
		// hour or more an hh: part is added: 3723456 ms is 1 h 2 min 3.456 s, shown as
		// 01:02:03.45.
		assertEquals("01:23.50", MStoT.convert(83500));
		assertEquals("00:59.99", MStoT.convert(59999));
		assertEquals("01:02:03.45", MStoT.convert(3723456));
		assertEquals("10:00:00.00", MStoT.convert(36000000));
	}
}
