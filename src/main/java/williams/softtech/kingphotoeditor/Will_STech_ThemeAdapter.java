/*
 * Supplies grid cells that each show one image from the app's assets, addressed by a path relative
 * to the assets root. Glide loads each image with a rounded-corner transformation and a
 * cross-fade. The cell size comes from the screen width, which the constructor reads once.
 */
package williams.softtech.kingphotoeditor;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import williams.softtech.util.Will_STech_RoundedCornersTransformation;

public class Will_STech_ThemeAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> asset_path;
	public static String scale_direction;
	AssetManager assetManager;
	public static int item_pos;

	int width;

	// Constructor
	public Will_STech_ThemeAdapter(Context c,ArrayList<String> asset_path) {
		mContext = c;
		this.asset_path=asset_path;

		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		// Half the screen width in pixels. For example, a 1080 px wide screen gives 540, so
		// getView sizes each cell to 525 by 285.
		this.width=metrics.widthPixels/2;
	}

	@Override
	public int getCount() {
		return asset_path.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView =new View(mContext);

			if(convertView==null)
			{
				itemView=inflater.inflate(R.layout.will_stech_thme_row_image,null);
			}
			// Every call inflates a fresh row from the layout, so the returned view never depends
			// on convertView.
			itemView=inflater.inflate(R.layout.will_stech_thme_row_image,null);
			// The cell is 15 px narrower than half the screen and 15 px taller than a quarter of
			// it, which gives a wide landscape tile.
			AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(width-15,(width/2)+15);
			itemView.setLayoutParams(layoutParams);
			ImageView imageView = (ImageView)itemView.findViewById(R.id.shimmerGridImage);

			Glide.with(mContext)
					.load(Uri.parse("file:///android_asset/"+asset_path.get(position))).bitmapTransform(new Will_STech_RoundedCornersTransformation(mContext,6,2)).crossFade().into(imageView);


		return itemView;
	}



}
