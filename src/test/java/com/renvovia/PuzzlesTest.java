/*
 * Robolectric tests for the puzzle side: StartPlay mode 1 routes to six category lists and the
 * equation primer; each selector lists its titles and a fun fact and opens puzzles and help; the
 * viewer takes typed answers on its keypad, counts a puzzle once, reveals hints and solutions and
 * pages through puzzles; and the equation primer moves on only after right answers. The viewer
 * keeps counts in the "NumberOfPuzzlesSolvedFile" preferences and each category's solved titles in
 * a file of its own, which later screens read to mark solved puzzles.
 */
package com.renvovia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PuzzlesTest {

	/**
	 * Indexed by category minus one, so categories 1 to 6 run geometry, physics, probability,
	 * algebra, the SS set and calculus; one test checks that the viewer loads exactly these
	 * titles.
	 */
	static final int[] TITLES = {R.array.GeometryPuzzleTitles, R.array.PhysicsPuzzleTitles,
			R.array.ProbabilityPuzzleTitles, R.array.AlgebraPuzzleTitles, R.array.SSTitles, R.array.CalculusPuzzleTitles};
	static final int[] FACTS = {R.array.geometryfunfacts, R.array.physicsfunfacts, R.array.probabilityfunfacts,
			R.array.algebrafunfacts, R.array.ssfunfacts, R.array.calculusfunfacts};
	/**
	 * KEYS[d] is the keypad button for digit d.
	 */
	static final int[] KEYS = {R.id.number0, R.id.number1, R.id.number2, R.id.number3, R.id.number4,
			R.id.number5, R.id.number6, R.id.number7, R.id.number8, R.id.number9};

	Context context = RuntimeEnvironment.getApplication();

	<T extends Activity> T start(Class<T> c, int category, int puzzle) {
		// Category and puzzle index go in as extras, the way the selector passes them.
		Intent i = new Intent(context, c).putExtra("category", category).putExtra("puzzle", puzzle);
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * Presses one key per character: '.' is the decimal key, and any other character indexes KEYS
	 * by its digit value, so only digits and points can be typed.
	 */
	static void type(Activity a, String s) {
		for (char ch : s.toCharArray())
			a.findViewById(ch == '.' ? R.id.decimal : KEYS[ch - '0']).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Puzzle texts are HTML and TextViews hold the rendered plain text, so expectations are
	 * rendered the same way.
	 */
	static String html(String s) {
		return Html.fromHtml(s).toString();
	}

	@Test
	public void startPlayModeOneOpensEachPuzzleListAndPrimer() {
		StartPlayActivity s = Robolectric.buildActivity(StartPlayActivity.class,
				new Intent(context, StartPlayActivity.class).putExtra("mode", 1)).setup().get();
		// Tags for categories 1 to 6 in order, each expected to open PuzzleSelectorActivity with
		// that category.
		String[] tags = {"5", "9", "11", "19", "26", "52"};
		for (int c = 1; c <= 6; c++) {
			s.getWindow().getDecorView().findViewWithTag(tags[c - 1]).performClick();
			Intent i = shadowOf(s).getNextStartedActivity();
			assertEquals(PuzzleSelectorActivity.class.getName(), i.getComponent().getClassName());
			assertEquals(c, i.getIntExtra("category", 0));
		}
		// Tag 17 opens the equation primer instead of a list.
		s.getWindow().getDecorView().findViewWithTag("17").performClick();
		assertEquals(EquationActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void selectorShowsListAndFactOpensPuzzleAndHelp() {
		// The help game each category's menu must open, indexed by category minus one.
		int[] help = {3, 5, 6, 10, 11, 20};
		for (int c = 1; c <= 6; c++) {
			PuzzleSelectorActivity sel = start(PuzzleSelectorActivity.class, c, 0);
			String[] titles = context.getResources().getStringArray(TITLES[c - 1]);
			ListView list = sel.listView;
			assertEquals(titles.length, list.getAdapter().getCount());
			for (int p = 0; p < titles.length; p++) {
				View row = list.getAdapter().getView(p, null, list);
				assertEquals(titles[p], ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
			}
			// sel.x is the fact index the selector drew; its rendered fact must be non-empty and
			// on screen.
			String fact = html(context.getResources().getStringArray(FACTS[c - 1])[sel.x]);
			assertTrue(fact.length() > 0);
			assertEquals(fact, text(sel, R.id.fftext));
			// Position and id 2 select the third row, which must open puzzle 2 of the same
			// category.
			list.performItemClick(null, 2, 2);
			Intent i = shadowOf(sel).getNextStartedActivity();
			assertEquals(PuzzleViewerActivity.class.getName(), i.getComponent().getClassName());
			assertEquals(c, i.getIntExtra("category", 0));
			assertEquals(2, i.getIntExtra("puzzle", -1));
			shadowOf(sel).clickMenuItem(R.id.action_help);
			i = shadowOf(sel).getNextStartedActivity();
			assertEquals(HelpActivity.class.getName(), i.getComponent().getClassName());
			assertEquals(help[c - 1], i.getIntExtra("game", 0));
		}
	}

	@Test
	public void typedAnswerSolvesPuzzleCountsOnceAndDimsIt() {
		// Stored as signed in first, so solving logs the achievement and leaderboard calls under
		// "Games".
		context.getSharedPreferences("signin", 0).edit().putBoolean("signedin", true).commit();
		PuzzleViewerActivity v = start(PuzzleViewerActivity.class, 1, 0);
		assertEquals(v.titles[0], text(v, R.id.PuzzleTitle));
		assertEquals(html(v.questions[0]), text(v, R.id.PuzzleQuestion));
		String right = v.answers[0];
		// A leading 9 makes the entry differ from the answer, so the keypad stays and nothing is
		// counted.
		type(v, "9" + right);
		assertEquals(View.VISIBLE, v.findViewById(R.id.keypad).getVisibility());
		assertEquals(0, context.getSharedPreferences("NumberOfPuzzlesSolvedFile", 0).getInt("geometry", 0));
		// Back drops the last typed character, so for an answer "12" the entry "912" becomes "91";
		// clear then empties it.
		v.findViewById(R.id.back).performClick();
		assertEquals("9" + right.substring(0, right.length() - 1), text(v, R.id.AnswerText));
		v.findViewById(R.id.clear).performClick();
		assertEquals("", text(v, R.id.AnswerText));
		// The right answer hides the keypad, puts the solution where the question was, marks the
		// title Correct!, raises the geometry count to 1 and stores the title in the geometry
		// solved file.
		type(v, right);
		assertEquals(View.GONE, v.findViewById(R.id.keypad).getVisibility());
		assertEquals(html(v.solutions[0]), text(v, R.id.PuzzleQuestion));
		assertTrue(v.getTitle().toString().endsWith("Correct!"));
		assertEquals(1, context.getSharedPreferences("NumberOfPuzzlesSolvedFile", 0).getInt("geometry", 0));
		assertTrue(context.getSharedPreferences("GeometryPuzzlesSolvedFile", 0).contains(v.titles[0]));
		String log = ShadowLog.getLogsForTag("Games").toString();
		assertTrue(log, log.contains("unlock achievement " + context.getString(R.string.geometry_puzzle_solved)));
		assertTrue(log, log.contains("submit score 1 to leaderboard " + context.getString(R.string.geometry_leaderboard)));

		// Reopening a solved puzzle marks its title Viewed, and solving it again leaves the count
		// at 1.
		PuzzleViewerActivity again = start(PuzzleViewerActivity.class, 1, 0);
		assertTrue(again.getTitle().toString().endsWith("(Viewed)"));
		type(again, right);
		assertEquals(1, context.getSharedPreferences("NumberOfPuzzlesSolvedFile", 0).getInt("geometry", 0));

		// In the selector the solved first row gets its own colour, opaque 0xff666600, unlike the
		// open second row.
		PuzzleSelectorActivity sel = start(PuzzleSelectorActivity.class, 1, 0);
		TextView solved = sel.listView.getAdapter().getView(0, null, sel.listView).findViewById(android.R.id.text1);
		TextView open = sel.listView.getAdapter().getView(1, null, sel.listView).findViewById(android.R.id.text1);
		assertNotEquals(open.getCurrentTextColor(), solved.getCurrentTextColor());
		assertEquals(0xff666600, solved.getCurrentTextColor());
	}

	@Test
	public void hintThenSolutionAndMenuMovesAndShares() {
		PuzzleViewerActivity v = start(PuzzleViewerActivity.class, 2, 0);
		// Previous on puzzle 0 stays on 0; next goes to puzzle 1, whose title bar reads "2/" and
		// the count, one-based.
		shadowOf(v).clickMenuItem(R.id.action_previous);
		assertEquals(0, v.puzzle);
		shadowOf(v).clickMenuItem(R.id.action_next);
		assertEquals(v.titles[1], text(v, R.id.PuzzleTitle));
		assertEquals("2/" + v.titles.length, v.getTitle().toString());
		View hintButton = v.findViewById(R.id.hintButton);
		// The first hint tap shows the hint and keeps the question; the second replaces the
		// question with the solution and hides the keypad.
		hintButton.performClick();
		assertEquals(View.VISIBLE, v.findViewById(R.id.PuzzleHint).getVisibility());
		assertEquals(html(v.hints[1]), text(v, R.id.PuzzleHint));
		assertEquals(html(v.questions[1]), text(v, R.id.PuzzleQuestion));
		hintButton.performClick();
		assertEquals(html(v.solutions[1]), text(v, R.id.PuzzleQuestion));
		assertEquals(View.GONE, v.findViewById(R.id.keypad).getVisibility());
		// Revealing the solution stores the title as seen but leaves the physics count at 0; only
		// typed answers raise it.
		assertTrue(context.getSharedPreferences("PhysicsPuzzlesSolvedFile", 0).contains(v.titles[1]));
		assertEquals(0, context.getSharedPreferences("NumberOfPuzzlesSolvedFile", 0).getInt("physics", 0));
		shadowOf(v).clickMenuItem(R.id.action_previous);
		assertEquals(v.titles[0], text(v, R.id.PuzzleTitle));
		// Going back to puzzle 0 brings the keypad back.
		assertEquals(View.VISIBLE, v.findViewById(R.id.keypad).getVisibility());
		shadowOf(v).clickMenuItem(R.id.action_share);
		Intent share = shadowOf(v).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text carries the question as stored, not rendered.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(v.questions[0]));
	}

	@Test
	public void everyPuzzleAnswerIsTypeableAndRecognised() {
		for (int c = 1; c <= 6; c++) {
			PuzzleViewerActivity v = start(PuzzleViewerActivity.class, c, 0);
			assertArrayEquals(context.getResources().getStringArray(TITLES[c - 1]), v.titles);
			for (int p = 0; p < v.titles.length; p++) {
				String a = v.answers[p];
				// An answer must be digits with at most one point and at least one digit, the only
				// strings type can enter.
				assertTrue(c + "/" + a, a.matches("\\d*\\.?\\d*") && a.matches(".*\\d.*"));
				type(v, a);
				assertTrue(c + "/" + a, v.answerShown);
				// Each solved puzzle raises its category count by one, so after puzzle p it is p +
				// 1.
				assertEquals(p + 1, v.number_of_solved_puzzles.getInt(v.categoryName, 0));
				shadowOf(v).clickMenuItem(R.id.action_next);
			}
			// Next on the last puzzle stays there, so the index ends at length minus one.
			assertEquals(v.titles.length - 1, v.puzzle);
		}
	}

	@Test
	public void equationPrimerMovesOnOnlyOnRightAnswerAndCloses() {
		EquationActivity e = Robolectric.buildActivity(EquationActivity.class).setup().get();
		// For each of four questions the shown text must be the one questionNumbers picked; a
		// wrong option, one past the answer, leaves n at i + 1, and only the right option moves
		// on.
		for (int i = 0; i < 4; i++) {
			assertEquals(html(e.questions[e.questionNumbers[i]]), e.question.getText().toString());
			e.options[(e.answer + 1) % 4].performClick();
			assertEquals(i + 1, e.n);
			e.options[e.answer].performClick();
		}
		// After the fourth right answer the activity closes only once 1500 ms of looper time have
		// passed.
		assertFalse(e.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(e.isFinishing());
	}

	@Test
	public void equationRightAnswerSitsInAnswerSpot() {
		EquationActivity e = Robolectric.buildActivity(EquationActivity.class).setup().get();
		// x[q] is the value expected for question q, matched as the option text "x = " plus that
		// value.
		String[] x = "4 7 7 12 3 5 7 0 5 7 8 4 4 13 6 9 9 8 15 5 4 4 5 6".split(" ");
		assertEquals(24, e.questions.length);
		for (int q = 0; q < 24; q++) {
			int right = 0;
			// A match in answerSpot adds 1 and one elsewhere adds 10, so a total of exactly 1
			// means the right option appears once and sits in its spot; a second copy elsewhere
			// would give 11.
			for (int s = 0; s < 4; s++)
				if (e.possibleAnswers[s][q].equals("x = " + x[q])) right += s == e.answerSpot[q] ? 1 : 10;
			assertEquals("question " + q, 1, right);
		}
	}
}
