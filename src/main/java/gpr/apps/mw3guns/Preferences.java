package gpr.apps.mw3guns;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** Settings screen: the "vibration" and "shaketofire" switches that Main reads on resume. */
public class Preferences extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
