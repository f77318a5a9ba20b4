/*
 * Robolectric tests that open the menu screens, click their buttons and options, and check where
 * each click leads by reading the intent the activity tried to start. They cover the launcher and
 * its quote, the main menu, store links with no store app, the stored sound switch, sign-in, every
 * tagged entry of the StartPlay screens, and the help texts. Stored preferences carry state
 * between screens within a test, and the sound and sign-in tests rely on that: a fresh activity
 * must show what an earlier one saved.
 */
package com.renvovia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

	Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Runs the activity through create, start and resume, so its views and options menu exist
	 * before the test clicks anything.
	 */
	static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * Pops the oldest intent the activity started that no earlier call has taken, or null when
	 * none is left, so each click's result is read once and a null proves a click started nothing.
	 */
	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void launcherOpensMainMenuWithQuoteKeptAcrossRecreation() {
		// The launch intent must name StartMenuActivity, the screen the home screen opens.
		Intent i = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		assertEquals(StartMenuActivity.class.getName(), i.getComponent().getClassName());
		ActivityController<StartMenuActivity> c = Robolectric.buildActivity(StartMenuActivity.class, i).setup();
		String[] q = ctx.getResources().getStringArray(R.array.MathQuotes);
		// Quotes are HTML, so the expected text is the rendered plain string; the first one shown
		// must be the quote at the activity's own index x.
		assertEquals(Html.fromHtml(q[c.get().x]).toString(), text(c.get(), R.id.fftext));
		// Each pass sets x, recreates the activity and expects the same quote back, so x has to
		// survive recreation rather than be drawn again; k % q.length keeps the index in range
		// when there are fewer than six quotes.
		for (int k = 0; k < 6; k++) {
			c.get().x = k % q.length;
			c.recreate();
			assertEquals(Html.fromHtml(q[k % q.length]).toString(), text(c.get(), R.id.fftext));
		}
	}

	@Test
	public void mainMenuButtonsAndOptions() {
		// Play opens the categories and Puzzle opens StartPlayActivity in mode 1; share sends text
		// holding the store link, while rate and remove open store pages for two different
		// packages.
		StartMenuActivity a = start(StartMenuActivity.class, null);
		a.findViewById(R.id.PlayButton).performClick();
		assertEquals(CategoriesActivity.class.getName(), next(a).getComponent().getClassName());
		a.findViewById(R.id.PuzzleButton).performClick();
		Intent i = next(a);
		assertEquals(StartPlayActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("mode", 0));
		shadowOf(a).clickMenuItem(R.id.action_share);
		i = next(a);
		assertEquals(Intent.ACTION_SEND, i.getAction());
		assertTrue(i.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.renvovia"));
		shadowOf(a).clickMenuItem(R.id.action_rate);
		assertEquals("market://details?id=com.renvovia", next(a).getDataString());
		shadowOf(a).clickMenuItem(R.id.action_remove);
		assertEquals("market://details?id=com.phutari", next(a).getDataString());
	}

	@Test
	public void storeLinksWithoutAStoreAppShowAMessage() {
		// With checkActivities on, starting an intent that no installed activity can handle
		// throws, as on a device, so each store link must fall back to the toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		StartMenuActivity m = start(StartMenuActivity.class, null);
		// The main menu appears twice: the first pass clicks its remove item, every later pass the
		// rate item.
		Activity[] screens = { m, m, start(CategoriesActivity.class, null),
				start(PuzzleSelectorActivity.class, new Intent().putExtra("category", 1)),
				start(StartPlayActivity.class, new Intent().putExtra("mode", 1)),
				start(FinishedActivity.class, new Intent().putExtra("game", 2)) };
		for (int k = 0; k < screens.length; k++) {
			// Clearing toasts first makes the latest toast belong to this click alone.
			ShadowToast.reset();
			shadowOf(screens[k]).clickMenuItem(k == 0 ? R.id.action_remove : R.id.action_rate);
			assertEquals("No app store found", ShadowToast.getTextOfLatestToast());
		}
	}

	/**
	 * Inflates the options menu into a RoboMenu, so the volume item and its icon can be read
	 * without an action bar.
	 */
	private MenuItem volume(Activity a) {
		RoboMenu m = new RoboMenu(a);
		a.onCreateOptionsMenu(m);
		return m.findItem(R.id.action_volume);
	}

	/**
	 * The drawable's source resource id tells the on and muted icons apart.
	 */
	private int icon(MenuItem v) {
		return shadowOf(v.getIcon()).getCreatedFromResId();
	}

	@Test
	public void soundToggleIsStoredShownAndReadByGames() {
		// One toggle turns sound off: the "soundkey" flag in the "sound" preferences is written,
		// the icon changes, and a freshly started BucketActivity reads the flag into its sound
		// field. A new menu then shows the stored state, and a second toggle turns sound back on.
		StartMenuActivity a = start(StartMenuActivity.class, null);
		MenuItem v = volume(a);
		assertEquals(R.drawable.ic_action_volume_on, icon(v));
		a.onOptionsItemSelected(v);
		// Reading with default true makes the check fail unless false was really stored; the check
		// after the second toggle reads with default false for the same reason.
		assertFalse(ctx.getSharedPreferences("sound", 0).getBoolean("soundkey", true));
		assertEquals(R.drawable.ic_action_volume_muted, icon(v));
		assertFalse(start(BucketActivity.class, null).sound);
		a = start(StartMenuActivity.class, null);
		v = volume(a);
		assertEquals(R.drawable.ic_action_volume_muted, icon(v));
		a.onOptionsItemSelected(v);
		assertTrue(ctx.getSharedPreferences("sound", 0).getBoolean("soundkey", false));
		assertEquals(R.drawable.ic_action_volume_on, icon(v));
		assertTrue(start(BucketActivity.class, null).sound);
	}

	@Test
	public void signInSwapsButtonsAndOpensAchievementsAndLeaderboards() {
		StartMenuActivity a = start(StartMenuActivity.class, null);
		View in = a.findViewById(R.id.sign_in_button), out = a.findViewById(R.id.sign_out_button);
		// Signed out, achievements and leaderboards only show a toast; the null after both clicks
		// proves neither queued an intent.
		a.findViewById(R.id.AchievedButton).performClick();
		assertEquals("Please sign in to Google Plus to view achievements", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.LeaderboardsButton).performClick();
		assertEquals("Please sign in to Google Plus to view leaderboards", ShadowToast.getTextOfLatestToast());
		assertNull(next(a));
		// Signing in hides the sign-in button and shows sign-out; after that both buttons start
		// the games-service intents.
		in.performClick();
		assertEquals(View.GONE, in.getVisibility());
		assertEquals(View.VISIBLE, out.getVisibility());
		a.findViewById(R.id.AchievedButton).performClick();
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", next(a).getAction());
		a.findViewById(R.id.LeaderboardsButton).performClick();
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", next(a).getAction());
		// A separate fresh menu already shows sign-out, so the signed-in state is stored rather
		// than held by the first screen.
		StartMenuActivity b = start(StartMenuActivity.class, null);
		assertEquals(View.VISIBLE, b.findViewById(R.id.sign_out_button).getVisibility());
		assertEquals(View.GONE, b.findViewById(R.id.sign_in_button).getVisibility());
		// Signing out on the first screen swaps the buttons back, stops achievements from starting
		// anything and makes a fresh menu show sign-in again.
		out.performClick();
		assertEquals(View.VISIBLE, in.getVisibility());
		assertEquals(View.GONE, out.getVisibility());
		a.findViewById(R.id.AchievedButton).performClick();
		assertNull(next(a));
		assertEquals(View.VISIBLE, start(StartMenuActivity.class, null).findViewById(R.id.sign_in_button).getVisibility());
	}

	// What StartPlayActivity's tag n opens: class name less "Activity", then its "game" or "category" extra.
	static final String[] MAP = { null, "ComplexNumbers", "NewPhuTAri", "Help2", "Help1", "PuzzleSelector1",
			"Help3", "Algebra", "Help4", "PuzzleSelector2", "Help5", "PuzzleSelector3", "Help6", "Radix", "Help7",
			"Molecule", "Help8", "Equation", "Help9", "PuzzleSelector4", "Help10", "BestTimes1", "BestTimes4",
			"BestTimes8", "BestTimes2", "BestTimes7", "PuzzleSelector5", "Help11", "Subitize", "Help12",
			"BestScores1", "Help13", "Navigator", "BestScores2", "Help14", "Mod", "BestTimes9", "Help15", "Slider",
			"BestTimes10", "Help16", "TDSlider", "BestTimes11", "Help17", "ColorSwitch", "BestTimes12", "Help18",
			"HearSee", "BestTimes13", "Help19", "Unity", "BestTimes14", "PuzzleSelector6", "Help20", "Help21",
			"Basic", "BestTimes15", "Help22", "Bucket", "BestTimes16" };

	/**
	 * Depth first, collects every view that has a tag, the starting view included.
	 */
	private static void tagged(View v, List<View> out) {
		if (v.getTag() != null) out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tagged(((ViewGroup) v).getChildAt(i), out);
	}

	@Test
	public void categoriesOpenEachModeAndEveryEntryOpensItsScreen() {
		CategoriesActivity c = start(CategoriesActivity.class, null);
		// The five category buttons must open StartPlayActivity in modes 2 to 6, in this order;
		// mode 1 is added by hand, so all six StartPlay screens are walked.
		int[] ids = { R.id.abstractgames, R.id.intuitive, R.id.logical, R.id.numerical, R.id.spatial };
		List<Intent> modes = new ArrayList<>();
		modes.add(new Intent(ctx, StartPlayActivity.class).putExtra("mode", 1));
		for (int k = 0; k < ids.length; k++) {
			c.findViewById(ids[k]).performClick();
			Intent i = next(c);
			assertEquals(StartPlayActivity.class.getName(), i.getComponent().getClassName());
			assertEquals(k + 2, i.getIntExtra("mode", 0));
			modes.add(i);
		}
		// seen[n] marks tag n as reached in some mode; MAP[0] holds null, so a view tagged 0 would
		// fail the match.
		boolean[] seen = new boolean[MAP.length];
		for (Intent m : modes) {
			StartPlayActivity a = start(StartPlayActivity.class, m);
			List<View> views = new ArrayList<>();
			tagged(a.findViewById(android.R.id.content), views);
			assertFalse(views.isEmpty());
			for (View v : views) {
				// Tags hold decimal numbers; one beyond MAP's range throws.
				int n = Integer.parseInt((String) v.getTag());
				v.performClick();
				Intent i = next(a);
				assertNotNull("tag " + n, i);
				// The "game" extra wins, then "category", then 0, and only a positive value is
				// appended to the class name. For tag 39, ".BestTimesActivity" with game 10
				// becomes "BestTimes10"; a 0 adds nothing, as for "Slider".
				int x = i.getIntExtra("game", i.getIntExtra("category", 0));
				assertEquals("tag " + n, MAP[n], i.getComponent().getShortClassName().replace(".", "")
						.replace("Activity", "") + (x > 0 ? x : ""));
				seen[n] = true;
			}
		}
		// Every tag from 1 to the end of MAP must have been clicked on some screen.
		for (int n = 1; n < MAP.length; n++) assertTrue("tag " + n, seen[n]);
	}

	@Test
	public void helpShowsTheTextOfEachId() {
		// help[g - 1] is the text game g must show; games 1 and 9 both expect the PhuTAri text.
		int[] help = { R.string.helpPhuTAri, R.string.helpCNW, R.string.helpGeometry, R.string.helpChromation,
				R.string.helpPhysics, R.string.helpProbability, R.string.helpRadix, R.string.helpMolecule,
				R.string.helpPhuTAri, R.string.helpAlgebra, R.string.helpSS, R.string.helpSubitize,
				R.string.helpNavigator, R.string.helpMod, R.string.helpSlider, R.string.helpTDSlider,
				R.string.helpColorSwitch, R.string.helpHearSee, R.string.helpUnity, R.string.helpCalculus,
				R.string.helpBasic, R.string.helpWater };
		for (int g = 1; g <= 22; g++) {
			HelpActivity a = start(HelpActivity.class, new Intent(ctx, HelpActivity.class).putExtra("game", g));
			// The menu is rebuilt and the main looper idled, so any posted work has run before the
			// help text is read.
			a.invalidateOptionsMenu();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("game " + g, Html.fromHtml(ctx.getString(help[g - 1])).toString(), text(a, R.id.help_text));
		}
	}
}
