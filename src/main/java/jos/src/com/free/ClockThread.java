/*
 * Draws a digital clock onto a SurfaceHolder in a loop that runs about every 20 ms. Each frame is
 * built in an off-screen bitmap and then copied to the surface canvas. The bitmap gets a diagonal
 * two-colour gradient, the scaled background image and a faint ghost of every segment ("88:88",
 * "88", AM, PM). The current time, seconds and AM/PM are then drawn on top in the chosen colour
 * with a glow. Width and height must be set, and setRunning(true) called, before start(), because
 * run() sizes its bitmap once from them. pause() and setRunning share mState, and the loop only
 * draws while it is STATE_RUNNING.
 */
package jos.src.com.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClockThread extends Thread {

	public static final int STATE_PAUSE = 1;
	public static final int STATE_READY = 2;
	public static final int STATE_RUNNING = 3;
	private SurfaceHolder mSurfaceHolder = null;
	/**
	 * Loop condition for run(); clearing it lets the thread finish after its current frame.
	 */
	private volatile boolean mRun = false;
	private Handler mHandler = null;
	private Context mContext = null;
	private volatile int mState = STATE_READY;
	private int height = 0;
	private int width = 0;
	private Bitmap buffer = null;
	private Canvas bufferCanvas = null;
	private Format formatter = new SimpleDateFormat("hh:mm");
	private Format secondsF = new SimpleDateFormat("ss");
	private int largeFont = 0;
	private int smallFont = 0;
	private int smallerFont = 0;
	/**
	 * Colour of the digits; each frame reads it again, so setColor takes effect on the next frame.
	 */
	private int curColor = 	0x66FF;
	private int backId = R.drawable.backbutter;
	float LARGE_FONT_DIP=165;
	float SMALL_FONT_DIP=66.66f;
	float SMALLER_FONT_DIP=44.44f;
	float scale=0;
	private boolean twelveHour = true;
	private int bColor1 = 0xff0000ff;
	private int bColor2 = 0xffff0000;
	private Bitmap background = null;
	BlurMaskFilter filter = null;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	List<Bitmap> maps = new ArrayList<Bitmap>();
	private Typeface mFace;
	public ClockThread(SurfaceHolder surfaceHolder, Context context,
			Handler handler) {
		mSurfaceHolder = surfaceHolder;
		mHandler = handler;
		mContext = context;

		
        // Get the density of this device, useful for dynamic DIP to Pixel text sizing
        scale = context.getResources().getDisplayMetrics().density;


		// DIP to pixels rounded to nearest, e.g. density 1.5 gives 66.66*1.5+0.5 = 100.49, so 100
		// px; smallerFont gives 67 px.
		smallFont = (int) (SMALL_FONT_DIP * scale+ 0.5f);
		smallerFont = (int) (SMALLER_FONT_DIP * scale+ 0.5f);
		mPaint.setTextSize(largeFont);
		mPaint.setColor(curColor);
		// SOLID blur keeps the glyph opaque and adds a 15 px glow around it.
		filter = new BlurMaskFilter(15, BlurMaskFilter.Blur.SOLID);
		mPaint.setMaskFilter(filter);
		mFace=Typeface.createFromAsset(context.getAssets(), "d7m.ttf");
		mFace = Typeface.create(mFace, Typeface.BOLD);
		mPaint.setTypeface(mFace);
	}

	public void run() {

		mState=STATE_RUNNING;
		Canvas c = null;

		// The buffer and background are made once per run, so the size and setBackImage must be
		// set before start; createBitmap rejects a zero width or height.
		buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		background = BitmapFactory.decodeResource(mContext.getResources(),
				backId);
		while (mRun) {
			if (mState == ClockThread.STATE_RUNNING) {
				c = null;
				try {
					// The sleep paces frames at roughly 50 per second at most; an interrupt skips
					// this frame and the loop continues.
					Thread.sleep(20);

					c = mSurfaceHolder.lockCanvas(null);
					bufferCanvas = new Canvas(buffer);
					// Drawing holds the holder lock that pause() also takes, so a state change
					// never lands in the middle of a frame.
					synchronized (mSurfaceHolder) {
						doDraw(c);

					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// Post only a canvas that was actually locked; the finally still runs when the
					// sleep is interrupted.
					if (c != null) {
						mSurfaceHolder.unlockCanvasAndPost(c);
					}
				}
			}
		}
	}

	public void pause() {
		// Only a running clock can be paused; in STATE_PAUSE the run loop keeps spinning without
		// drawing until setRunning sets the state back to running.
		synchronized (mSurfaceHolder) {
			if (mState == ClockThread.STATE_RUNNING)
				mState = ClockThread.STATE_PAUSE;
		}

	}

	private void doDraw(Canvas canvas) {
		Date d = new Date();
		int hour = d.getHours();
		String text = formatter.format(d);
		String seconds = secondsF.format(d);
		mPaint.setMaskFilter(filter);
		mPaint.setAlpha(255);
		mPaint.setColor(curColor);
		// Sizes come from "88:88", the widest layout, so the digits do not jump in size or
		// position as the time changes.
		setTextSize(mPaint, "88:88", scale); //Get optimum text size.
		setTextScale(mPaint, "88:88");
		buffer.eraseColor(Color.TRANSPARENT);
		bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		float[] hsv = new float[3];
		Color.colorToHSV(curColor, hsv);
		// Drops brightness to 20% to get a dark shade of the clock colour for the tint and the
		// ghost segments.
		hsv[2] *= 0.2; // value component
	
		drawGradient(bufferCanvas);
		bufferCanvas.drawBitmap(Bitmap.createScaledBitmap(background, width,
				height, false), 0, 0, new Paint());
		// Alpha 20 of 255 lays a faint dark wash of the clock colour over the background.
		bufferCanvas.drawARGB(20, Color.red(Color.HSVToColor(hsv)),
				Color.green(Color.HSVToColor(hsv)),
				Color.blue(Color.HSVToColor(hsv)));
		hsv = new float[3];
		Color.colorToHSV(curColor, hsv);
		hsv[2] *= 0.2; // value component

		mPaint.setMaskFilter(null);
		mPaint.setColor(Color.HSVToColor(hsv));
		// Unlit segments: drawn without glow at alpha 70, in the same spots as the live text, so
		// lit digits cover them.
		mPaint.setAlpha(70);
		bufferCanvas.drawText("88:88", width * 0.03f, height * 0.73f, mPaint);
		mPaint.setTextSize(smallFont);
		bufferCanvas.drawText("88", width * 0.9f, height * 0.73f, mPaint);
		mPaint.setTextSize(smallerFont);
		bufferCanvas.drawText("AM", width * 0.9f, height * 0.38f, mPaint);
		bufferCanvas.drawText("PM", width * 0.9f, height * 0.48f, mPaint);

		mPaint.setMaskFilter(filter);
		mPaint.setAlpha(255);
		// Refilling hsv from curColor undoes the 20% darkening, so the live digits use the full
		// colour.
		Color.colorToHSV(curColor, hsv);
		mPaint.setColor(Color.HSVToColor(hsv));
		setTextSize(mPaint, "88:88", scale);
		setTextScale(mPaint, "88:88");
		// A leading zero becomes a space, e.g. "09:45" is drawn as " 9:45", which keeps the
		// remaining digits aligned over their ghost segments.
		if (text.indexOf("0") == 0) {
			text = " " + text.substring(1);
		}
		bufferCanvas.drawText(text, width * 0.03f, height * 0.73f, mPaint);
		mPaint.setTextSize(smallFont);
		bufferCanvas.drawText(seconds, width * 0.9f, height * 0.73f, mPaint);

		mPaint.setTextSize(smallerFont);

		// Only one of AM/PM is lit, chosen from the 24-hour hour; for example, 13 lights PM.
		if (hour >= 12) {

			bufferCanvas.drawText("PM", width * 0.9f, height * 0.48f, mPaint);
		} else {
			bufferCanvas.drawText("AM", width * 0.9f, height * 0.38f, mPaint);
		}
		// The surface is cleared first so that the buffer, which includes its own background,
		// fully replaces the previous frame.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		canvas.drawBitmap(buffer, 0, 0, null);

		mPaint.setTextSize(largeFont);
	}

	private void drawGradient(Canvas canvas) {
		int[] colors = { bColor1, bColor2 };
		// Paints the whole surface with a linear blend from the top-left bColor1 to the
		// bottom-right bColor2, under the background bitmap.
		GradientDrawable gradient = new GradientDrawable(
				GradientDrawable.Orientation.TL_BR, colors);
		gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		gradient.setGradientCenter(width / 2f, height / 2f);
		gradient.setDither(true);
		// This call replaces the centre set two lines earlier.
		gradient.setGradientCenter(-0.1f, -0.1f);
		Rect bounds = new Rect();
		bounds.set(0,0,width,height);
		
		gradient.setBounds(bounds);
		gradient.draw(canvas);
	}

	public void setRunning(boolean b) {
		mRun = b;
		// Also sets the state to running, so calling it resumes a paused clock.
		mState = STATE_RUNNING;
	}

	public void setHeight(int newHeight) {
		height = newHeight;
	}

	public void setWidth(int newWidth) {
		width = newWidth;
	}

	public void setColor(int color) {
		curColor = color;

	}
	public void setBackColor1(int color){
		bColor1 = color;
	}
	public void setBackColor2(int color){
		bColor2 = color;
	}
	public void setBackImage(int id){
		backId=id;
	}
	public int getColor() {
		return curColor;
	}

	public boolean getTimeFormat() {
		return twelveHour;
	}

	/**
	 * "hh" gives 01–12 and "HH" gives 00–23; the new formatter is used from the next frame.
	 */
	public void setTimeFormat(boolean twelveMode) {
		twelveHour = twelveMode;
		if(twelveHour){
			formatter = new SimpleDateFormat("hh:mm");
		} else {
			formatter = new SimpleDateFormat("HH:mm");
		}
		
	}


	/**
	 * Measures at size 100 and scales linearly so the text is 70% of the surface height; e.g.
	 * height 480 wants 336 px, and if the text measures 70 px then 336/70*100 gives size 480.
	 */
	private void setTextSize(Paint paint, String text, float scale) {

		paint.setTextSize(100);
		paint.setTextScaleX(1);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);

		// Same height regardless of string content
		int text_h = bounds.bottom - bounds.top;

		float preferred_h = height * 0.7f;
		
		float ratio = preferred_h / text_h;
		float new_size = 100 * ratio;

		
		// Set the paint for that size.
		paint.setTextSize(new_size);
	}
	/**
	 * Stretches or squeezes the glyphs horizontally to fill 80% of the width at the current size;
	 * e.g. width 800 wants 640 px, and if the text is 1280 px wide the X scale becomes 0.5.
	 */
	void setTextScale(Paint paint, String text){
		paint.setTextScaleX(1);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
    	int text_w = bounds.right - bounds.left;
   
    	float preferred_w = (float)(width*0.8);

    	float ratio = preferred_w / text_w;
    	paint.setTextScaleX(ratio);
	}
}
