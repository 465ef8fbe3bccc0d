/*
 * Full-screen activity that shows the clock surface with an ad banner anchored to the bottom. On
 * create it reads the digit colour, background colours and background image from a named
 * preference file and the time format from default preferences, then passes them to the view's
 * ClockThread. A context menu on the clock toggles 12-hour mode, opens a colour picker or switches
 * night mode. onPause writes the colour and time format back, pauses drawing and releases the wake
 * lock that onResume acquires again.
 */
package jos.src.com.free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.lang.reflect.Field;

import jos.src.com.free.custom.CustomAboutDialogBuilder;
import jos.src.com.free.pref.Preferences;

import yuku.ambilwarna.AmbilWarnaDialog;

public class DigitalMain extends Activity {
	/**
	 * Current digit colour; it is passed as the starting colour of the picker dialog.
	 */
	int color = 0;
	boolean twelveHour = false;
	boolean nightMode = false;
	private ClockSurfaceView clockView = null;

	private static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	private PowerManager pm = null;
	/**
	 * Keeps the screen on while the activity is resumed; night mode swaps it for a dim lock.
	 */
	private WakeLock wl;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;

		switch (item.getItemId()) {

		case R.id.ClockOptions:

			Intent settingsActivity = new Intent(getBaseContext(),
					Preferences.class);
			startActivity(settingsActivity);
			retVal = true;
			break;
		case R.id.About:
			try {

				// create declares NameNotFoundException; if it is thrown, no dialog appears, but
				// the item still counts as handled.
				AlertDialog aboutDialog = CustomAboutDialogBuilder.create(this);

				aboutDialog.show();

			} catch (NameNotFoundException e) {

				e.printStackTrace();

			}

			retVal = true;

			break;
		default:

			retVal = super.onOptionsItemSelected(item);

			break;

		}

		return retVal;

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AmbilWarnaDialog dialog;
		switch (item.getItemId()) {
		case R.id.TwelveHour:
			item.setChecked(twelveHour);
			// Flips the mode and passes it to the thread, which swaps its formatter; onPause later
			// saves the value it reads back from the thread.
			twelveHour = !twelveHour;
			clockView.getThread().setTimeFormat(twelveHour);
			return true;

		case R.id.SelectColor:
			dialog = new AmbilWarnaDialog(this,color, clockView.ambilListener);
			dialog.show();
			return true;

		case R.id.Night:
			// The held lock is released before the new one is made, so only one lock is active at
			// a time.
			wl.release();
			if (nightMode) {
				SetBackLightAndButton(1.0f);
				wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
						"DoNotDimScreen");
				nightMode = false;
			} else {

				// A brightness of 0.01 together with a dim wake lock keeps the clock visible but
				// nearly dark.
				SetBackLightAndButton(.01f);

				wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
						"NightMode");
				nightMode = true;
			}
			wl.acquire();
			return true;

		default:
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		menu.setHeaderTitle("Clock Options");
		// The check marks are restored from the fields each time the menu is built.
		menu.findItem(R.id.Night).setChecked(nightMode);
		menu.findItem(R.id.TwelveHour).setChecked(twelveHour);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.optionmenumain, menu);
		return true;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
				"DoNotDimScreen");

		SharedPreferences settings = getSharedPreferences(
				getString(R.string.prefsName), MODE_PRIVATE);

		// Colour, background colours and image live in the named preference file; the time format
		// lives in the default preferences.
		color = settings.getInt(getString(R.string.colorPref), 0x66FF);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		twelveHour = prefs.getBoolean(getString(R.string.timeFormatPref), false);
		AdView adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);

		setContentView(R.layout.main);

		FrameLayout layout = (FrameLayout) findViewById(R.id.FrameLayout01);
		FrameLayout.LayoutParams adsParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL);

		layout.addView(adView, adsParams);
		AdRequest adreq = new AdRequest();

		adreq.setTesting(true);
		adView.loadAd(adreq);

		clockView = (ClockSurfaceView) findViewById(R.id.clock);
		
		clockView.getThread().setBackColor1(settings.getInt(getString(R.string.backcolor1),0xff0000ff));
		clockView.getThread().setBackColor2(settings.getInt(getString(R.string.backcolor2),0xff0000ff));
		clockView.getThread().setColor(color);
		clockView.getThread().setTimeFormat(twelveHour);
		// Both background colours default to the same blue if they were never saved.
		clockView.getThread().setBackImage(settings.getInt("Background",R.drawable.backnew));
		registerForContextMenu(clockView);
	}

	@Override
	protected void onPause() {
		// Save data for restoring based on user preferences
		SharedPreferences settings = getSharedPreferences(
				getString(R.string.prefsName), MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(getString(R.string.colorPref), clockView.getThread()
				.getColor());
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean(getString(R.string.timeFormatPref), clockView
				.getThread().getTimeFormat());

		// commit writes synchronously, so the values are saved before the activity is paused.
		editor.commit();
		prefsEditor.commit();
		super.onPause();
		// Drawing stops and the wake lock is released here, paired with acquire in onResume.
		clockView.getThread().pause();
		wl.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences settings = getSharedPreferences(
				getString(R.string.prefsName), MODE_PRIVATE);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		twelveHour = prefs.getBoolean(getString(R.string.timeFormatPref), false);
		// Refreshes the fields used by the menus and the picker; the thread keeps the values it
		// already has.
		color = settings.getInt(getString(R.string.colorPref), 0x66FF);
		wl.acquire();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@SuppressLint("NewApi")
	private void SetBackLightAndButton(float val) {
		Window win = this.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		winParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		winParams.screenBrightness = val;

		// Below API 8 buttonBrightness is reached through reflection; a lookup failure is only
		// logged.
		if (Build.VERSION.SDK_INT < 8) {
			try {
				Field buttonBrightness = winParams.getClass().getField(
						"buttonBrightness");
				buttonBrightness.set(winParams, val);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.screenBrightness = val;
			// When dimmed, key backlights are turned off entirely; at full brightness they follow
			// the screen value.
			if (val < 1f) {
				lp.buttonBrightness = 0f;
			} else {
				lp.buttonBrightness = val;
			}
			getWindow().setAttributes(lp);
		}
		win.setAttributes(winParams);
	}
}
