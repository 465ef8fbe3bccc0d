/*
 * Runs ClockThread against BitmapSurfaceHolder under Robolectric. The first test goes through
 * DigitalMain and its view with saved colours. It reads the bitmap for a red-to-blue gradient and
 * green digits, and checks that pausing stops frames, resuming draws again and destroying the
 * activity ends the thread. The second test draws one frame at a chosen local hour by moving the
 * default time zone, then reads the text from the canvas's recorded draw calls.
 */
package jos.src.com.free;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ClockThreadTest {

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void clockDrawsGradientAndDigitsAgainAfterPauseAndEndsWithTheActivity() throws Exception {
		DigitalMainTest.settings().edit().putInt("backcolor1", Color.RED).putInt("backcolor2", Color.BLUE)
				.putInt("colorPref", Color.GREEN).putInt("Background", R.drawable.backbutter).commit();
		ActivityController<DigitalMain> controller = Robolectric.buildActivity(DigitalMain.class).setup();
		ClockSurfaceView view = controller.get().findViewById(R.id.clock);
		BitmapSurfaceHolder surface = new BitmapSurfaceHolder();
		// Swaps the thread's holder for the bitmap one by reflection, so the field name must match
		// ClockThread's.
		ReflectionHelpers.setField(view.getThread(), "mSurfaceHolder", surface);

		view.surfaceCreated(surface);
		assertTrue(surface.posted.tryAcquire(10, TimeUnit.SECONDS));
		controller.pause();
		// The sleep lets a frame already underway post before the drain, so any permit after the
		// drain means drawing went on while paused.
		Thread.sleep(200);
		surface.posted.drainPermits();
		assertFalse(surface.posted.tryAcquire(200, TimeUnit.MILLISECONDS));

		int topLeft = surface.bitmap.getPixel(2, 2);
		assertTrue(Color.red(topLeft) > 200 && Color.blue(topLeft) < 60);
		int bottomRight = surface.bitmap.getPixel(317, 467);
		assertTrue(Color.blue(bottomRight) > 200 && Color.red(bottomRight) < 60);
		boolean digits = false;
		for (int x = 0; x < 320 && !digits; x++) {
			for (int y = 0; y < 470 && !digits; y++) {
				int pixel = surface.bitmap.getPixel(x, y);
				digits = Color.green(pixel) > 220 && Color.red(pixel) < 60 && Color.blue(pixel) < 60;
			}
		}
		assertTrue(digits);

		controller.resume();
		// Robolectric makes no surface on resume, so surfaceCreated is called by hand to set the
		// thread running again.
		view.surfaceCreated(surface);
		assertTrue(surface.posted.tryAcquire(10, TimeUnit.SECONDS));
		controller.pause().stop().destroy();
		// destroy detaches the view, and its onDetachedFromWindow joins the thread, so the thread
		// has ended by this point.
		assertFalse(view.getThread().isAlive());
	}

	@Test
	public void timeIsDrawnInTheChosenFormatWithoutLeadingZeroAndWithAmOrPm() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		try {
			assertEquals(asList(" 9", "AM"), drawnHourAndHalf(9, false));
			assertEquals(asList("15", "PM"), drawnHourAndHalf(15, false));
			assertEquals(asList(" 3", "PM"), drawnHourAndHalf(15, true));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** Draws one frame at the given local hour; returns the lit hour digits and the lit AM or PM. */
	private static List<String> drawnHourAndHalf(int hour, boolean twelveHour) throws Exception {
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// The offset is the wanted hour less the UTC hour, mod 24: at 11 UTC, hour 9 gives (9 - 11
		// + 24) % 24 = 22, so the zone is GMT+22:00.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:00", (hour - utcHour + 24) % 24)));
		BitmapSurfaceHolder surface = new BitmapSurfaceHolder();
		ClockThread thread = new ClockThread(surface, RuntimeEnvironment.getApplication(), null);
		thread.setWidth(320);
		thread.setHeight(470);
		thread.setTimeFormat(twelveHour);
		thread.setRunning(true);
		thread.start();
		assertTrue(surface.posted.tryAcquire(10, TimeUnit.SECONDS));
		thread.setRunning(false);
		thread.join();
		ShadowCanvas frame = shadowOf((Canvas) ReflectionHelpers.getField(thread, "bufferCanvas"));
		// Draw events 4 and 6 are taken as the hour and the AM or PM, so this follows
		// ClockThread's order of drawText calls; a one-digit hour is padded with a space.
		return asList(frame.getDrawnTextEvent(4).text.substring(0, 2), frame.getDrawnTextEvent(6).text);
	}
}
