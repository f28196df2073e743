/*
 * Counts launches in the "apprater" preferences and shows a rating dialog once enough launches and
 * enough days since the first one have passed. The count is stored before the check, so once both
 * thresholds are met every launch prompts again until the never-again flag is set.
 */
package gpr.apps.mw3guns;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/** Asks the user to rate the app once it has been launched often enough over enough days. */
public class AppRater {
	private static final int DAYS_UNTIL_PROMPT = 3;
	private static final int LAUNCHES_UNTIL_PROMPT = 7;

	public static void appLaunched(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
		if (prefs.getBoolean("dontshowagain", false)) return;

		long launchCount = prefs.getLong("launch_count", 0) + 1;
		long firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero means no first launch is stored yet, so the current time is recorded once and kept
		// from then on.
		if (firstLaunch == 0) firstLaunch = System.currentTimeMillis();
		prefs.edit().putLong("launch_count", launchCount).putLong("date_firstlaunch", firstLaunch).commit();

		// Both conditions must hold. With 7 launches and 3 days (259,200,000 ms), a stored count
		// of 6 and a first launch 4 days back prompt on this call.
		if (launchCount >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 3600 * 1000) {
			showRateDialog(context, prefs);
		}
	}

	private static void showRateDialog(final Context context, final SharedPreferences prefs) {
		final String appName = context.getString(R.string.app_name);
		DialogInterface.OnClickListener never = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Rate and No thanks share this listener, and both stop future prompts. Remind me
				// later has no listener, so the next launch asks again.
				prefs.edit().putBoolean("dontshowagain", true).commit();
				if (which == DialogInterface.BUTTON_POSITIVE) openMarket(context, context.getPackageName());
			}
		};
		new AlertDialog.Builder(context)
				.setTitle("Rate " + appName)
				.setMessage("If you enjoy " + appName + ", please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate " + appName, never)
				.setNeutralButton("Remind me later", null)
				.setNegativeButton("No, thanks", never)
				.show();
	}

	/** Opens the market page of the given package. */
	static void openMarket(Context context, String packageName) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}
}
