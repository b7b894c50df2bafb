/*
 * Base for the Robolectric tests. The helpers start activities from each other's recorded intents,
 * click adapter items and text controls, and send synthetic touches. Most of them then run the
 * main looper so posted work is done before the next assertion. Native graphics mode makes drawing
 * produce real pixels, which bounds and the pixel checks depend on.
 */
package williams.softtech.kingphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.GlideReset;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

/** Drives the app as a user does: real activities started from each other, real clicks and touches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

	@Before
	public void resetGlide() {
		// Glide keeps a process-wide singleton; dropping it before each test keeps one test's
		// loads and caches from reaching the next.
		GlideReset.reset();
	}

	/** Builds the activity that {@code from} started last, checking its class. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Reads the intent that from recorded as started and fails if it names another class. It
		// then creates, starts and resumes that activity with the intent.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Main screen, "Start", then cell {@code cell} of the theme grid: the editor. */
	static Will_STech_ImageEditing openEditor(int cell) {
		// Each hand-over goes through next, so a wrong target screen fails at the step that caused
		// it.
		Will_STech_MainActivity main = Robolectric.buildActivity(Will_STech_MainActivity.class).setup().get();
		clickText(main.getWindow().getDecorView(), "Start");
		Will_STech_ThemeGrid grid = next(main, Will_STech_ThemeGrid.class);
		click(grid.gridView, cell);
		return next(grid, Will_STech_ImageEditing.class);
	}

	static ViewGroup frame(Will_STech_ImageEditing editor) {
		return (ViewGroup) editor.findViewById(R.id.main_frm);
	}

	static View last(Will_STech_ImageEditing editor) {
		return frame(editor).getChildAt(frame(editor).getChildCount() - 1);
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Text control, then the text confirmed in the popup: returns the frame's top view. */
	static View addText(Will_STech_ImageEditing editor, String text) {
		// The idle lets the popup show before its fields are filled in.
		editor.findViewById(R.id.iv_text).performClick();
		idle();
		((EditText) popup().getContentView().findViewById(R.id.txtSticker)).setText(text);
		popup().getContentView().findViewById(R.id.btntxtSticker).performClick();
		idle();
		return last(editor);
	}

	static void click(AdapterView<?> list, int position) {
		// Converts the adapter position to a child index, and passes the position again as the id.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		idle();
	}

	/** Presses a button of the dialog shown last. */
	static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	static void clickText(View root, String text) {
		View view = findText(root, text);
		if (view == null) {
			fail("no control " + text);
		}
		view.performClick();
		idle();
	}

	static View findText(View root, final String text) {
		// Compares text content, so a TextView holding a String or a Spannable matches the plain
		// string alike.
		return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
	}

	/** The first view in the tree, root included, that matches. */
	static View find(View view, Predicate<View> match) {
		if (match.test(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Each round runs the main looper and then checks. Between rounds it sleeps 20 ms of real
		// time, so work on other threads can post its result. fail throws, which ends the loop.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A single-pointer event with no modifier keys; its down time and event time are both now.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	static void drag(View view, float fromX, float fromY, float toX, float toY) {
		touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
		// Two moves, to halfway and then to the end, so a listener that adds up steps sees the
		// whole distance in two parts.
		touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
		touch(view, MotionEvent.ACTION_MOVE, toX, toY);
		touch(view, MotionEvent.ACTION_UP, toX, toY);
		idle();
	}

	static void tap(View view, float x, float y) {
		// Down, both moves and up all land on one point, so a tap never leaves the touch slop.
		drag(view, x, y, x, y);
	}

	/** The box of the pixels of exactly this colour in a drawing of the view; null when none. */
	static Rect bounds(View view, int color) {
		// Draws the view at its current size and scans column by column. The first matching pixel
		// starts the box and each later one widens it, e.g. matches at (2,3) and then (5,7) give
		// the box (2,3,5,7).
		Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(picture));
		Rect box = null;
		for (int x = 0; x < picture.getWidth(); x++) {
			for (int y = 0; y < picture.getHeight(); y++) {
				if (picture.getPixel(x, y) == color) {
					if (box == null) {
						box = new Rect(x, y, x + 1, y + 1);
					}
					box.union(x, y);
				}
			}
		}
		return box;
	}

	static File writePng(File file, int width, int height, int color) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless and ignores the quality value, so each decoded pixel keeps exactly
			// the given colour, which the pixel checks rely on.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
