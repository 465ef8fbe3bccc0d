/*
 * Builds the settings screen from the prefs XML and makes a tap on the preference keyed Background
 * start BackgroundActivity for a result with request code 0.
 */
package jos.src.com.free.pref;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import jos.src.com.free.R;

public class Preferences extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);
		// findPreference returns null if the XML has no Background key, and the next call would
		// then throw NullPointerException.
		Preference customPref = findPreference("Background");
		customPref
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						Intent backgroundActivity = new Intent(getBaseContext(),
								BackgroundActivity.class);
						startActivityForResult(backgroundActivity, 0);
						// Returning true marks the click as handled.
						return true;
					}
				});
	}
}
