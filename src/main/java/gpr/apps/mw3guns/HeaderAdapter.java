package gpr.apps.mw3guns;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** Adapter over Data's weapons, grouped in the sections of Data.titles. */
public abstract class HeaderAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		return Data.count();
	}

	@Override
	public Gun getItem(int position) {
		return Data.getGun(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getSectionForPosition(int position) {
		int section = 0;
		while (section + 1 < Data.sectionStarts.length && Data.sectionStarts[section + 1] <= position)
			section++;
		return section;
	}

	public int getPositionForSection(int section) {
		return Data.sectionStarts[section];
	}

	/**
	 * Decodes the weapon's picture, scaled down, off the UI thread. The row's view may be recycled
	 * meanwhile, so the icon is only set while the view still shows the same position.
	 */
	public void getIconOnThread(final int position, final ImageView imageView, final Context context) {
		imageView.setTag(R.id.icon, position);
		imageView.setImageBitmap(null);
		new Thread() {
			@Override
			public void run() {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				final Bitmap icon = BitmapFactory.decodeResource(context.getResources(), getItem(position).image, options);
				imageView.post(new Runnable() {
					@Override
					public void run() {
						if (Integer.valueOf(position).equals(imageView.getTag(R.id.icon)))
							imageView.setImageBitmap(icon);
					}
				});
			}
		}.start();
	}
}
