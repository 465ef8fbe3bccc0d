/*
 * Exercises DigitalMain through Robolectric. Start-up hands saved settings to the clock thread and
 * holds a wake lock while resumed. The clock's long-press menu toggles the 12-hour format and
 * night mode and opens the colour dialog, and the options menu opens settings and About. The
 * static helpers are shared with the other tests, and a later activity in the same test sees the
 * preferences an earlier one wrote, which the restart checks rely on.
 */
package jos.src.com.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.PowerManager.WakeLock;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.SeekBar;

import com.google.ads.AdView;

import jos.src.com.free.pref.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DigitalMainTest {

	/**
	 * These are the named preferences that BackgroundActivity writes and DigitalMain reads, not
	 * the default ones.
	 */
	static SharedPreferences settings() {
		Context app = RuntimeEnvironment.getApplication();
		return app.getSharedPreferences(app.getString(R.string.prefsName), Context.MODE_PRIVATE);
	}

	static ClockThread thread(DigitalMain activity) {
		return ((ClockSurfaceView) activity.findViewById(R.id.clock)).getThread();
	}

	/** Long-presses the clock and chooses the item from its menu; returns whether it showed checked. */
	static boolean chooseFromClockMenu(DigitalMain activity, int id) {
		// The long press shows the context menu as an alert dialog whose list rows are the menu
		// items.
		activity.findViewById(R.id.clock).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			MenuItem item = (MenuItem) items.getItem(i);
			if (item.getItemId() == id) {
				// Read before the click, so this is the state the click toggles from.
				boolean checked = item.isChecked();
				shadowOf(menu).clickOnItem(i);
				// Runs whatever the click posted to the main looper before the caller asserts.
				shadowOf(Looper.getMainLooper()).idle();
				return checked;
			}
		}
		throw new AssertionError("no such item");
	}

	/** Sets the red slider of the open colour dialog and presses the button. */
	static void pickRed(int red, int button) {
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// The colour dialog's layout sits in the alert's custom frame; inside it, child 0 is the
		// swatch and child 1 is the red slider.
		ViewGroup sliders = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
		((SeekBar) sliders.getChildAt(1)).setProgress(red);
		// The button runs the dialog's onOk with the colour of all three sliders, or runs its
		// onCancel.
		picker.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsClockAndBannerHandsSavedSettingsToThreadAndHoldsWakeLockWhileResumed() {
		// A distinct value for each setting lets each assertion tell which one reached the thread.
		settings().edit().putInt("colorPref", 0xff123456).putInt("backcolor1", 0xff111111)
				.putInt("backcolor2", 0xff222222).putInt("Background", R.drawable.backstars).commit();
		// The time format is kept in the default preferences, apart from the named ones.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("timeFormatPref", true).commit();
		ActivityController<DigitalMain> controller = Robolectric.buildActivity(DigitalMain.class).setup();
		DigitalMain activity = controller.get();

		FrameLayout frame = activity.findViewById(R.id.FrameLayout01);
		// The clock is the first child and the banner is added above it.
		assertTrue(frame.getChildAt(0) instanceof ClockSurfaceView);
		assertTrue(frame.getChildAt(1) instanceof AdView);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		ClockThread thread = thread(activity);
		assertEquals(0xff123456, thread.getColor());
		assertTrue(thread.getTimeFormat());
		assertEquals(0xff111111, (int) ReflectionHelpers.getField(thread, "bColor1"));
		assertEquals(0xff222222, (int) ReflectionHelpers.getField(thread, "bColor2"));
		assertEquals(R.drawable.backstars, (int) ReflectionHelpers.getField(thread, "backId"));

		// The latest lock is the one taken on resume; pausing must release it.
		WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		controller.pause();
		assertFalse(lock.isHeld());
	}

	@Test
	public void twelveHourTogglesTheFormatAndIsKeptAcrossRestarts() {
		ActivityController<DigitalMain> controller = Robolectric.buildActivity(DigitalMain.class).setup();
		// A fresh activity shows the item unchecked, and choosing it turns the 12-hour format on.
		assertFalse(chooseFromClockMenu(controller.get(), R.id.TwelveHour));
		assertTrue(thread(controller.get()).getTimeFormat());
		controller.pause().stop().destroy();

		// A new activity reads the format back and shows the item checked, and choosing it again
		// turns the format off.
		DigitalMain again = Robolectric.setupActivity(DigitalMain.class);
		assertTrue(thread(again).getTimeFormat());
		assertTrue(chooseFromClockMenu(again, R.id.TwelveHour));
		assertFalse(thread(again).getTimeFormat());
	}

	@Test
	public void selectColorOkSetsTheDigitColourAndIsKeptCancelChangesNothing() {
		ActivityController<DigitalMain> controller = Robolectric.buildActivity(DigitalMain.class).setup();
		DigitalMain activity = controller.get();
		chooseFromClockMenu(activity, R.id.SelectColor);
		pickRed(0xff, AlertDialog.BUTTON_POSITIVE);
		// The dialog opens on the current colour and only red is set to 0xff, so 0xffff66ff means
		// the starting colour had green 0x66 and blue 0xff.
		assertEquals(0xffff66ff, thread(activity).getColor());

		chooseFromClockMenu(activity, R.id.SelectColor);
		pickRed(0, AlertDialog.BUTTON_NEGATIVE);
		// Cancel with red 0 would have given 0xff0066ff, so the unchanged colour shows Cancel
		// applied nothing.
		assertEquals(0xffff66ff, thread(activity).getColor());
		controller.pause().stop().destroy();

		// A new activity gets the colour back, so OK also saved it.
		assertEquals(0xffff66ff, thread(Robolectric.setupActivity(DigitalMain.class)).getColor());
	}

	@Test
	public void nightModeDimsAndSwapsToTheDimWakeLockThenRestores() {
		DigitalMain activity = Robolectric.setupActivity(DigitalMain.class);
		WakeLock bright = ShadowPowerManager.getLatestWakeLock();

		assertFalse(chooseFromClockMenu(activity, R.id.Night));
		WindowManager.LayoutParams window = activity.getWindow().getAttributes();
		// Night mode drops the screen to 0.01 and the button lights to 0, and turning it off sets
		// both back to 1.
		assertEquals(0.01f, window.screenBrightness, 0);
		assertEquals(0f, window.buttonBrightness, 0);
		// Night mode takes a new lock tagged NightMode and releases the bright one; turning it off
		// takes a DoNotDimScreen lock and releases the dim one.
		WakeLock dim = ShadowPowerManager.getLatestWakeLock();
		assertEquals("NightMode", shadowOf(dim).getTag());
		assertTrue(dim.isHeld());
		assertFalse(bright.isHeld());

		assertTrue(chooseFromClockMenu(activity, R.id.Night));
		window = activity.getWindow().getAttributes();
		assertEquals(1f, window.screenBrightness, 0);
		assertEquals(1f, window.buttonBrightness, 0);
		assertEquals("DoNotDimScreen", shadowOf(ShadowPowerManager.getLatestWakeLock()).getTag());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertFalse(dim.isHeld());
	}

	@Test
	public void clockOptionsOpensTheSettingsScreen() {
		DigitalMain activity = Robolectric.setupActivity(DigitalMain.class);
		// clickMenuItem runs the options-menu selection without opening the menu.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.ClockOptions));
		assertEquals(Preferences.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutShowsTheNameVersionAndText() {
		DigitalMain activity = Robolectric.setupActivity(DigitalMain.class);
		assertTrue(shadowOf(activity).clickMenuItem(R.id.About));
		ShadowAlertDialog about = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(activity.getString(R.string.app_name), about.getTitle().toString());
		// 1.0 is the version name the test expects from the manifest.
		assertTrue(about.getMessage().toString().contains("1.0"));
		assertTrue(about.getMessage().toString().contains(activity.getString(R.string.about)));
	}
}
