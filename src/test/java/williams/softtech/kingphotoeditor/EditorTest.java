/*
 * Tests of the editor screen, each opened from the main screen through the first theme. They cover
 * loading a photo from the gallery and the camera, with the alignment dialog shown and then
 * closed, and moving and pinching the photo. They also cover the transparency seek bar, swapping
 * the frame, and adding text bubbles in a chosen colour and font. Results of started activities
 * are handed to the editor through receiveResult. Pictures are small one-colour PNG files whose
 * top-left pixel is checked once Glide has loaded them.
 */
package williams.softtech.kingphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import williams.softtech.hscroll.HorizontalListView;
import williams.softtech.text.sticker.Will_STech_BubbleTextView;

/** The editor's jobs: photo, transparency, frames, text bubbles and stickers. */
public class EditorTest extends AppTestBase {

	/** What the editor started last for a result. */
	private static ShadowActivity.IntentForResult started(Activity editor) {
		// Each call takes the next activity started for a result from Robolectric's record, so
		// successive calls see successive starts.
		return shadowOf(editor).getNextStartedActivityForResult();
	}

	/**
	 * The alignment dialog, recognised by its imd_ld view, must be showing while Glide loads. Once
	 * the drawable's top-left pixel is the file's colour, advancing the main looper's clock by
	 * 1300 ms must have closed it.
	 */
	private static void assertPhotoLoadedAndAligned(final ImageView photo, int color) throws Exception {
		Dialog alignment = ShadowDialog.getLatestDialog();
		assertTrue(alignment.isShowing());
		assertNotNull(alignment.findViewById(R.id.imd_ld));
		waitFor(() -> photo.getDrawable() instanceof GlideBitmapDrawable);
		assertEquals(color, ((GlideBitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		assertFalse(alignment.isShowing());
	}

	@Test
	public void galleryPhotoLoadsAndAligns() throws Exception {
		Will_STech_ImageEditing editor = openEditor(0);
		editor.findViewById(R.id.iv_gallery).performClick();
		ShadowActivity.IntentForResult chooser = started(editor);
		// The gallery control starts a chooser, and the GET_CONTENT request for images rides
		// inside it as EXTRA_INTENT.
		Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());

		// A result with no image changes nothing.
		shadowOf(editor).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
		// No dialog at all shows the empty result was not taken for a photo.
		assertNull(ShadowDialog.getLatestDialog());

		File photo = writePng(new File(Environment.getExternalStorageDirectory(), "pick.png"), 60, 40, Color.RED);
		shadowOf(editor).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertPhotoLoadedAndAligned((ImageView) editor.findViewById(R.id.iv_img), Color.RED);
	}

	@Test
	public void cameraPhotoLoads() throws Exception {
		Will_STech_ImageEditing editor = openEditor(0);
		editor.findViewById(R.id.iv_camera).performClick();
		ShadowActivity.IntentForResult capture = started(editor);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		File file = new File(Environment.getExternalStorageDirectory(), "MyPhoto.jpg");
		// The camera is told to write to MyPhoto.jpg in external storage. The test writes that
		// file itself and delivers a result with no data, so the editor must read the picture from
		// the file.
		assertEquals(Uri.fromFile(file), capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		writePng(file, 60, 40, Color.GREEN);
		shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, null);
		assertPhotoLoadedAndAligned((ImageView) editor.findViewById(R.id.iv_img), Color.GREEN);
	}

	@Test
	public void photoMovesScalesAndTurns() {
		Will_STech_ImageEditing editor = openEditor(0);
		View frame = editor.findViewById(R.id.main_frm);
		View photo = editor.findViewById(R.id.iv_img);
		// Touches go to the editor's frame, as a finger's do; the frame image over the photo
		// lets them through.
		float x = photo.getLeft() + 50, y = photo.getTop() + 50;
		// The drag's two moves of (15,20) each must add up to a translation of exactly (30,40).
		drag(frame, x, y, x + 30, y + 40);
		assertEquals(30, photo.getTranslationX(), 0.01);
		assertEquals(40, photo.getTranslationY(), 0.01);

		// Two fingers 100 apart, side by side, move to 200 apart, one above the other.
		x += 30;
		y += 40;
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		ids[1].id = 1;
		// Rows give both pointers per event. One finger goes down, then a second lands 100 to its
		// right (distance 100, angle 0). Both then move to 200 apart, one above the other (angle
		// 90), so the expected scale is 200/100 = 2 and the turn is 90 degrees.
		float[][] steps = {{x, y, x, y}, {x, y, x + 100, y}, {x, y - 50, x, y + 150}};
		// The second action is POINTER_DOWN for pointer index 1; the first event carries one
		// pointer and the later ones two.
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, MotionEvent.ACTION_MOVE};
		for (int i = 0; i < steps.length; i++) {
			MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
			coords[0].x = steps[i][0];
			coords[0].y = steps[i][1];
			coords[1].x = steps[i][2];
			coords[1].y = steps[i][3];
			frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], i == 0 ? 1 : 2, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		assertEquals(2, photo.getScaleX(), 0.01);
		assertEquals(2, photo.getScaleY(), 0.01);
		assertEquals(90, photo.getRotation(), 0.01);
	}

	@Test
	public void brightnessTogglesSeekBarThatSetsPhotoAlpha() {
		Will_STech_ImageEditing editor = openEditor(0);
		View control = editor.findViewById(R.id.iv_brightness);
		View seekLay = editor.findViewById(R.id.seekLay);
		assertEquals(View.INVISIBLE, seekLay.getVisibility());
		control.performClick();
		assertEquals(View.VISIBLE, seekLay.getVisibility());
		control.performClick();
		assertEquals(View.INVISIBLE, seekLay.getVisibility());
		((SeekBar) editor.findViewById(R.id.seekBike)).setProgress(100);
		// Seek progress is expected to become the image alpha unchanged, 100 giving 100.
		assertEquals(100, ((ImageView) editor.findViewById(R.id.iv_img)).getImageAlpha());
	}

	@Test
	public void framesControlPicksAnotherFrameAndRealigns() throws Exception {
		Will_STech_ImageEditing editor = openEditor(0);
		editor.findViewById(R.id.iv_frames).performClick();
		ShadowActivity.IntentForResult pick = started(editor);
		// The frame picker must be started with request code 12 and answer with result code 12.
		// Its result is then fed back to the editor as if the picker had returned.
		assertEquals(12, pick.requestCode);
		Will_STech_PickThemeGrid grid = Robolectric.buildActivity(Will_STech_PickThemeGrid.class, pick.intent).setup().get();
		assertEquals(3, grid.gridView.getCount());
		// Picks the third of the three themes.
		click(grid.gridView, 2);
		assertEquals(12, shadowOf(grid).getResultCode());
		shadowOf(editor).receiveResult(pick.intent, 12, shadowOf(grid).getResultIntent());
		ImageView frame = (ImageView) editor.findViewById(R.id.iv_frm);
		// The frame view must now show the third theme's bitmap, checked by one expected top-left
		// pixel value.
		assertEquals(0xFF1E88E5, ((BitmapDrawable) frame.getDrawable()).getBitmap().getPixel(0, 0));
		assertNull("no photo yet, so no alignment", ShadowDialog.getLatestDialog());

		editor.findViewById(R.id.iv_camera).performClick();
		ShadowActivity.IntentForResult capture = started(editor);
		writePng(new File(Environment.getExternalStorageDirectory(), "MyPhoto.jpg"), 60, 40, Color.GREEN);
		shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, null);
		// Advancing 1300 ms closes the first alignment dialog. A showing dialog after the frame
		// result is delivered again therefore means a new alignment has started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		shadowOf(editor).receiveResult(pick.intent, 12, shadowOf(grid).getResultIntent());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void textPopupPicksColourAndFontAndAddsBubble() throws Exception {
		Will_STech_ImageEditing editor = openEditor(0);
		int children = frame(editor).getChildCount();
		editor.findViewById(R.id.iv_text).performClick();
		idle();
		PopupWindow popup = popup();
		assertTrue(popup.isShowing());
		View content = popup.getContentView();
		EditText field = (EditText) content.findViewById(R.id.txtSticker);

		content.findViewById(R.id.popColor).performClick();
		// Position 3 of the colour grid holds Color.RED, which the field's text colour must take.
		click((GridView) find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), v -> v instanceof GridView), 3);
		assertEquals(Color.RED, field.getCurrentTextColor());

		HorizontalListView fonts = (HorizontalListView) content.findViewById(R.id.hListView);
		assertEquals(2, fonts.getCount());
		// The child index is the adapter position minus the first visible one. Tapping the cell's
		// middle goes through the gallery's own tap handling to an item click for position 1.
		View second = fonts.getChildAt(1 - fonts.getFirstVisiblePosition());
		tap(fonts, second.getLeft() + second.getWidth() / 2, second.getTop() + second.getHeight() / 2);
		assertFont(editor, 1, field.getTypeface());

		field.setText("Hello");
		content.findViewById(R.id.btntxtSticker).performClick();
		idle();
		assertFalse(popup.isShowing());
		assertEquals(children + 1, frame(editor).getChildCount());
		assertTrue(last(editor) instanceof Will_STech_BubbleTextView);
		// Pixels of exactly Color.RED in the bubble's drawing show the text was drawn in the
		// chosen colour.
		assertNotNull("text drawn in the picked colour", bounds(last(editor), Color.RED));

		// Empty text: a toast and no bubble; the close control just closes.
		addText(editor, "");
		// Empty text must raise the toast and leave the frame's child count as it was.
		assertEquals("enter text", ShadowToast.getTextOfLatestToast());
		assertEquals(children + 1, frame(editor).getChildCount());
		editor.findViewById(R.id.iv_text).performClick();
		PopupWindow closing = popup();
		closing.getContentView().findViewById(R.id.popClose).performClick();
		assertFalse(closing.isShowing());
	}

	@Test
	public void fontListDialogSetsFontOnTextField() throws Exception {
		Will_STech_ImageEditing editor = openEditor(0);
		editor.findViewById(R.id.iv_text).performClick();
		EditText field = (EditText) popup().getContentView().findViewById(R.id.txtSticker);
		// Calls the editor's font dialog method directly while the text popup is open.
		editor.btn_font();
		idle();
		Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = (ListView) dialog.findViewById(R.id.listView1);
		assertEquals(2, list.getCount());
		click(list, 1);
		assertFalse(dialog.isShowing());
		assertFont(editor, 1, field.getTypeface());
	}

	/** Checks the typeface by the width it gives a text: the fonts in assets differ there. */
	private static void assertFont(Will_STech_ImageEditing editor, int index, Typeface typeface) throws Exception {
		// Measures one text with the asset font at that index, in assets.list order, and with the
		// given typeface. The widths must match within 0.01 and must differ from the default
		// typeface's, so falling back to the default font fails.
		Paint expected = new Paint(), actual = new Paint();
		expected.setTypeface(Typeface.createFromAsset(editor.getAssets(), "fonts/" + editor.getAssets().list("fonts")[index]));
		actual.setTypeface(typeface);
		assertEquals(expected.measureText("Wide text"), actual.measureText("Wide text"), 0.01);
		assertNotEquals(new Paint().measureText("Wide text"), actual.measureText("Wide text"), 0.01);
	}
}
