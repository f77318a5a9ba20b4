/*
 * Plays each timed game from its start-menu entry through to the results screen, and checks game
 * rules on the activities' public fields. play builds the start screen, taps an entry and builds
 * whatever activity it started with that same intent. Tests then tap answers worked out from the
 * game's own fields, and finished checks the results intent, the stored best time and the delayed
 * close. The Phutari tests find a valid placement by backtracking and feed it in as drag events;
 * slider tests write boards directly and check moves, solvability and that every tile can be
 * scrolled into view.
 */
package com.renvovia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvovia.phutariutilities.ComplexNumber;
import com.renvovia.phutariutilities.Generate;

import java.math.BigInteger;
import java.time.Duration;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimedGamesTest {

	// Opens category screen mode and taps the entry with tag, as a user does; returns the started game.
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T play(int mode, String tag) throws Exception {
		StartPlayActivity s = Robolectric.buildActivity(StartPlayActivity.class, new Intent().putExtra("mode", mode)).setup().get();
		s.findViewById(android.R.id.content).findViewWithTag(tag).performClick();
		Intent i = shadowOf(s).getNextStartedActivity();
		// The started class is loaded by name and built with the very intent the menu sent, so the
		// game receives the menu's extras.
		return (T) Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
	}

	private static void tap(Activity a, String tag) {
		a.findViewById(android.R.id.content).findViewWithTag(tag).performClick();
	}

	// Checks the results screen started with game, penalty and rank 1, the time stored in file, the delayed finish.
	private static long finished(Activity a, int game, int penalty, String file) {
		// A missing penalty extra defaults to -1 and fails the check. The recorded time includes
		// 10000 ms per mistake, so it is at least penalty × 10000. Rank 1 means the time was
		// written to key "1" of the best-times file.
		Intent f = shadowOf(a).getNextStartedActivity();
		assertEquals(FinishedActivity.class.getName(), f.getComponent().getClassName());
		assertEquals(game, f.getIntExtra("game", 0));
		assertEquals(penalty, f.getIntExtra("penalty", -1));
		assertEquals(1, f.getIntExtra("rank", 0));
		long t = f.getLongExtra("time", -1);
		assertTrue(t >= penalty * 10000L);
		assertEquals(t, a.getSharedPreferences(file, 0).getLong("1", -1));
		assertFalse(a.isFinishing());
		// Finishing is posted with a delay: before 1800 ms of looper time the game is still open,
		// after it the game is finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
		assertTrue(a.isFinishing());
		return t;
	}

	// Drag started, dropped and ended on target, as Android sends them.
	private static void drop(View target, View dragged) {
		for (int e : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED})
			target.dispatchDragEvent(DragEvent.obtain(e, 0, 0, 0, 0, 0, dragged, null, null, null, null, false));
	}

	// Puts each pool number v[k..] into a cell so that every cell's product is the puzzle's number.
	private static boolean fit(NewPhuTAriActivity a, View[] v, int[] to, int k, BigInteger[] p) {
		// Backtracking search: pool number z may join cell c only while the cell's running product
		// times z still divides Phutari with remainder 0. A dead end is undone by dividing z back
		// out. Example with puzzle number 6 and pool 2, 3, 2, 3: the first 2 and 3 fill cell 0 to
		// 6; the second 2 fails there (12) and goes to cell 1, as does the last 3.
		if (k == v.length) return true;
		BigInteger z = new BigInteger(((TextView) v[k]).getText().toString().trim());
		for (int c = 0; c < p.length; c++) {
			if (a.Phutari.mod(p[c].multiply(z)).signum() != 0) continue;
			p[c] = p[c].multiply(z);
			to[k] = c;
			if (fit(a, v, to, k + 1, p)) return true;
			p[c] = p[c].divide(z);
		}
		return false;
	}

	private static void solve(NewPhuTAriActivity a) {
		// ll1 holds the pool's number views. The cells array is indexed from 1, hence to[i] + 1
		// when dropping.
		View[] v = new View[a.ll1.getChildCount()];
		for (int i = 0; i < v.length; i++) v[i] = a.ll1.getChildAt(i);
		BigInteger[] p = new BigInteger[a.number_of_cells];
		java.util.Arrays.fill(p, BigInteger.ONE);
		int[] to = new int[v.length];
		assertTrue(fit(a, v, to, 0, p));
		// Drops happen only after the whole placement is found, so the search never sees views
		// that have already moved.
		for (int i = 0; i < v.length; i++) drop(a.cells[to[i] + 1], v[i]);
	}

	private static NewPhuTAriActivity phutari() throws Exception {
		// Mode 4 entry "2" opens Phutari; these clicks set up a board whose results are stored in
		// the Easy 3 Cells file, as phutariPlaysToResults checks.
		NewPhuTAriActivity a = play(4, "2");
		a.choice2.performClick();
		a.choice1.performClick();
		a.newButton.performClick();
		return a;
	}

	@Test
	public void phutariPlaysToResults() throws Exception {
		NewPhuTAriActivity a = phutari();
		solve(a);
		a.checkButton.performClick();
		finished(a, 1, 0, "BestTimesFileEasy3 Cells");
	}

	@Test
	public void phutariDropsWrongCheckPenaltyAndSolve() throws Exception {
		NewPhuTAriActivity a = phutari();
		// Totals[i] is the product of cell i+1. Moving z from cell 1 to cell 2 resets Totals[0] to
		// 1 and puts z in Totals[1]. Dropping on ll1 returns the view to the pool and resets that
		// cell.
		View x = a.ll1.getChildAt(0);
		BigInteger z = new BigInteger(((TextView) x).getText().toString().trim());
		drop(a.cells[1], x);
		assertEquals(z, a.Totals.get(0));
		drop(a.cells[2], x);
		assertEquals(BigInteger.ONE, a.Totals.get(0));
		assertEquals(z, a.Totals.get(1));
		drop(a.ll1, x);
		assertEquals(BigInteger.ONE, a.Totals.get(1));
		assertSame(a.ll1, x.getParent());
		// Checking an unsolved board counts a check but starts nothing. After solving, that one
		// check costs 10000 ms, so a time under 20000 means under 10 s of play.
		a.checkButton.performClick();
		assertEquals(1, a.numberOfTimesChecked);
		assertNull(shadowOf(a).getNextStartedActivity());
		solve(a);
		for (BigInteger t : a.Totals) assertEquals(a.Phutari, t);
		a.checkButton.performClick();
		assertTrue(finished(a, 1, 1, "BestTimesFileEasy3 Cells") < 20000);
	}

	@Test
	public void generateSplitsFactorsIntoEveryCell() {
		ArrayList<ArrayList<BigInteger>> ids = new ArrayList<ArrayList<BigInteger>>();
		ArrayList<BigInteger> totals = new ArrayList<BigInteger>();
		totals.add(BigInteger.TEN);
		// GenNumbers returns the puzzle number and appends one total per cell, each 1, after the
		// existing TEN. ids gets groups whose first entry is the product of the primes after it,
		// listed in non-increasing order.
		BigInteger n = Generate.GenNumbers(4, ids, 3, totals);
		assertEquals(4, totals.size());
		assertEquals(BigInteger.TEN, totals.get(0));
		assertEquals(BigInteger.ONE, totals.get(3));
		BigInteger p = BigInteger.ONE;
		int cells = 0, factors = 0, first = 0;
		for (ArrayList<BigInteger> g : ids) {
			BigInteger q = BigInteger.ONE;
			for (int i = 1; i < g.size(); i++) {
				assertTrue(g.get(i).isProbablePrime(20) && g.get(i).compareTo(g.get(i - 1)) <= 0);
				q = q.multiply(g.get(i));
			}
			assertEquals(g.get(0), q);
			p = p.multiply(q);
			factors += g.size() - 1;
			// A cell closes when the running product of groups reaches n. Every cell must use the
			// same count of prime factors, so the running count equals first × cells.
			if (p.equals(n)) {
				if (cells++ == 0) first = factors;
				assertEquals(first * cells, factors);
				p = BigInteger.ONE;
			}
		}
		assertEquals(3, cells);
		assertEquals(BigInteger.ONE, p);
		assertTrue(first >= 4 && first <= 6);
	}

	@Test
	public void complexNumber() {
		ComplexNumber z = new ComplexNumber();
		// show keeps the sign apart from the imaginary part and cuts to at most two decimals:
		// -1.234 shows as "-1.23" and 4.0 as "4".
		z.setValues(3, -2.5);
		assertEquals("3 - 2.5i", z.show());
		z.conjugate();
		assertEquals("3 + 2.5i", z.show());
		z.setValues(-1.234, 4);
		assertEquals("-1.23 + 4i", z.show());
		z.setValues(3, 4);
		assertEquals(5, z.modulus(), 0);
		// Each row is {re, im, modulus, angle}; converttopolar overwrites real with the modulus
		// and imaginary with the angle. For (-3, -4) the angle is atan(4/3) − π, in the third
		// quadrant, and the origin gives (0, 0).
		double[][] polar = { {0, 5, 5, Math.PI / 2}, {1, 0, 1, 0}, {1, 1, Math.sqrt(2), Math.PI / 4},
				{-3, -4, 5, Math.atan(4.0 / 3) - Math.PI}, {0, 0, 0, 0} };
		for (double[] p : polar) {
			z.setValues(p[0], p[1]);
			z.converttopolar();
			assertEquals(p[2], z.real, 1e-12);
			assertEquals(p[3], z.imaginary, 1e-12);
		}
	}

	@Test
	public void cnwPlaysToResults() throws Exception {
		ComplexNumbersActivity a = play(5, "1");
		// Tag "0" starts the game. Answer buttons are tagged 0–3 for real parts and 4–7 for
		// imaginary parts, and a run is eight questions.
		tap(a, "0");
		for (int i = 0; i < 8; i++) {
			tap(a, String.valueOf(a.realAnswerSpot));
			tap(a, String.valueOf(a.imaginaryAnswerSpot + 4));
		}
		finished(a, 2, 0, "BestTimesComplexFile");
	}

	private static double[] operand(Activity a, int q, int c) {
		// Reads an "a ± bi" operand. A non-empty conjugation view means it is shown conjugated, so
		// the imaginary sign flips: "3 - 2i" with conjugation becomes (3, 2).
		Matcher m = Pattern.compile("(-?\\d+) ([+-]) (-?\\d+)i").matcher(((TextView) a.findViewById(q)).getText());
		assertTrue(m.find());
		double im = Double.parseDouble(m.group(3)) * (m.group(2).equals("-") ? -1 : 1);
		return new double[] {Double.parseDouble(m.group(1)), ((TextView) a.findViewById(c)).length() > 0 ? -im : im};
	}

	@Test
	public void cnwAcceptsRightPairAndCountsWrongOnes() throws Exception {
		ComplexNumbersActivity a = play(5, "1");
		tap(a, "0");
		double[] l = operand(a, R.id.questionLeft, R.id.conjugationLeft), r = operand(a, R.id.questionRight, R.id.conjugationRight);
		String op = ((TextView) a.findViewById(R.id.symbol)).getText().toString();
		// For × this is (a+bi)(c+di) = (ac − bd) + (ad + bc)i; otherwise the parts are added or
		// subtracted pairwise.
		double re = op.equals("×") ? l[0] * r[0] - l[1] * r[1] : op.equals("+") ? l[0] + r[0] : l[0] - r[0];
		double im = op.equals("×") ? l[0] * r[1] + l[1] * r[0] : op.equals("+") ? l[1] + r[1] : l[1] - r[1];
		assertEquals(re, Double.parseDouble(a.realButtons[a.realAnswerSpot].getText().toString()), 0);
		assertEquals(im, Double.parseDouble(a.imaginaryButtons[a.imaginaryAnswerSpot].getText().toString().replace("i", "")), 0);
		// A wrong real tap adds a mistake, clears correctReal and hides that button. The right
		// real plus a wrong imaginary adds a second mistake without advancing; the right imaginary
		// then moves to question 7 and clears both flags.
		tap(a, String.valueOf((a.realAnswerSpot + 1) % 4));
		assertEquals(1, a.mistakes);
		assertFalse(a.correctReal);
		tap(a, String.valueOf(a.realAnswerSpot));
		assertEquals(View.INVISIBLE, a.realButtons[(a.realAnswerSpot + 1) % 4].getVisibility());
		tap(a, String.valueOf(a.realAnswerSpot));
		tap(a, String.valueOf((a.imaginaryAnswerSpot + 1) % 4 + 4));
		assertEquals(2, a.mistakes);
		assertEquals(8, a.questionsLeft);
		tap(a, String.valueOf(a.imaginaryAnswerSpot + 4));
		assertEquals(7, a.questionsLeft);
		assertEquals("7", ((TextView) a.findViewById(R.id.questionsRemaining)).getText().toString());
		assertFalse(a.correctReal || a.correctImaginary);
		assertEquals(2, a.mistakes);
		// No decoy repeats the answer or another decoy, whichever part is large.
		for (int k = 0; k < 300; k++) {
			// Each of 300 regenerations must give four distinct texts in each row of buttons.
			a.newNumbers();
			for (TextView[] row : new TextView[][] {a.realButtons, a.imaginaryButtons})
				assertEquals(4, java.util.Arrays.stream(row).map(b -> b.getText().toString()).distinct().count());
		}
	}

	/**
	 * All four operands XOR to zero, so XOR of the three shown ones equals the hidden one.
	 */
	private static int xor(AlgebraActivity a) {
		int x = 0;
		for (int i = 0; i < 4; i++) if (i != a.hidden) x ^= a.operands[i];
		return x;
	}

	@Test
	public void chromationPlaysToResults() throws Exception {
		// Mode 2 entry "7" opens Chromation, and tag "0" starts a 15-question run. The recorded
		// time cannot exceed the wall-clock time since before the start.
		AlgebraActivity a = play(2, "7");
		long t0 = System.currentTimeMillis();
		tap(a, "0");
		QuizGamesTest.away(a);
		for (int i = 0; i < 15; i++) tap(a, String.valueOf(xor(a)));
		assertTrue(finished(a, 4, 0, "BestTimesChromationFile") <= System.currentTimeMillis() - t0);
	}

	@Test
	public void chromationChecksTheXorRule() throws Exception {
		AlgebraActivity a = play(2, "7");
		tap(a, "5");
		assertEquals(0, a.operands[0] ^ a.operands[1] ^ a.operands[2] ^ a.operands[3]);
		assertEquals("?", a.operandViews[a.hidden].getText().toString());
		// x ^ 1 differs from the answer in its lowest bit, so it is always wrong. Buttons are
		// tagged and indexed by the value they show.
		int x = xor(a), w = x ^ 1;
		tap(a, String.valueOf(w));
		assertEquals(1, a.mistakes);
		assertEquals("✘", a.buttons[w].getText().toString());
		assertEquals(15, a.questionsLeft);
		tap(a, String.valueOf(x));
		assertEquals("✔", a.buttons[x].getText().toString());
		assertEquals(14, a.questionsLeft);
		assertEquals(1, a.mistakes);
	}

	/**
	 * Taps the correct button when right is true and the wrong one when it is false.
	 */
	private static void molecule(MoleculeActivity a, boolean right) {
		(a.same == right ? a.sameButton : a.notButton).performClick();
	}

	@Test
	public void isometricPlaysToResults() throws Exception {
		MoleculeActivity a = play(6, "15");
		// The first button press only starts the game and answers nothing, as
		// isometricJudgesSameOrNot shows with questionsLeft still 10.
		a.notButton.performClick();
		for (int i = 0; i < 10; i++) molecule(a, true);
		finished(a, 8, 0, "BestTimesMoleculeFile");
	}

	@Test
	public void isometricJudgesSameOrNot() throws Exception {
		MoleculeActivity a = play(6, "15");
		a.sameButton.performClick();
		assertEquals(10, a.questionsLeft);
		molecule(a, false);
		assertEquals(1, a.mistakes);
		assertEquals(10, a.questionsLeft);
		molecule(a, true);
		assertEquals(9, a.questionsLeft);
		assertEquals("9", ((TextView) a.findViewById(R.id.questionsRemaining)).getText().toString());
		assertEquals(1, a.mistakes);
	}

	// Sets the solved board, then slides the gap through the given cells with the game's slide.
	private static void unsolve(SliderActivity a, int... path) {
		// The solved board holds 1 to cells−1 in order with 0, the gap, in the last slot. slide
		// then moves the gap to each listed cell in turn.
		for (int i = 0; i < a.cells; i++) a.board[i] = (i + 1) % a.cells;
		a.gap = a.cells - 1;
		for (int c : path) a.slide(c);
		a.show();
	}

	// Every tile of the game started on the default screen can be brought wholly into the window, as
	// a tap or a scroll does, and the game keeps the orientation it was started in.
	private static SliderActivity reachable(String tag, int orientation) throws Exception {
		// Each tile asks to bring its full rectangle on screen, then must be wholly visible:
		// visible area equals width × height.
		SliderActivity a = play(6, tag);
		assertEquals(orientation, a.getRequestedOrientation());
		Rect r = new Rect();
		for (Button t : a.tiles) {
			t.requestRectangleOnScreen(new Rect(0, 0, t.getWidth(), t.getHeight()), true);
			assertTrue(t.getGlobalVisibleRect(r));
			assertEquals(t.getWidth() * t.getHeight(), r.width() * r.height());
		}
		return a;
	}

	@Test
	public void sliderPlaysToResults() throws Exception {
		// Entry "38" is the 4×4 game. unsolve moves the gap 15 → 14 → 10, and tapping 14 then 15
		// undoes that, solving the board.
		SliderActivity a = reachable("38", ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
		unsolve(a, 14, 10);
		tap(a, "14");
		tap(a, "15");
		finished(a, 10, 0, "BestTimesSliderFile");
	}

	@Test
	public void tdSliderPlaysToResults() throws Exception {
		// The landscape and portrait qualifiers each start the 3×3×3 game, which requests the
		// matching orientation. unsolve takes the gap 26 → 17 → 16, and taps 17 then 26 reverse
		// it.
		RuntimeEnvironment.setQualifiers("+land");
		reachable("41", ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
		RuntimeEnvironment.setQualifiers("+port");
		SliderActivity a = reachable("41", ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
		assertTrue(a instanceof TDSliderActivity);
		unsolve(a, 17, 16);
		tap(a, "17");
		tap(a, "26");
		finished(a, 11, 0, "BestTimesTDSliderFile");
	}

	// Shuffle: a permutation with the gap at board[gap], unsolved, and solvable (inversions match the gap's distance).
	private static void shuffled(SliderActivity a) {
		assertFalse(a.solved());
		assertEquals(0, a.board[a.gap]);
		// inv starts as the gap's layer + row + column, which also suits 2D boards where gap / s /
		// s is 0. Values are remapped so 0 counts as the largest (0 → cells−1, k → k−1). The total
		// must be even for the board to be solvable.
		int s = a.side, inv = a.gap / s / s + a.gap / s % s + a.gap % s;
		boolean[] seen = new boolean[a.cells];
		for (int i = 0; i < a.cells; i++) {
			seen[a.board[i]] = true;
			for (int j = i + 1; j < a.cells; j++) if ((a.board[i] + a.cells - 1) % a.cells > (a.board[j] + a.cells - 1) % a.cells) inv++;
		}
		for (boolean b : seen) assertTrue(b);
		assertEquals(0, inv % 2);
		assertEquals(View.INVISIBLE, a.tiles[a.gap].getVisibility());
	}

	@Test
	public void sliderMovesAndSolvedTest() throws Exception {
		SliderActivity a = play(6, "38");
		shuffled(a);
		unsolve(a, 11, 7);
		assertEquals(7, a.gap);
		// On the 4×4 board, gap 7 (row 1, column 3) has neighbours 3, 6 and 11. Cell 8 follows it
		// in index but starts the next row, so it is not adjacent.
		assertTrue(a.canMove(3) && a.canMove(6) && a.canMove(11));
		assertFalse(a.canMove(8) || a.canMove(2) || a.canMove(7) || a.canMove(15));
		// Gap 4 (row 1, column 0): cell 3 precedes it but ends the row above, so it cannot move.
		a.gap = 4;
		assertTrue(a.canMove(0) && a.canMove(5) && a.canMove(8));
		assertFalse(a.canMove(3) || a.canMove(9));
		a.gap = 7;
		// Tapping a tile that is not adjacent changes nothing and does not start the timer;
		// tapping 6 slides tile 7 into the gap and starts it.
		tap(a, "8");
		assertEquals(7, a.gap);
		assertFalse(a.started);
		tap(a, "6");
		assertEquals(6, a.gap);
		assertEquals(7, a.board[7]);
		assertEquals("7", a.tiles[7].getText().toString());
		assertEquals(View.INVISIBLE, a.tiles[6].getVisibility());
		assertTrue(a.started);
		assertFalse(a.solved());
		// Sliding back through 7, 11 and 15 solves the board. After that a tap moves nothing and
		// opens no results.
		a.slide(7);
		a.slide(11);
		a.slide(15);
		assertTrue(a.solved());
		tap(a, "14");
		assertEquals(15, a.gap);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void tdSliderMovesAndSolvedTest() throws Exception {
		SliderActivity a = play(6, "41");
		shuffled(a);
		// Gap 13 is the cube's centre, with neighbours ±1, ±3 and ±9. Gap 9 (layer 1, row 0,
		// column 0) has only 0, 18, 10 and 12.
		a.gap = 13;
		for (int c : new int[] {4, 22, 10, 16, 12, 14}) assertTrue(a.canMove(c));
		assertFalse(a.canMove(13) || a.canMove(3) || a.canMove(1) || a.canMove(25));
		a.gap = 9;
		assertTrue(a.canMove(0) && a.canMove(18) && a.canMove(10) && a.canMove(12));
		assertFalse(a.canMove(8) || a.canMove(11) || a.canMove(17));
		// With the gap at 17, tile 18 is not adjacent and stays put. Tile 8 sits one layer back
		// (17 − 9), so it moves, carrying 9 into cell 17.
		unsolve(a, 17);
		tap(a, "18");
		assertEquals(17, a.gap);
		tap(a, "8");
		assertEquals(8, a.gap);
		assertEquals(9, a.board[17]);
		assertFalse(a.solved());
	}
}
