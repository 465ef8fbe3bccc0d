/*
 * Feeds the background gallery from two parallel arrays: a position shows the thumbnail from
 * mThumbIds, gives the matching full drawable from mImageIds as its item, and gives itself as its
 * id. The theme's gallery item background is read once and set behind every view.
 */
package jos.src.com.free.pref;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import jos.src.com.free.R;

/**
 * Gallery adapter showing a thumbnail of each background. An item is the background's own
 * drawable id, which the clock draws.
 */
public class ImageAdapter extends BaseAdapter {

	private Context mContext;
	private int mGalleryItemBackground;

	/**
	 * Must match mImageIds in length and order: getCount counts this array and getItem indexes the
	 * other, so position 2 shows backcircle_color and gives backcircle.
	 */
	private Integer[] mThumbIds = { R.drawable.backabstract_color,
			R.drawable.backbutter_color, R.drawable.backcircle_color,
			R.drawable.backnew_color, R.drawable.backspatter_color,
			R.drawable.backstain_color, R.drawable.backstars_color,
			R.drawable.backyin_color };

	private Integer[] mImageIds = { R.drawable.backabstract,
			R.drawable.backbutter, R.drawable.backcircle, R.drawable.backnew,
			R.drawable.backspatter, R.drawable.backstain,
			R.drawable.backstars, R.drawable.backyin };

	public ImageAdapter(Context c) {
		mContext = c;
		// The styled attributes are recycled right after reading; the id is 0 when the theme sets
		// no galleryItemBackground.
		TypedArray a = c.obtainStyledAttributes(R.styleable.Gallery);
		mGalleryItemBackground = a.getResourceId(
				R.styleable.Gallery_android_galleryItemBackground, 0);
		a.recycle();
	}

	public int getCount() {
		return mThumbIds.length;
	}

	public Object getItem(int position) {
		return mImageIds[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView i = new ImageView(mContext);
		i.setImageResource(mThumbIds[position]);
		// Each thumbnail gets a fixed 150 by 100 pixel box, which FIT_XY fills by stretching it.
		i.setLayoutParams(new Gallery.LayoutParams(150, 100));
		i.setScaleType(ImageView.ScaleType.FIT_XY);
		i.setBackgroundResource(mGalleryItemBackground);
		return i;
	}
}
