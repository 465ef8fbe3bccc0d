/*
 * The stored background shows large in an image switcher, and each gallery tap replaces it. Set
 * commits the last tap and finishes with RESULT_OK, while Cancel finishes with RESULT_CANCELED and
 * writes nothing. The field chosen carries the pick from the gallery listener to the Set button.
 */
package jos.src.com.free.pref;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import jos.src.com.free.R;

/**
 * Lets the user pick the clock's background from a gallery. Set stores the chosen background's
 * drawable id as "Background" in the named preferences, which DigitalMain reads at its start.
 */
public class BackgroundActivity extends Activity {

	private int chosen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backgroundpref);
		final SharedPreferences settings = getSharedPreferences(
				getString(R.string.prefsName), MODE_PRIVATE);
		// With nothing stored, backnew is shown, and Set would save it if no gallery item is
		// tapped.
		chosen = settings.getInt("Background", R.drawable.backnew);

		final ImageSwitcher switcher = (ImageSwitcher) findViewById(R.id.switcher1);
		// The factory goes in before setImageResource, since the switcher makes its image views
		// through it.
		switcher.setFactory(new ViewSwitcher.ViewFactory() {

			@Override
			public View makeView() {
				ImageView i = new ImageView(BackgroundActivity.this);
				i.setScaleType(ImageView.ScaleType.FIT_CENTER);
				return i;
			}
		});
		switcher.setImageResource(chosen);

		Gallery gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {
				// The item is the full background's id, not the thumbnail shown, so that id is
				// what Set stores.
				chosen = (Integer) parent.getItemAtPosition(position);
				switcher.setImageResource(chosen);
			}
		});

		findViewById(R.id.setBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// commit writes synchronously, so the value is saved before this activity
				// finishes.
				settings.edit().putInt("Background", chosen).commit();
				setResult(RESULT_OK);
				finish();
			}
		});
		findViewById(R.id.cancelBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
}
