/*
 * Reads the running package's version name from the package manager and shows it with the about
 * text in a one-button alert; if the package can't be found, NameNotFoundException reaches the
 * caller.
 */
package jos.src.com.free.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

import jos.src.com.free.R;

/**
 * Builds the About dialog: the app's name as its title, then the version from the manifest and
 * the about text.
 */
public class CustomAboutDialogBuilder {

	public static AlertDialog create(Context context)
			throws NameNotFoundException {
		String version = context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0).versionName;
		// The OK button has no listener, so pressing it only dismisses the dialog.
		return new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.app_name))
				.setIcon(R.drawable.icon)
				.setMessage("Version " + version + "\n\n"
						+ context.getString(R.string.about))
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
