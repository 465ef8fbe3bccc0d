/*
 * Owns one ClockThread for the view's whole life. surfaceCreated hands it the laid-out size and
 * sets it running, and starts it on the first call only. surfaceDestroyed pauses it, and leaving
 * the window stops it and waits for it to end. The colour listener forwards each picked colour to
 * the same thread.
 */
package jos.src.com.free;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Surface that the clock is drawn on. The render thread is made at once, so that DigitalMain can
 * configure it before the surface exists; it is sized and run when the surface is created, and
 * ends when the view leaves its window with the activity.
 */
public class ClockSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	private ClockThread thread;

	/** Gives the colour chosen in the colour dialog to the render thread. */
	public AmbilWarnaDialog.OnAmbilWarnaListener ambilListener = new AmbilWarnaDialog.OnAmbilWarnaListener() {

		@Override
		public void onOk(AmbilWarnaDialog dialog, int color) {
			thread.setColor(color);
		}

		@Override
		public void onCancel(AmbilWarnaDialog dialog) {
		}
	};

	public ClockSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		// new Handler() is tied to the looper of the thread that builds the view.
		thread = new ClockThread(holder, context, new Handler());
	}

	public ClockThread getThread() {
		return thread;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The size is read here rather than in the constructor, where width and height are still 0
		// before layout.
		thread.setWidth(getWidth());
		thread.setHeight(getHeight());
		// setRunning(true) also resumes a thread that onPause paused; a thread starts once only.
		thread.setRunning(true);
		if (thread.getState() == Thread.State.NEW) {
			thread.start();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The thread is only paused, so the next surfaceCreated resumes it; a finished Thread
		// could not be started again.
		thread.pause();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		thread.setRunning(false);
		// join is retried after each interruption, so detaching returns only once the thread has
		// ended.
		boolean retry = true;
		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}
}
