/*
 * Robolectric tests that open each game from its StartPlay tag, play it by reading the activity's
 * own answer fields and check the result. A shared path opens a game, plays a quiz with one wrong
 * answer and one trip to the background, then checks the FinishedActivity intent, the delayed
 * close and the stored best time. Other tests check each game's rules over many generated
 * questions, the water puzzle's pours against a breadth-first solver, and, for the score games,
 * the stored best score and the calls logged under "Games".
 */
package com.renvovia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import java.math.BigInteger;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntSupplier;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;

/** Job 6's multiple-choice, Unity and Water Transfer games, job 7's Subitize and Navigator, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class QuizGamesTest {

	/**
	 * Advances the main looper's clock, so posted and delayed work due by then runs.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Finds each tag from the window's root view and clicks them in the order given.
	 */
	private static void tap(Activity a, String... tags) {
		for (String t : tags) a.getWindow().getDecorView().findViewWithTag(t).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Opens the game as a player does, from the StartPlay screen of the given mode, checks the
	 * class, then starts it with that same intent so its extras carry over.
	 */
	private static <T extends Activity> T start(int mode, String tag, Class<T> c) {
		StartPlayActivity s = Robolectric.buildActivity(StartPlayActivity.class, new Intent().putExtra("mode", mode)).setup().get();
		tap(s, tag);
		Intent i = shadowOf(s).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static void finished(Activity a, int game, int mistakes, long t0) {
		Intent f = shadowOf(a).getNextStartedActivity();
		assertEquals(FinishedActivity.class.getName(), f.getComponent().getClassName());
		// 1799 ms leave it open and one more closes it, so the close is posted exactly 1800 ms
		// after finishing.
		idle(1799);
		assertFalse(a.isFinishing());
		idle(1);
		assertTrue(a.isFinishing());
		// Extras: the game number, one penalty per mistake, and rank 1, since no time was stored
		// before.
		assertEquals(game, f.getIntExtra("game", 0));
		assertEquals(mistakes, f.getIntExtra("penalty", -1));
		assertEquals(1, f.getIntExtra("rank", 0));
		// The time adds 10000 ms per mistake: one mistake and 4200 ms of play give 14200. The
		// played part must lie between 0 and the wall time since t0.
		long t = f.getLongExtra("time", -1), played = t - 10000L * mistakes;
		assertTrue(played >= 0 && played <= System.currentTimeMillis() - t0);
		// BestTimesActivity shows the stored time in seconds as the first easy entry.
		BestTimesActivity b = Robolectric.buildActivity(BestTimesActivity.class, new Intent().putExtra("game", game)).setup().get();
		assertEquals(t / 1000.0, b.best_easy[0], 0);
	}

	// Some play time, then home and back: the state is saved but the screen is not recreated.
	static void away(Activity a) {
		// Spins for 20 ms of wall time, so the game clock has moved before pausing.
		for (long end = System.currentTimeMillis() + 20; System.currentTimeMillis() < end;);
		Instrumentation in = ShadowInstrumentation.getInstrumentation();
		// Pause, save, stop, restart, start and resume, with no destroy, as a trip home and back.
		in.callActivityOnPause(a);
		in.callActivityOnSaveInstanceState(a, new Bundle());
		in.callActivityOnStop(a);
		in.callActivityOnRestart(a);
		in.callActivityOnStart(a);
		in.callActivityOnResume(a);
	}

	/**
	 * spot is read afresh each time, since the answer's place changes with every question.
	 */
	private static void quiz(Activity a, TextView[] b, IntSupplier spot, int questions, int game) {
		long t0 = System.currentTimeMillis();
		// The first tap on b[0] must not count as an answer: after it and a wrong pick, one past
		// the answer spot, the count still shows every question.
		b[0].performClick();
		b[(spot.getAsInt() + 1) % 4].performClick();
		// The count is read after the trip away, so it must survive pause and stop.
		away(a);
		assertEquals(String.valueOf(questions), text(a, R.id.questionsRemaining));
		// questions - 1 right answers leave "1" and no FinishedActivity; the last one finishes
		// with one mistake.
		for (int i = 1; i < questions; i++) b[spot.getAsInt()].performClick();
		assertEquals("1", text(a, R.id.questionsRemaining));
		assertNull(shadowOf(a).peekNextStartedActivity());
		b[spot.getAsInt()].performClick();
		finished(a, game, 1, t0);
	}

	/**
	 * Each quiz test gives the StartPlay mode and tag, the number of questions and the game number
	 * FinishedActivity must receive.
	 */
	@Test
	public void radixWorkout() {
		RadixActivity a = start(5, "13", RadixActivity.class);
		quiz(a, a.buttons, () -> a.answerSpot, 10, 7);
	}

	@Test
	public void maw() {
		ModActivity a = start(5, "35", ModActivity.class);
		quiz(a, a.buttons, () -> a.answerSpot, 10, 9);
	}

	@Test
	public void colorSwitch() {
		ColorSwitchActivity a = start(3, "44", ColorSwitchActivity.class);
		quiz(a, a.buttons, () -> a.answerSpot, 12, 12);
	}

	@Test
	public void arithmetiQ() {
		HearSeeActivity a = start(3, "47", HearSeeActivity.class);
		quiz(a, a.buttons, () -> a.answerSpot, 12, 13);
	}

	@Test
	public void basicWorkout() {
		BasicActivity a = start(5, "55", BasicActivity.class);
		quiz(a, a.buttons, () -> a.answerSpot, 20, 15);
	}

	@Test
	public void unity() {
		UnityActivity a = start(2, "50", UnityActivity.class);
		long t0 = System.currentTimeMillis();
		// A tap on the circle comes first; then a wrong dot, any but the answer, still leaves all
		// 15 questions, and 15 right taps finish game 14 with one mistake.
		a.unityCircleParent.performClick();
		a.dots[a.answer == 0 ? 1 : 0].performClick();
		assertEquals("15", text(a, R.id.questionsRemaining));
		for (int i = 1; i < 15; i++) a.dots[a.answer].performClick();
		assertNull(shadowOf(a).peekNextStartedActivity());
		a.dots[a.answer].performClick();
		finished(a, 14, 1, t0);
	}

	/**
	 * Breadth-first search over bucket states packed as a*10000 + b*100 + c, so each amount must
	 * stay below 100. Move t fills bucket t for 0 to 2, empties t % 3 for 3 to 5, pours t % 3 into
	 * the next bucket for 6 to 8 and into the one after that for 9 to 11. Returns the comma-joined
	 * moves of a shortest path to the third bucket holding goal; if no state reaches it, the queue
	 * runs dry and unboxing the null from poll throws.
	 */
	private static String solve(int[] cap, int goal) {
		Map<Integer, String> seen = new HashMap<>();
		ArrayDeque<Integer> q = new ArrayDeque<>(List.of(0));
		seen.put(0, "");
		while (true) {
			int s = q.poll();
			for (int t = 0; t < 12; t++) {
				int[] w = {s / 10000, s / 100 % 100, s % 100};
				int f = t % 3, r = (f + (t < 9 ? 1 : 2)) % 3;
				if (t < 3) w[f] = cap[f];
				else if (t < 6) w[f] = 0;
				else {
					// A pour moves only what fits: from 5 into a bucket of 3 holding 2, just 1
					// goes.
					int m = Math.min(w[f], cap[r] - w[r]);
					w[r] += m;
					w[f] -= m;
				}
				int n = w[0] * 10000 + w[1] * 100 + w[2];
				// A state already reached by a shorter path is skipped, which keeps every stored
				// path shortest.
				if (seen.containsKey(n)) continue;
				String p = seen.get(s) + t + ",";
				// The goal is checked before the state is stored, so the search stops at the first
				// move that reaches it.
				if (w[2] == goal) return p;
				seen.put(n, p);
				q.add(n);
			}
		}
	}

	@Test
	public void waterTransfer() {
		BucketActivity a = start(4, "58", BucketActivity.class);
		long t0 = System.currentTimeMillis();
		// solve plans from empty buckets, so this first tap must leave every bucket empty; five
		// planned rounds then finish game 16 with no mistakes.
		tap(a, "0");
		for (int i = 0; i < 5; i++) {
			assertNull(shadowOf(a).peekNextStartedActivity());
			// Move numbers double as tap tags, so the plan is tapped as it stands.
			tap(a, solve(a.capacities, a.amount).split(","));
		}
		finished(a, 16, 0, t0);
	}

	@Test
	public void waterTransferPouring() {
		BucketActivity a = start(4, "58", BucketActivity.class);
		tap(a, "0");
		// Known sizes 3, 5, 8 and target 4 make each pour checkable: fill 0, pour 0 into 1, fill 0
		// and pour again gives 1, 5, 0.
		a.capacities = new int[] {3, 5, 8};
		a.amount = 4;
		tap(a, "0", "6", "0", "6");
		assertArrayEquals(new int[] {1, 5, 0}, a.currentAmounts);
		assertEquals("1/3", a.bucketAmounts[0].getText().toString());
		// Empty bucket 0, then 10 pours bucket 1 into bucket 0: 3 fit, leaving 3, 2, 0.
		tap(a, "3", "10");
		assertArrayEquals(new int[] {3, 2, 0}, a.currentAmounts);
		tap(a, "3", "10", "1", "10");
		assertArrayEquals(new int[] {3, 4, 0}, a.currentAmounts);
		assertEquals(5, a.questionsLeft);
		// 7 pours bucket 1 into bucket 2, making 4, the target, so a round is counted and every
		// bucket is emptied.
		tap(a, "7");
		assertEquals(4, a.questionsLeft);
		assertArrayEquals(new int[3], a.currentAmounts);
		assertEquals(6, a.GCF(12, 18));
		// Each generated puzzle has strictly growing sizes and a target below the largest. The
		// target is the gcd g of all three sizes or, when 5g is below the largest, a multiple of g
		// up to 5g; only multiples of g can be measured.
		for (int i = 0; i < 50; i++) {
			a.newNumbers();
			int[] c = a.capacities;
			int g = BigInteger.valueOf(c[0]).gcd(BigInteger.valueOf(c[1])).gcd(BigInteger.valueOf(c[2])).intValue();
			assertTrue(c[0] < c[1] && c[1] < c[2] && a.amount < c[2]);
			assertTrue(a.amount == g || 5 * g < c[2] && a.amount % g == 0 && a.amount <= 5 * g);
		}
	}

	@Test
	public void mawAnswerIsResidueOfHiddenTerm() {
		ModActivity a = start(5, "35", ModActivity.class);
		// A first tap on button 0 comes before the questions are checked.
		a.buttons[0].performClick();
		for (int i = 0; i < 50; i++) {
			a.newNumbers();
			int[] q = a.questionNumbers;
			int m = q[3];
			// The four numbers satisfy q0 ± q1 ≡ q2 (mod q3) with q2 from 0 to m - 1, and floorMod
			// keeps a negative difference valid; for 9 + 5 with 2 mod 6, 12 mod 6 is 0.
			assertEquals(0, Math.floorMod(q[0] + (a.addOrSubtract ? q[1] : -q[1]) - q[2], m));
			assertTrue(q[2] >= 0 && q[2] < m);
			// The answer is the hidden term reduced mod m, shown as "x" in its place.
			assertEquals(q[a.hidden] % m, a.answer);
			assertEquals("x", a.question[a.hidden].getText().toString());
			// Only the answer spot shows the answer, so no other choice repeats it.
			for (int b = 0; b < 4; b++)
				assertEquals(b == a.answerSpot, a.buttons[b].getText().toString().equals(String.valueOf(a.answer)));
		}
	}

	/**
	 * Reads "digits-suffix": B is base 2, H base 16 and anything else base 10, so "1A-H" gives 26.
	 */
	private static int radix(CharSequence s) {
		String[] p = s.toString().split("-");
		return Integer.parseInt(p[0], p[1].equals("B") ? 2 : p[1].equals("H") ? 16 : 10);
	}

	@Test
	public void radixAnswerConvertsBases() {
		RadixActivity a = start(5, "13", RadixActivity.class);
		a.buttons[0].performClick();
		for (int i = 0; i < 50; i++) {
			a.newNumbers();
			// The answer is the sum of both shown numbers, each read in its own base.
			assertEquals(a.answer, radix(a.questionLeft.getText()) + radix(a.questionRight.getText()));
			for (int b = 0; b < 4; b++)
				assertEquals(b == a.answerSpot, radix(a.buttons[b].getText()) == a.answer);
		}
		// bdh writes 26 in one of three bases.
		assertTrue(Arrays.asList("11010-B", "1A-H", "26-D").contains(a.bdh(26)));
	}

	/**
	 * Stores the "signedin" flag that BaseGameActivity reads when a screen starts.
	 */
	private static void signIn() {
		RuntimeEnvironment.getApplication().getSharedPreferences("signin", 0).edit().putBoolean("signedin", true).commit();
	}

	/**
	 * Messages logged under "Games", in the order they were logged.
	 */
	private static List<String> games() {
		return ShadowLog.getLogsForTag("Games").stream().map(l -> l.msg).collect(Collectors.toList());
	}

	@Test
	public void subitize() {
		signIn();
		SubitizeActivity a = start(3, "28", SubitizeActivity.class);
		int score = 0;
		for (int i = 1; i <= 6; i++) {
			// Tapping the circle starts a round; after 2000 ms the switcher shows its answer side
			// and the circle holds numberOfCircles children. A right tap adds that count to the
			// score and one to the streak.
			a.whiteCircle.performClick();
			idle(2000);
			assertEquals(1, a.switcher.getDisplayedChild());
			assertEquals(a.numberOfCircles, a.whiteCircle.getChildCount());
			score += a.numberOfCircles;
			tap(a, String.valueOf(a.numberOfCircles));
			assertEquals(String.valueOf(score), text(a, R.id.score));
			assertEquals(String.valueOf(i), text(a, R.id.streak));
		}
		a.whiteCircle.performClick();
		idle(2000);
		// Always wrong, 4 when the count is 3 and 3 otherwise; it resets score and streak, stores
		// the best score under key "1" and ranks it 1.
		tap(a, a.numberOfCircles == 3 ? "4" : "3");
		assertEquals("0", text(a, R.id.score));
		assertEquals("0", text(a, R.id.streak));
		assertEquals(score, a.getSharedPreferences("BestScoresSubitizeFile", 0).getInt("1", 0));
		assertTrue(((TextView) a.whiteCircle.getChildAt(a.whiteCircle.getChildCount() - 1)).getText().toString().contains("Personal Rank: 1"));
		// The log holds exactly two calls, the three-in-a-row achievement and then one score
		// submission, so neither repeats in later rounds.
		assertEquals(List.of("unlock achievement " + a.getString(R.string.subitize_3_in_a_row),
				"submit score " + score + " to leaderboard " + a.getString(R.string.subitize_me_leaderboard)), games());
	}

	@Test
	public void navigator() {
		signIn();
		NavigatorActivity a = start(6, "32", NavigatorActivity.class);
		for (int i = 1; i <= 4; i++) {
			// Each round runs 25000 ms before the answer side shows. The answer is the
			// displacement's squared length, shown as a root: (3, 4) gives 25 and "√25m". Tags
			// here are button indexes, and the fourth round picks the one after the answer spot, a
			// wrong choice.
			a.tv.performClick();
			idle(25000);
			assertEquals(1, a.switcher.getDisplayedChild());
			assertEquals(a.displacement[0] * a.displacement[0] + a.displacement[1] * a.displacement[1], a.answer);
			assertEquals("√" + a.answer + "m", a.buttons[a.answerSpot].getText().toString());
			tap(a, String.valueOf(i < 4 ? a.answerSpot : (a.answerSpot + 1) % 4));
			assertEquals(0, a.switcher.getDisplayedChild());
			assertEquals(String.valueOf(i < 4 ? i : 0), text(a, R.id.streak));
		}
		// The streak of 3 is stored as the best score and ranked 1, with the same two logged
		// calls.
		assertEquals(3, a.getSharedPreferences("BestScoresNavigatorFile", 0).getInt("1", 0));
		assertTrue(a.tv.getText().toString().contains("Rank: 1"));
		assertEquals(List.of("unlock achievement " + a.getString(R.string.navigate_3_in_a_row),
				"submit score 3 to leaderboard " + a.getString(R.string.navigator_leaderboard)), games());
	}
}
