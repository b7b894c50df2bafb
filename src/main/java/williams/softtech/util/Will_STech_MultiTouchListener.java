package williams.softtech.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that moves the view with one finger, and with two fingers also scales it by the
 * change in their distance and turns it by the change in their angle.
 */
public class Will_STech_MultiTouchListener implements View.OnTouchListener {
	private float lastX, lastY, lastDistance, lastAngle;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Points are mapped through the view's own transform, so moves are measured in the
		// parent's space whatever the view's current translation, scale and rotation.
		int action = event.getActionMasked();
		// On ACTION_POINTER_UP the lifted finger is still in the event; leaving it out makes the
		// stored point that of the fingers that stay, so the next move does not jump.
		int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		float[] points = new float[4];
		int count = 0;
		// Only the first two fingers count.
		for (int i = 0; i < event.getPointerCount() && count < 2; i++) {
			if (i != lifted) {
				points[2 * count] = event.getX(i);
				points[2 * count + 1] = event.getY(i);
				count++;
			}
		}
		view.getMatrix().mapPoints(points);
		float x = points[0], y = points[1], distance = 0, angle = 0;
		if (count == 2) {
			x = (points[0] + points[2]) / 2;
			y = (points[1] + points[3]) / 2;
			distance = (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
			angle = (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));
		}
		if (action == MotionEvent.ACTION_MOVE) {
			view.setTranslationX(view.getTranslationX() + x - lastX);
			view.setTranslationY(view.getTranslationY() + y - lastY);
			// lastDistance is 0 whenever the previous event had one finger, so scaling waits for a
			// two-finger baseline and never divides by 0.
			if (count == 2 && lastDistance > 0) {
				// Fingers going from 100 to 200 apart double the scale.
				float scale = view.getScaleX() * distance / lastDistance;
				view.setScaleX(scale);
				view.setScaleY(scale);
				view.setRotation(view.getRotation() + angle - lastAngle);
			}
		}
		// Stored on every action, ACTION_DOWN included, so each gesture is measured from its own
		// first point.
		lastX = x;
		lastY = y;
		lastDistance = distance;
		lastAngle = angle;
		return true;
	}
}
