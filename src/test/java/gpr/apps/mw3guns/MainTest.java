/*
 * Checks which ViewAnimator child Main shows: 0 for the list, 1 for a weapon, 2 for its info and 3
 * for a comparison. It also checks the list rows, per-weapon ammo, the options menu, and the
 * intents and dialogs its items start.
 */
package gpr.apps.mw3guns;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainTest extends AppTest {

	/**
	 * A music volume of 0 is raised to 5 on start. The analytics calls are checked through the log
	 * lines under the tracker's tag.
	 */
	@Test
	public void startShowsTheListAndRaisesAMutedVolume() {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		start();
		assertEquals(0, shown());
		assertEquals(49, ((ListView) view(R.id.listview)).getAdapter().getCount());
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		String hits = ShadowLog.getLogsForTag("GoogleAnalyticsTracker").toString();
		assertTrue(hits, hits.contains("session UA-00000000-0") && hits.contains("page MW3 Guns"));
	}

	/**
	 * Icons decode on a plain thread in HeaderAdapter.getIconOnThread, so the test sleeps in real
	 * time and then idles to run the posted setImageBitmap. Only the first row of a section shows
	 * its header. Selecting position 8, which falls between starts 6 and 10, pins Machine Pistols.
	 */
	@Test
	public void listShowsIconsSectionTitlesAndPinsTheVisibleSection() throws Exception {
		start();
		ListView list = view(R.id.listview);
		Thread.sleep(300);
		idle();
		View first = list.getChildAt(0), second = list.getChildAt(1);
		assertEquals("USP .45", ((TextView) first.findViewById(R.id.title)).getText().toString());
		assertNotNull(((ImageView) first.findViewById(R.id.icon)).getDrawable());
		assertEquals(View.VISIBLE, first.findViewById(R.id.header).getVisibility());
		assertEquals("Handguns", ((TextView) first.findViewById(R.id.header)).getText().toString());
		assertEquals(View.GONE, second.findViewById(R.id.header).getVisibility());

		list.setSelection(8);
		idle();
		assertEquals("Machine Pistols", ((TextView) field(list, "mHeaderView")).getText().toString());
	}

	/**
	 * Ammo is kept per weapon: Desert Eagle at position 5 stays at 7/8 after leaving and
	 * reopening, while USP .45 is still full. Position 47 hides the ammo text but keeps the reload
	 * button.
	 */
	@Test
	public void aReopenedWeaponKeepsItsAmmoAndLaunchersHideTheirControls() {
		start();
		tapRow(5);
		assertEquals(1, shown());
		assertEquals("Bullets: 8/8", text(R.id.textoBalas));
		tap();
		main.onBackPressed();
		tapRow(5);
		assertEquals("Bullets: 7/8", text(R.id.textoBalas));
		main.onBackPressed();
		tapRow(0);
		assertEquals("Bullets: 12/12", text(R.id.textoBalas));
		main.onBackPressed();
		tapRow(47);
		assertEquals(View.INVISIBLE, view(R.id.textoBalas).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.reload).getVisibility());
	}

	/**
	 * Back from the info screen returns to the weapon, not to the list.
	 */
	@Test
	public void infoShowsTheWeaponAndBackReturnsToIt() {
		start();
		tapRow(30);
		view(R.id.info).performClick();
		assertEquals(2, shown());
		assertEquals("AK-47", text(R.id.txtModeloInfo));
		main.onBackPressed();
		assertEquals(1, shown());
	}

	/**
	 * Picking the same row twice only shows a toast, and rows 0 and 30 open the comparison, which
	 * survives a stop and restart. Choosing compare from a weapon's screen goes to the list with
	 * that weapon already picked, so one more row completes the pair.
	 */
	@Test
	public void compareTakesTwoDifferentWeapons() {
		start();
		menu(R.id.compare);
		tapRow(0);
		tapRow(0);
		assertEquals("Select a different weapon", ShadowToast.getTextOfLatestToast());
		tapRow(30);
		assertEquals(3, shown());
		assertEquals("USP .45 AK-47", text(R.id.txtmodelo) + " " + text(R.id.txtmodelo2));
		controller.pause().stop().restart().start().resume();
		assertEquals(3, shown());

		main.onBackPressed();
		tapRow(5);
		menu(R.id.compare);
		assertEquals(0, shown());
		tapRow(37);
		assertEquals("Desert Eagle Barrett .50cal", text(R.id.txtmodelo) + " " + text(R.id.txtmodelo2));
	}

	/**
	 * Home during a comparison and back from a weapon both return to the list. A new compare
	 * starts its picks afresh, and back on the list finishes the activity.
	 */
	@Test
	public void backAndHomeReturnToTheListAndDropAPendingPick() {
		start();
		menu(R.id.compare);
		tapRow(0);
		tapRow(1);
		menu(android.R.id.home);
		assertEquals(0, shown());
		menu(R.id.compare);
		tapRow(2);
		assertEquals("Select second weapon", ShadowToast.getTextOfLatestToast());
		assertEquals(0, shown());
		tapRow(3);
		main.onBackPressed();
		assertEquals(0, shown());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	/**
	 * Compare hides while a comparison shows, and with no active network the Facebook, share and
	 * more-apps items hide.
	 */
	@Test
	public void menuHidesCompareWhileComparingAndOnlineItemsWhileOffline() {
		start();
		menu(R.id.compare);
		tapRow(0);
		tapRow(1);
		Menu menu = optionsMenu();
		assertFalse(menu.findItem(R.id.compare).isVisible());
		assertTrue(menu.findItem(R.id.share).isVisible());

		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main.onBackPressed();
		menu = optionsMenu();
		assertTrue(menu.findItem(R.id.compare).isVisible());
		for (int id : new int[] { R.id.facebook, R.id.share, R.id.more })
			assertFalse(menu.findItem(id).isVisible());
	}

	Menu optionsMenu() {
		Menu menu = new PopupMenu(main, view(R.id.listview)).getMenu();
		main.onCreateOptionsMenu(menu);
		return menu;
	}

	/**
	 * With checkActivities on, Robolectric resolves no email activity, so the same menu item falls
	 * back to a toast.
	 */
	@Test
	public void shareStartsAnEmailChooserOrSaysThereIsNoEmailApp() {
		start();
		menu(R.id.share);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Check out \"MW3 Guns\"", email.getStringExtra(Intent.EXTRA_SUBJECT));

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		menu(R.id.share);
		assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void facebookAndMoreAppsOpenTheirAddresses() {
		start();
		menu(R.id.facebook);
		assertEquals("http://www.facebook.com/SampleStudio", shadowOf(main).getNextStartedActivity().getDataString());
		menu(R.id.more);
		Intent more = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("market://search?q=pub:%22Sample%20Studio%22", more.getDataString());
	}

	/**
	 * The dialog text is the app name and the manifest's versionName on two lines.
	 */
	@Test
	public void aboutShowsTheNameAndVersion() {
		start();
		menu(R.id.about);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about instanceof AboutDialog && about.isShowing());
		assertEquals("MW3 Guns\nVersion 1.0", ((TextView) about.findViewById(R.id.about_text)).getText().toString());
	}
}
