/*
 * Lists font file names, showing each name drawn in its own typeface loaded from the fonts folder
 * in assets. The caller supplies the names array and a context; the row count follows the array
 * length, and getView inflates a new row each time and applies that row's font.
 */
package williams.softtech.kingphotoeditor;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class Will_STech_FontAdapter extends BaseAdapter {
	private Context mContext;

	
	String font[];
 public Will_STech_FontAdapter(String[] f, android.content.Context c) {
	 	font=f;
        mContext = c;
    }

    public int getCount() {
        return font.length;
    }

    /**
     * Items and ids are not exposed: getItem is always null and getItemId is always 0.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

  

    @Override
	public View getView(int position, View convertView, ViewGroup parent) 
    {   View row = new View(mContext);
    	LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {  
            row = inflater.inflate(R.layout.will_stech_text_row, null);

        }
        {

          row = inflater.inflate(R.layout.will_stech_text_row, null);
			TextView textView = (TextView) row
					.findViewById(R.id.ctext);

			// Each name is used both as the label and as the asset path, so "a.ttf" shows the text
			// a.ttf and loads fonts/a.ttf; createFromAsset throws if that file is not there.
			textView.setText(font[position]);

			Typeface custom_font = Typeface.createFromAsset(
					(mContext).getAssets(),
					"fonts/"+font[position]);

			textView.setTypeface(custom_font);
		
			
		}

		

		return row;
    }
    

}
