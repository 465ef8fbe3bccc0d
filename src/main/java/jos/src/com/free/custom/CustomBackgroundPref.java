/*
 * A preference row that shows the backgroundpref layout and, each time the row is bound, fills its
 * gallery from an ImageAdapter and makes a tap on the image switcher show a long toast. The row is
 * not persistent, so it writes no value to shared preferences.
 */
package jos.src.com.free.custom;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.Toast;

import jos.src.com.free.R;
import jos.src.com.free.pref.ImageAdapter;

public class CustomBackgroundPref extends Preference {

	private Context context;
	private View curView;

	public CustomBackgroundPref(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutResource(R.layout.backgroundpref);
		setPersistent(false);
		this.context = context;
	}

	private Integer[] mImageIds = { R.drawable.backabstract_color,
			R.drawable.backbutter_color };

	@Override
	protected void onBindView(View view) {
		// onBindView runs on every bind, so the adapter and listeners are set again each time, and
		// curView holds the most recent row view.
		curView = view;
		// The layout must hold a Gallery with id gallery and an ImageSwitcher with id switcher1,
		// or the later calls on them throw NullPointerException.
		Gallery gallery = (Gallery) view.findViewById(R.id.gallery);
		gallery.setAdapter(new ImageAdapter(context));

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {
			}
		});

		ImageSwitcher imageSwitcher = (ImageSwitcher) view
				.findViewById(R.id.switcher1);

		imageSwitcher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(context, "Hello", Toast.LENGTH_LONG).show();

			}
		});

	}

}
