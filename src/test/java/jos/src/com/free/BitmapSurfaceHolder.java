/*
 * Every lockCanvas wraps the one 320 by 470 bitmap, so each frame draws over the last and a test
 * reads the newest. Every unlockCanvasAndPost adds a permit to posted, which a test can wait on.
 * The other holder calls do nothing, and getSurface gives null.
 */
package jos.src.com.free;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.concurrent.Semaphore;

/** The device's part: a surface whose canvas draws into a Bitmap and that counts posted frames. */
class BitmapSurfaceHolder implements SurfaceHolder {
	final Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
	/**
	 * Starts with no permits, so an acquire succeeds only after a frame is posted.
	 */
	final Semaphore posted = new Semaphore(0);

	public Canvas lockCanvas(Rect dirty) {
		return new Canvas(bitmap);
	}

	public Canvas lockCanvas() {
		return new Canvas(bitmap);
	}

	public void unlockCanvasAndPost(Canvas canvas) {
		posted.release();
	}

	public void addCallback(Callback callback) {
	}

	public void removeCallback(Callback callback) {
	}

	public boolean isCreating() {
		return false;
	}

	public void setType(int type) {
	}

	public void setFixedSize(int width, int height) {
	}

	public void setSizeFromLayout() {
	}

	public void setFormat(int format) {
	}

	public void setKeepScreenOn(boolean screenOn) {
	}

	public Surface getSurface() {
		return null;
	}

	public Rect getSurfaceFrame() {
		return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}
}
