/*
 * Grid adapter that hands each string in its list to Glide and shows the result stretched across a
 * cell sized from half the screen width.
 */
package williams.softtech.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import williams.softtech.kingphotoeditor.R;

public class WorkAdapter extends BaseAdapter{
	Context context;
	ArrayList<String> arrayList;
	int width;

	public WorkAdapter(Context context,ArrayList<String> arrayList) {
		super();
		this.context=context;
		this.arrayList=arrayList;

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// On a 720 px screen this gives 360, so getView makes cells 345 by 195.
		this.width=metrics.widthPixels/2;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView =new View(context);

		if(convertView==null)
		{
			itemView=inflater.inflate(R.layout.will_stech_workrow_image,null);
		}
		// A new row is inflated on every call, whatever convertView holds.
		itemView=inflater.inflate(R.layout.will_stech_workrow_image,null);
		AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(width-15,(width/2)+15);
		itemView.setLayoutParams(layoutParams);
		ImageView imageView = (ImageView)itemView.findViewById(R.id.gridImage);
		// FIT_XY stretches the image to the cell's exact size and ignores its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The string goes straight to Glide, so each entry must be something Glide can load from a
		// string, such as a file path or a URL.
		Glide.with(context).load(arrayList.get(position)).into(imageView);
		return itemView;
	}
}
