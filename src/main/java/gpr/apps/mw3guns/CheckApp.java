package gpr.apps.mw3guns;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.List;

/**
 * Reads the maker's newest app (package name, then title) from the update server and, when it
 * isn't installed, offers to view it in the market.
 */
public class CheckApp extends AsyncTask<Void, Void, List<String>> {
	private final Context mContext;

	public CheckApp(Context context) {
		mContext = context;
	}

	@Override
	protected List<String> doInBackground(Void... params) {
		try {
			return CheckUpdate.fetch(mContext.getString(R.string.app_url));
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(List<String> app) {
		if (app == null || app.size() < 2) return;
		final String packageName = app.get(0).trim();
		String title = app.get(1).trim();
		try {
			mContext.getPackageManager().getPackageInfo(packageName, 0);
			return;
		} catch (NameNotFoundException e) {
			// Not installed: tell about it.
		}
		new AlertDialog.Builder(mContext)
				.setTitle(title)
				.setMessage("Try our new app, " + title + ". View it in the market?")
				.setPositiveButton("View", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AppRater.openMarket(mContext, packageName);
					}
				})
				.setNegativeButton("No, thanks", null)
				.show();
	}
}
