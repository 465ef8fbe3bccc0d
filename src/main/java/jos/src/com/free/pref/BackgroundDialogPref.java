/*
 * A dialog preference that shows the backgroundpref layout in its dialog and fills that layout's
 * gallery from an ImageAdapter each time the dialog view is bound. It is not persistent and stores
 * no value.
 */
package jos.src.com.free.pref;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import jos.src.com.free.R;

public class BackgroundDialogPref extends DialogPreference {

	public BackgroundDialogPref(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPersistent(false);
		setDialogLayoutResource(R.layout.backgroundpref);
		this.context = context;

	}

	/**
	 * The initializer runs before the constructor body assigns this field, and onBindDialogView
	 * only reads it later, when the dialog opens.
	 */
	Context context = null;

	@Override
	protected void onBindDialogView(View view) {

		Gallery gallery = (Gallery) view.findViewById(R.id.gallery);
		gallery.setAdapter(new ImageAdapter(context));

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {
			}
		});

	}	
}
