/*
 * A view that paints one filled rectangle in a single color, which SetColor updates before
 * requesting a redraw.
 */
package jos.src.com.free.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.View;

public class CustomDrawableView extends View {
    private ShapeDrawable mDrawable;
    private int color = 0xFF00FF00;

    public CustomDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);        
        setup();
    }

    public CustomDrawableView(Context context) {
        super(context);
        setup();
    }

    public CustomDrawableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		 setup();
	}

	@Override
    protected void onDraw(Canvas canvas) {
        // The bounds are reset on every draw to a square anchored top-left whose side is the view
        // height, so a view 60 wide and 30 tall draws a 30 by 30 square.
        mDrawable.setBounds(0, 0, getHeight(), getHeight());        
        mDrawable.draw(canvas);
    }
    
    public void SetColor(int color)
    {
    	this.color = color;
    	mDrawable.getPaint().setColor(color);
    	// invalidate schedules onDraw so the new color shows.
    	this.invalidate();
    }
    
    private void setup()
    {
    	  int x = 10;
          int y = 10;
          mDrawable = new ShapeDrawable(new RectShape());
          mDrawable.getPaint().setColor(color);
          // During construction the width and height are still 0, which gives bounds (10,10,0,0);
          // onDraw replaces these before anything is drawn.
          mDrawable.setBounds(x, y, this.getWidth(), this.getHeight());
    }
}
