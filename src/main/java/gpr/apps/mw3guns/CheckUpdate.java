/*
 * Fetches a version number over HTTP off the UI thread and, back on the UI thread, offers an
 * update dialog when that number exceeds the installed versionCode. fetch reads a text address
 * line by line and is also used by CheckApp. Any failure in fetching or parsing ends as null, so
 * nothing is shown.
 */
package gpr.apps.mw3guns;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/** Reads the latest version code from the update server and offers to update when it is newer. */
public class CheckUpdate extends AsyncTask<Void, Void, Integer> {
	private final Context mContext;

	public CheckUpdate(Context context) {
		mContext = context;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		try {
			// Only the first line counts, trimmed, so "2\n" gives 2. An empty reply or a
			// non-number throws a RuntimeException that lands in the catch below.
			return Integer.valueOf(fetch(mContext.getString(R.string.update_url)).get(0).trim());
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Integer latest) {
		if (latest == null) return;
		int current;
		try {
			current = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			return;
		}
		// Only a strictly newer number prompts; an equal one shows no dialog.
		if (latest > current) {
			new AlertDialog.Builder(mContext)
					.setTitle(R.string.app_name)
					.setMessage("A new version is available. Update now?")
					.setPositiveButton("Update", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AppRater.openMarket(mContext, mContext.getPackageName());
						}
					})
					.setNegativeButton("Later", null)
					.show();
		}
	}

	/** The lines of the text file at the given address. */
	static List<String> fetch(String address) throws IOException {
		URLConnection connection = new URL(address).openConnection();
		// Both limits are 5 seconds, so an unreachable server fails the task instead of stalling
		// it.
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		List<String> lines = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
		try {
			for (String line; (line = reader.readLine()) != null;)
				lines.add(line);
		} finally {
			reader.close();
		}
		return lines;
	}
}
