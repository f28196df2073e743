/*
 * Runs Main's start-up prompts (rating, update and new-app offers) against a local HTTP server
 * that serves files from a temporary folder. AsyncTasks run inline, so each start returns with any
 * dialog already shown. nextDay clears the default preferences so the once-a-day checks run again.
 */
package gpr.apps.mw3guns;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class UpdateTest extends AppTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	Process server;

	/** Serves a file as the update server's stand-in does, on the port the app's settings name. */
	void serve(String name, String content) throws Exception {
		write(name, content);
		server = new ProcessBuilder("python3", "-m", "http.server", "8765", "--bind", "127.0.0.1")
				.directory(folder.getRoot()).start();
		for (int i = 0; i < 100; i++) {
			try (Socket socket = new Socket("127.0.0.1", 8765)) {
				return;
			} catch (Exception notYet) {
				Thread.sleep(50);
			}
		}
	}

	void write(String name, String content) throws Exception {
		Files.writeString(new File(folder.getRoot(), name).toPath(), content);
	}

	@After
	public void stopServer() throws Exception {
		// Killing the server and waiting for it frees port 8765 for the next test.
		if (server != null) server.destroyForcibly().waitFor();
	}

	/** Starts Main with its background checks run at once, and returns the dialog it shows, if new. */
	AlertDialog startForDialog() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The shadow keeps the latest dialog across starts, so only a different object counts as
		// new.
		return dialog == before ? null : dialog;
	}

	/** Forgets the last checks, as if a day had passed. */
	void nextDay() {
		PreferenceManager.getDefaultSharedPreferences(main).edit().clear().commit();
	}

	/** Clicks a button of the dialog and returns the address that it opened, if any. */
	String click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
		Intent opened = shadowOf(main).getNextStartedActivity();
		return opened == null ? null : opened.getDataString();
	}

	/**
	 * A stored count of 6 and a first launch 4 days back make the next start the 7th launch after
	 * more than 3 days. Remind me later opens no address and the prompt returns; Rate opens the
	 * market and stops all further prompts.
	 */
	@Test
	public void ratePromptWaitsForItsThresholdsAndHonoursLaterAndNever() {
		assertNull(startForDialog());
		RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0).edit()
				.putLong("launch_count", 6).putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 86400000L).commit();
		AlertDialog rate = startForDialog();
		assertEquals("Rate MW3 Guns", shadowOf(rate).getTitle().toString());
		assertNull(click(rate, DialogInterface.BUTTON_NEUTRAL));
		rate = startForDialog();
		assertEquals("market://details?id=gpr.apps.mw3guns", click(rate, DialogInterface.BUTTON_POSITIVE));
		assertNull(startForDialog());
	}

	/**
	 * With no server, the first check fails quietly. A served 1 brings no dialog, and neither does
	 * a 2 written the same day until nextDay clears the last check.
	 */
	@Test
	public void updateIsOfferedOnceADayForANewerVersionOnly() throws Exception {
		assertNull(startForDialog());
		serve("version", "1\n");
		nextDay();
		assertNull(startForDialog());
		write("version", "2\n");
		assertNull(startForDialog());
		nextDay();
		AlertDialog update = startForDialog();
		assertEquals("A new version is available. Update now?", shadowOf(update).getMessage().toString());
		assertEquals("market://details?id=gpr.apps.mw3guns", click(update, DialogInterface.BUTTON_POSITIVE));
	}

	@Test
	public void aNewAppIsOfferedOnlyWhenItIsNotInstalled() throws Exception {
		serve("app", "gpr.apps.mw3guns\nMW3 Guns\n");
		assertNull(startForDialog());
		write("app", "gpr.apps.other\nOther App\n");
		nextDay();
		AlertDialog app = startForDialog();
		assertEquals("Other App", shadowOf(app).getTitle().toString());
		assertEquals("market://details?id=gpr.apps.other", click(app, DialogInterface.BUTTON_POSITIVE));
	}
}
