package williams.softtech.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A bitmap placed over the photo and drawn through its own matrix. A drag on it moves it. In edit
 * mode it is framed and has a handle at each corner it uses: delete at top left, bring to top at
 * top right, scale and turn at bottom right, and the optional one at bottom left. Touches that
 * miss the bitmap and its handles are left to the views below.
 */
public abstract class Will_STech_BaseStickerView extends View {
	/**
	 * Handle indices are also corner indices in corners(): handle i sits on corner i, in top left,
	 * top right, bottom right, bottom left order.
	 */
	private static final int DELETE = 0, TOP = 1, TURN = 2, EXTRA = 3;
	private static final int[] HANDLE_COLORS = {0xFFD50000, 0xFF00C853, 0xFF2962FF, 0xFFFFAB00};
	/**
	 * What the current gesture does on ACTION_MOVE; reset on every ACTION_DOWN and ACTION_UP.
	 */
	private static final int NONE = 0, DRAG = 1, TURNING = 2;

	protected Bitmap mBitmap;
	private final Matrix matrix = new Matrix();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int handleCount;
	private final float handleRadius;
	private boolean inEdit;
	private int mode = NONE;
	private boolean tapInEdit;
	private float downX, downY, lastX, lastY;

	protected Will_STech_BaseStickerView(Context context, boolean extraHandle) {
		super(context);
		// With three handles the bottom-left corner, index EXTRA, is neither drawn nor hit-tested.
		handleCount = extraHandle ? 4 : 3;
		// 12 dp in pixels; the touch area in handleAt is 1.5 times this.
		handleRadius = 12 * getResources().getDisplayMetrics().density;
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	protected abstract void onDeleteHandle();

	protected abstract void onTopHandle();

	/** A touch on the bitmap while this view is not in edit. */
	protected abstract void onEditRequested();

	protected void onExtraHandle() {
	}

	/** A tap on the bitmap while this view is in edit. */
	protected void onTap() {
	}

	/** Draws over the bitmap, in the bitmap's own coordinates. */
	protected void drawContent(Canvas canvas) {
	}

	public void setImageBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		invalidate();
	}

	public void setInEdit(boolean inEdit) {
		this.inEdit = inEdit;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The bitmap starts in the middle of the view.
		if (oldw == 0 && oldh == 0 && mBitmap != null) {
			// Only on the first layout, when the old size is 0 by 0, so a later resize does not
			// move a bitmap the user placed.
			matrix.setTranslate((w - mBitmap.getWidth()) / 2f, (h - mBitmap.getHeight()) / 2f);
		}
	}

	/** The bitmap's corners in view coordinates: top left, top right, bottom right, bottom left. */
	private float[] corners() {
		// Needs mBitmap; onDraw and onTouchEvent return before any call when it is null.
		float w = mBitmap.getWidth(), h = mBitmap.getHeight();
		float[] corners = {0, 0, w, 0, w, h, 0, h};
		matrix.mapPoints(corners);
		return corners;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap == null) {
			return;
		}
		canvas.save();
		canvas.concat(matrix);
		canvas.drawBitmap(mBitmap, 0, 0, null);
		drawContent(canvas);
		canvas.restore();
		if (inEdit) {
			float[] c = corners();
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.DKGRAY);
			for (int i = 0; i < 8; i += 2) {
				// The modulo closes the frame: the last edge runs from the bottom left back to the
				// top left.
				canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], paint);
			}
			paint.setStyle(Paint.Style.FILL);
			for (int i = 0; i < handleCount; i++) {
				paint.setColor(HANDLE_COLORS[i]);
				canvas.drawCircle(c[2 * i], c[2 * i + 1], handleRadius, paint);
			}
		}
	}

	private int handleAt(float x, float y) {
		float[] c = corners();
		for (int i = 0; i < handleCount; i++) {
			// A hit within 18 dp of a 12 dp handle counts. Handles are tried in index order, so
			// where two overlap the lower index wins.
			if (Math.hypot(x - c[2 * i], y - c[2 * i + 1]) <= handleRadius * 1.5f) {
				return i;
			}
		}
		return -1;
	}

	private boolean onBitmap(float x, float y) {
		// The touch is mapped back into bitmap coordinates, so the test follows the sticker's
		// scale and turn.
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		float[] point = {x, y};
		inverse.mapPoints(point);
		return point[0] >= 0 && point[1] >= 0 && point[0] <= mBitmap.getWidth() && point[1] <= mBitmap.getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mBitmap == null) {
			return false;
		}
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Delete, top and extra handle presses keep mode NONE, so the moves that follow
				// change nothing.
				mode = NONE;
				int handle = inEdit ? handleAt(x, y) : -1;
				if (handle == DELETE) {
					onDeleteHandle();
				} else if (handle == TOP) {
					onTopHandle();
				} else if (handle == EXTRA) {
					onExtraHandle();
				} else if (handle == TURN) {
					mode = TURNING;
				} else if (onBitmap(x, y)) {
					mode = DRAG;
					// Taken at the down, so a touch that brings the sticker into edit never counts
					// as a tap on the up.
					tapInEdit = inEdit;
					if (!inEdit) {
						onEditRequested();
					}
				} else {
					// Not claiming the down leaves the whole gesture to the views below.
					return false;
				}
				downX = lastX = x;
				downY = lastY = y;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					matrix.postTranslate(x - lastX, y - lastY);
				} else if (mode == TURNING) {
					// Scales by the change of the finger's distance from the bitmap's centre and
					// turns by the change of its angle around it.
					float[] c = corners();
					// The centre is the midpoint of the diagonal from the top-left to the
					// bottom-right corner.
					float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
					// A finger going from 50 to 100 away from the centre doubles the size.
					float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
					// A finger going from straight right of the centre to straight below it turns
					// the bitmap 90 degrees.
					float turn = (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
					// Both about the same centre, so the centre stays where it is.
					matrix.postScale(scale, scale, cx, cy);
					matrix.postRotate(turn, cx, cy);
				}
				lastX = x;
				lastY = y;
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
				if (mode == DRAG && tapInEdit
						&& Math.hypot(x - downX, y - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
					onTap();
				}
				mode = NONE;
				return true;
			default:
				// Other actions are claimed so the gesture stays with this view.
				return true;
		}
	}
}
