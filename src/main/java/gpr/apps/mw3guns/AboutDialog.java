/*
 * Builds a dialog from the about layout and fills its text with the app name and, on the next
 * line, the installed versionName.
 */
package gpr.apps.mw3guns;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.widget.TextView;

/** Shows the app's name and version. */
public class AboutDialog extends Dialog {
	public AboutDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.about);
		setTitle(R.string.about);
		String version;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			// A failed lookup of the app's own package leaves a question mark, so the dialog still
			// opens.
			version = "?";
		}
		((TextView) findViewById(R.id.about_text)).setText(context.getString(R.string.app_name) + "\nVersion " + version);
	}
}
