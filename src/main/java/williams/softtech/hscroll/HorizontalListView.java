package williams.softtech.hscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Horizontally scrolling list of an adapter's rows; a tap on any row, not only the selected one,
 * reports that row to the item click listener.
 */
public class HorizontalListView extends Gallery {

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// pointToPosition gives an adapter position, or a negative one when the tap hits no row;
		// such a tap is left unconsumed.
		int position = pointToPosition((int) e.getX(), (int) e.getY());
		if (position < 0) {
			return false;
		}
		// Children are indexed from the first visible row, so the adapter position is turned into
		// a child index first.
		performItemClick(getChildAt(position - getFirstVisiblePosition()), position, getItemIdAtPosition(position));
		return true;
	}
}
