/*
 * Tests the Preferences screen through rows made straight from its list adapter. Row 1 is the
 * background colour with a swatch, row 2 opens BackgroundActivity for a result, and rows 3 and 4
 * hold galleries, one inline and one in a dialog. Stored values are read from the named
 * preferences, and the colour dialog is driven by DigitalMainTest's helpers.
 */
package jos.src.com.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ListView;

import jos.src.com.free.pref.BackgroundActivity;
import jos.src.com.free.pref.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * JUnit builds a new instance for each test, so each test gets its own resumed Preferences
	 * activity.
	 */
	private final ListView list = Robolectric.setupActivity(Preferences.class).getListView();

	/** The settings row at the position, made and bound as the list makes it. */
	private View row(int position) {
		// A null convertView makes the adapter build and bind a fresh row rather than reuse one.
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Lays the swatch out at 30 by 30, draws it into a bitmap and takes the centre pixel; real
	 * pixels need the native graphics mode.
	 */
	private static int swatchColour(View swatch) {
		Bitmap drawn = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
		swatch.layout(0, 0, 30, 30);
		swatch.draw(new Canvas(drawn));
		return drawn.getPixel(15, 15);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void backgroundColourOkStoresTheColourUnderItsKeyAndRepaintsCancelLeavesBoth() {
		ViewGroup colourRow = (ViewGroup) row(1);
		View swatch = colourRow.getChildAt(1);
		assertEquals(0xff0000ff, swatchColour(swatch));
		colourRow.performClick();
		// Cleared once the dialog is open, so any invalidation seen below comes from the OK
		// handling.
		shadowOf(swatch).clearWasInvalidated();
		// Red 0xff over the starting 0xff0000ff gives 0xffff00ff.
		DigitalMainTest.pickRed(0xff, AlertDialog.BUTTON_POSITIVE);
		assertEquals(0xffff00ff, DigitalMainTest.settings().getInt("backcolor2", 0));
		assertTrue(shadowOf(swatch).wasInvalidated());
		assertEquals(0xffff00ff, swatchColour(swatch));

		colourRow.performClick();
		// Cancel with red 0 would have given back 0xff0000ff.
		DigitalMainTest.pickRed(0, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(0xffff00ff, DigitalMainTest.settings().getInt("backcolor2", 0));
		assertEquals(0xffff00ff, swatchColour(swatch));
	}

	@Test
	public void backgroundImageSetStoresTheChosenBackgroundCancelStoresNothing() {
		list.performItemClick(row(2), 2, 2);
		ShadowActivity.IntentForResult started = shadowOf((Activity) list.getContext()).getNextStartedActivityForResult();
		assertEquals(BackgroundActivity.class.getName(), started.intent.getComponent().getClassName());

		// The recorded intent is replayed to build the chooser as the row started it.
		BackgroundActivity chooser = Robolectric.buildActivity(BackgroundActivity.class, started.intent).setup().get();
		Gallery gallery = chooser.findViewById(R.id.gallery);
		assertEquals(8, gallery.getAdapter().getCount());
		// A null view is enough, as the listener reads only the position; item 2 is backcircle.
		gallery.performItemClick(null, 2, 2);
		chooser.findViewById(R.id.setBack).performClick();
		assertEquals(R.drawable.backcircle, DigitalMainTest.settings().getInt("Background", 0));
		assertTrue(chooser.isFinishing());

		chooser = Robolectric.buildActivity(BackgroundActivity.class, started.intent).setup().get();
		((Gallery) chooser.findViewById(R.id.gallery)).performItemClick(null, 5, 5);
		// Position 5 was tapped, yet after Cancel the stored value is still backcircle.
		chooser.findViewById(R.id.cancelBack).performClick();
		assertEquals(R.drawable.backcircle, DigitalMainTest.settings().getInt("Background", 0));
		assertTrue(chooser.isFinishing());
	}

	@Test
	public void backgroundGalleryRowsBindTheirGalleries() {
		View galleryRow = row(3);
		assertEquals(8, ((Gallery) galleryRow.findViewById(R.id.gallery)).getAdapter().getCount());
		galleryRow.findViewById(R.id.switcher1).performClick();
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());

		list.performItemClick(row(4), 4, 4);
		Gallery inDialog = ShadowDialog.getLatestDialog().findViewById(R.id.gallery);
		assertEquals(8, inDialog.getAdapter().getCount());
	}
}
