/*
 * Builds a four-column grid over the twelve colours in COLORS. Each cell is a plain view filled
 * with its colour, and the adapter item at a position is that colour, so position 3 gives
 * Color.RED.
 */
package williams.softtech.text.sticker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

/**
 * Grid of colour swatches; the item at each position is that swatch's colour as an Integer.
 */
public class Will_STech_ColoPicker {
	private static final Integer[] COLORS = {Color.BLACK, Color.WHITE, Color.GRAY, Color.RED,
			Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, 0xFFFF8800,
			0xFF8800FF, 0xFF884400};

	public static View getColorPicker(Context context) {
		// Cell height is 48 density-independent pixels converted to pixels, e.g. 96 at density 2.
		final int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		GridView grid = new GridView(context);
		grid.setNumColumns(4);
		grid.setAdapter(new ArrayAdapter<Integer>(context, 0, COLORS) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled cell when one is given. Layout params and colour are set again
				// on every call, so a reused cell never keeps its old colour.
				View swatch = convertView != null ? convertView : new View(getContext());
				swatch.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
				swatch.setBackgroundColor(getItem(position));
				return swatch;
			}
		});
		return grid;
	}
}
