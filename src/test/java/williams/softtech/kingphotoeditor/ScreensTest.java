/*
 * Drives the app's screens end to end on Robolectric: the launcher entry and main screen, the
 * theme grid and the frame it hands to the editor, saving and the saved-image screen, the My Work
 * gallery, and two static helpers. Screens are chained by following the activity each one starts,
 * so the tests take the path a user takes. State crosses screens through SharedPreferences, static
 * fields on the activities, and PNG files in the "Photo Editor" folder on external storage.
 */
package williams.softtech.kingphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** Start, themes, save, saved image and My Work, through the real screens. */
public class ScreensTest extends AppTestBase {

	@Test
	public void launcherOpensMainScreenWithoutAds() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first activity that answers a launcher intent for this package must be the main
		// screen, so the manifest's launcher entry is checked, not assumed.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
		assertEquals(Will_STech_MainActivity.class.getName(), info.activityInfo.name);
		Will_STech_MainActivity main = Robolectric.buildActivity(Will_STech_MainActivity.class, launch).setup().get();
		View window = main.getWindow().getDecorView();
		assertNotNull(findText(window, "Start"));
		assertNotNull(findText(window, "My Work"));
		// The banner view is shown, but the entry interstitial never reports loaded, since
		// InterstitialAd.isLoaded always returns false.
		assertTrue(main.findViewById(R.id.adView).isShown());
		assertFalse(main.entryInterstitialAd.isLoaded());
	}

	@Test
	public void themeGridShowsRoundedThumbnailsAndPicksFrame() throws Exception {
		Will_STech_MainActivity main = Robolectric.buildActivity(Will_STech_MainActivity.class).setup().get();
		clickText(main.getWindow().getDecorView(), "Start");
		final Will_STech_ThemeGrid grid = next(main, Will_STech_ThemeGrid.class);
		// Three themes are listed, and the third cell's thumbnail arrives asynchronously through
		// Glide. The test waits until that drawable is a GlideBitmapDrawable before it reads any
		// pixels.
		assertEquals(3, grid.gridView.getAdapter().getCount());
		waitFor(() -> ((ImageView) grid.gridView.getChildAt(2)).getDrawable() instanceof GlideBitmapDrawable);
		Bitmap thumb = ((GlideBitmapDrawable) ((ImageView) grid.gridView.getChildAt(2)).getDrawable()).getBitmap();
		// Margin and rounded corners leave the corner clear; the middle keeps the thumbnail.
		assertEquals(0, thumb.getPixel(0, 0));
		// A corner pixel of 0 is fully transparent ARGB, while the centre pixel is opaque white.
		assertEquals(0xFFFFFFFF, thumb.getPixel(thumb.getWidth() / 2, thumb.getHeight() / 2));

		// Clicking position 1 stores that index as frame_pos and the name frame2, so the stored
		// name counts from one while the position counts from zero.
		click(grid.gridView, 1);
		SharedPreferences pref = grid.getSharedPreferences("MyPref", 0);
		assertEquals(1, pref.getInt("frame_pos", -1));
		assertEquals("frame2", pref.getString("frame", null));
		// The editor shows the chosen frame: opaque at its corner and fully transparent at (200,
		// 120).
		Will_STech_ImageEditing editor = next(grid, Will_STech_ImageEditing.class);
		Bitmap frame = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_frm)).getDrawable()).getBitmap();
		assertEquals(0xFF43A047, frame.getPixel(0, 0));
		assertEquals(0, frame.getPixel(200, 120));

		// A fresh theme grid, built directly, finishes itself when its back control is pressed.
		Will_STech_ThemeGrid again = Robolectric.buildActivity(Will_STech_ThemeGrid.class).setup().get();
		again.findViewById(R.id.btnEBack).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void saveWritesPngAndSavedImageScreenDeletesSharesAndGoesBack() throws Exception {
		// Saving in the editor opened on theme 0 writes an 800 by 480 PNG into the Photo Editor
		// folder. It is named Image- plus digits and recorded in the static resultingfile.
		Will_STech_ImageEditing editor = openEditor(0);
		editor.findViewById(R.id.ivSave).performClick();
		File saved = Will_STech_ImageEditing.resultingfile;
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Photo Editor"), saved.getParentFile());
		assertTrue(saved.getName().matches("Image-\\d+\\.png"));
		Bitmap png = android.graphics.BitmapFactory.decodeFile(saved.getPath());
		assertEquals(800, png.getWidth());
		assertEquals(480, png.getHeight());

		// The saved-image screen loads its picture before its controls are used, hence the wait.
		final Will_STech_Show_Image show = next(editor, Will_STech_Show_Image.class);
		waitFor(() -> show.imageFinal.getDrawable() != null);
		clickText(show.getWindow().getDecorView(), "Share");
		// Share starts a chooser; the SEND intent it wraps sits in EXTRA_INTENT and streams the
		// saved file's file URI.
		Intent chooser = shadowOf(show).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.fromFile(saved), share.getParcelableExtra(Intent.EXTRA_STREAM));

		clickText(show.getWindow().getDecorView(), "Delete");
		// Delete asks first: the negative answer keeps the file. Only the positive answer removes
		// it and returns to the main screen.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(saved.exists());
		clickText(show.getWindow().getDecorView(), "Delete");
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(saved.exists());
		assertMainWithClearTop(shadowOf(show));

		// The back control on the saved-image screen and the editor's back press both return to
		// the main screen with CLEAR_TOP, which drops the screens above it.
		show.findViewById(R.id.pBack).performClick();
		assertMainWithClearTop(shadowOf(show));
		editor.onBackPressed();
		assertMainWithClearTop(shadowOf(editor));
	}

	/**
	 * getNextStartedActivity takes the intent off the shadow's queue of started activities, so
	 * consecutive calls check consecutive starts. Each checked intent must name the main screen
	 * and carry CLEAR_TOP.
	 */
	private static void assertMainWithClearTop(ShadowActivity from) {
		Intent intent = from.getNextStartedActivity();
		assertEquals(Will_STech_MainActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void myWorkListsSavedFilesOpensAndDeletesOne() throws Exception {
		Will_STech_MainActivity main = Robolectric.buildActivity(Will_STech_MainActivity.class).setup().get();
		clickText(main.getWindow().getDecorView(), "My Work");
		// With no saved files the gallery starts empty.
		assertEquals(0, next(main, Will_STech_MyWork.class).imagegrid.getCount());

		File folder = new File(Environment.getExternalStorageDirectory(), "Photo Editor");
		// Two 80 by 48 PNGs go into the save folder, and the gallery is opened again so it lists
		// them.
		writePng(new File(folder, "Image-1.png"), 80, 48, 0xFF00FF00);
		writePng(new File(folder, "Image-2.png"), 80, 48, 0xFF0000FF);
		clickText(main.getWindow().getDecorView(), "My Work");
		Will_STech_MyWork work = next(main, Will_STech_MyWork.class);
		GridView grid = work.imagegrid;
		assertEquals(2, grid.getCount());
		click(grid, 0);
		// The gallery opens a picked image for a result, and Robolectric does not launch that
		// activity itself. So the viewer is built from the captured intent, and resFile then holds
		// the file behind cell 0.
		ShadowActivity.IntentForResult opened = shadowOf(work).getNextStartedActivityForResult();
		final Will_STech_Show_MyWork show = Robolectric.buildActivity(Will_STech_Show_MyWork.class, opened.intent).setup().get();
		File picked = Will_STech_MyWork.resFile;
		waitFor(() -> show.imageFinal.getDrawable() != null);

		clickText(show.getWindow().getDecorView(), "Delete");
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(picked.exists());
		// Deleting from the viewer sets result code 10. Handing that result back to the gallery
		// makes it list one file instead of two.
		assertEquals(10, shadowOf(show).getResultCode());
		shadowOf(work).receiveResult(opened.intent, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
		assertEquals(1, work.imagegrid.getCount());

		work.findViewById(R.id.wBack).performClick();
		assertTrue(work.isFinishing());
	}

	@Test
	public void staticHelpersKeepMatrixAndView() {
		Matrix matrix = new Matrix();
		matrix.setScale(2, 2);
		Will_STech_MainActivity.set_currentmatrix(0, matrix);
		assertSame(matrix, Will_STech_MainActivity.get_current_matrix(0));
		Will_STech_MainActivity.set_currentmatrix(1, new Matrix());
		assertTrue(Will_STech_MainActivity.get_current_matrix(1).isIdentity());
		View view = new View(RuntimeEnvironment.getApplication());
		view.setId(7);
		Will_STech_ImageEditing.get_view(view);
		assertSame(view, Will_STech_ImageEditing.c_view);
		assertEquals(7, Will_STech_ImageEditing.cur_pos);
	}
}
