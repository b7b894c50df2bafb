/*
 * Grid adapter that shows a list of in-memory bitmaps as small square cells. It reuses row views
 * by storing a ViewHolder in each view's tag.
 */
package williams.softtech.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import williams.softtech.kingphotoeditor.R;

public class Will_STech_StickerImageAdapter extends BaseAdapter {

	Context context;
	ArrayList<Bitmap> arrayList;
	int width;
	public Will_STech_StickerImageAdapter(Context context,ArrayList<Bitmap> arrayList) {
		super();
		
		this.context=context;
		this.arrayList=arrayList;

		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// One sixth of the screen width. On a 1080 px screen this is 180, so getView makes 150 by
		// 150 cells.
		this.width=displayMetrics.widthPixels/6;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Both getItem and getItemId return the position itself, not the bitmap.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolder holder;
		// Only a newly inflated row is searched for its ImageView. Recycled rows take it back from
		// the tag, so findViewById runs once per row view.
		if (convertView == null) {
			convertView = inflater.inflate( R.layout.will_stech_sticker_row_image, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.stickerGridImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The bitmap is set on every call because a recycled row may still show another position's
		// image.
		holder.imageView.setImageBitmap(arrayList.get(position));
		AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(width-30,width-30);
		convertView.setLayoutParams(layoutParams);
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
	}
}
