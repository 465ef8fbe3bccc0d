/*
 * A preference row built in code: a title text beside a colored square, where a tap on the text,
 * the square or the row opens an AmbilWarna color dialog that starts from the current color.
 * Confirming the dialog repaints the square, commits the int to the app's named preferences file
 * and calls notifyChanged so the row is bound again. onCreateView has to run before onBindView or
 * onOk, because those use the square it creates.
 */
package jos.src.com.free.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import jos.src.com.free.R;

import yuku.ambilwarna.AmbilWarnaDialog;

//This Preference lets the user pick a color from an AmbilWarnaDialog, and saves the choice
//(an Integer color value) to the SharedPreferences.
public class CustomColorPreference extends Preference implements View.OnClickListener, AmbilWarnaDialog.OnAmbilWarnaListener{
	
 CustomDrawableView draw;
  Context			context;
  Button colorButton;
  LinearLayout linear;
  TextView text;
  /**
   * This starts as green, and the two-argument constructor replaces it with the saved color or, if
   * none is saved, opaque blue (0xff0000ff).
   */
  int color = 0xFF00FF00;
  String title = "";
  SharedPreferences preferences = null;
  String key = "";
  
  public CustomColorPreference(Context context, AttributeSet attrs) {
      super(context, attrs);
     // Every constructor opens the same private preferences file, named by the prefsName string
     // resource.
     preferences = context.getSharedPreferences(context.getString(R.string.prefsName), Context.MODE_PRIVATE);
     // android:key is given as a string resource reference ("@<id>")
     key = context.getString(Integer.parseInt( attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "key").replace("@","")));
     // The title is the raw attribute text with @ removed and is not resolved as a resource, so
     // @string/x would show as string/x.
     title = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "title").replace("@","");
     // The saved color is read under the resolved key, and getInt throws ClassCastException if a
     // non-int value is stored there.
     color =  preferences.getInt(key, 0xff0000ff);
      setup(context);
  }

  /**
   * Only the two-argument constructor loads the title and the saved color. Every constructor
   * stores the color under getKey(): the android:key, or what setKey gives.
   */
  public CustomColorPreference(Context context) {
      super(context);
      preferences = context.getSharedPreferences(context.getString(R.string.prefsName), Context.MODE_PRIVATE);

      setup(context);
  }

  public CustomColorPreference(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      preferences = context.getSharedPreferences(context.getString(R.string.prefsName), Context.MODE_PRIVATE);

      setup(context);
  }

  /**
   * Keeps the context for building views in onCreateView and for creating the dialog in onClick.
   */
  private void setup(Context context) {
      this.context = context;
      
  }
  
  @Override
protected void onBindView(View view) {
	  
	  super.onBindView(view);
	  
	  // The framework calls onCreateView before binding a new view, so draw exists here; the
	  // current color is pushed on every rebind, including the one after notifyChanged.
	  draw.SetColor(color);
}

  @Override
  protected View onCreateView(ViewGroup parent) {
	
	  
	  linear = new LinearLayout(context);
	  linear.setOrientation(LinearLayout.HORIZONTAL);
	  linear.setWeightSum(100);
	  // The square is 30 raw pixels on each side, while the text height and all margins scale with
	  // density; for example, 16 becomes 32 pixels at density 2.0.
	  LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(30,30);
	  LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(200,(int)( 30 * context.getResources().getDisplayMetrics().density));
	 
	
	  imgParams.setMargins((int)(16 * context.getResources().getDisplayMetrics().density), (int) (16 * context.getResources().getDisplayMetrics().density),(int) (16 * context.getResources().getDisplayMetrics().density),(int) (16 * context.getResources().getDisplayMetrics().density));
	  txtParams.setMargins((int)(16 * context.getResources().getDisplayMetrics().density), (int) (16 * context.getResources().getDisplayMetrics().density),(int) (16 * context.getResources().getDisplayMetrics().density),(int) (16 * context.getResources().getDisplayMetrics().density));
	  colorButton  = new Button(context);
	  colorButton.setText("Select Background Color 1");
	  
	  
	
	  draw = new CustomDrawableView(context);
	  text = new TextView(context);
	  text.setText(title);
	  text.setTextAppearance(context, android.R.style.TextAppearance_Large);
	  text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	 // Clicks on the text, the square and the row itself all go to onClick, so a tap anywhere on
	 // the row opens the dialog.
	 text.setOnClickListener(this);
	 draw.setOnClickListener(this);
	 linear.setOnClickListener(this);
	 
	  // Against the weight sum of 100, the text gets 80 and the square 20 of the width left after
	  // the fixed sizes.
	  txtParams.weight = 80;
	  imgParams.weight = 20;
	  draw.setLayoutParams(imgParams);
	  linear.addView(text,txtParams);
	  linear.addView(draw);
	  // The returned view shows the title field in its own TextView, not the title set here.
	  this.setTitle("Do something!");
	  return linear; 
  }


	@Override
	public void onClick(View v) {
		
		  // Each tap builds a new dialog seeded with the current color, and this object receives
		  // the onOk and onCancel callbacks.
		  AmbilWarnaDialog dialog = new AmbilWarnaDialog(context, color, this);
		  
		 dialog.show();
		
	}

	@Override
	public void onCancel(AmbilWarnaDialog dialog) {
		
	}

	@Override
	public void onOk(AmbilWarnaDialog dialog, int color) {
		
		this.color = color;
		draw.SetColor(color);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(getKey(), color);
		// commit writes synchronously, so the new value is stored before notifyChanged makes the
		// row bind again.
		editor.commit();
		this.notifyChanged();
		
	}
  
}
