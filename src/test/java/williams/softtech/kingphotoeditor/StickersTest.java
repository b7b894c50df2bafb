/*
 * Checks stickers and text bubbles placed on the editor's frame, driven only by touches on that
 * frame. The tests locate views and their edit handles by the colour each draws, and a null bounds
 * is taken as that colour being absent. That is how they tell whether a view is in edit mode, or
 * which sticker image it shows. last(editor) is compared with the newest or raised view to check
 * stacking order.
 */
package williams.softtech.kingphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import williams.softtech.sticker.Will_STech_StickerView;
import williams.softtech.text.sticker.Will_STech_BubbleTextView;

/** Text bubbles and stickers in the editor, handled by touches on the editor's frame. */
public class StickersTest extends AppTestBase {
	// The colours of the edit handles, and of the stickers in assets love/ and tea/.
	static final int DELETE = 0xFFD50000, TOP = 0xFF00C853, TURN = 0xFF2962FF, COLOUR = 0xFFFFAB00;
	static final int LOVE = 0xFFE53935, TEA = 0xFF6D4C41;

	/** Sticker control, a category on the sticker screen, then its cell: the new sticker. */
	static Will_STech_StickerView addSticker(Will_STech_ImageEditing editor, String category, int cell) {
		editor.findViewById(R.id.iv_Sticker).performClick();
		// The sticker screen is started for a result and built from the captured intent. The test
		// picks a category, which must hold two stickers, and clicks the cell, which sets the
		// list's result.
		ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		Will_STech_StickerList list = Robolectric.buildActivity(Will_STech_StickerList.class, pick.intent).setup().get();
		clickText(list.getWindow().getDecorView(), category);
		assertEquals(2, list.gridView.getCount());
		click(list.gridView, cell);
		// That result is handed back to the editor by hand, and idle lets posted work run before
		// the new sticker is read.
		shadowOf(editor).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		idle();
		return (Will_STech_StickerView) last(editor);
	}

	/** Touches the editor's frame on the given handle of the view, dragging it by dx, dy. */
	static void dragHandle(Will_STech_ImageEditing editor, View view, int handle, float dx, float dy) {
		// The drag starts at the centre of the handle's coloured area; with dx and dy of 0 it is a
		// tap on the handle.
		Rect box = bounds(view, handle);
		drag(frame(editor), box.exactCenterX(), box.exactCenterY(), box.exactCenterX() + dx, box.exactCenterY() + dy);
	}

	@Test
	public void stickerScreenAddsPickedStickerInEdit() {
		Will_STech_ImageEditing editor = openEditor(0);
		Will_STech_StickerView sticker = addSticker(editor, "Love", 1);
		// love2 is a 72 px square in the middle of the frame.
		Rect box = bounds(sticker, LOVE);
		// The love colour spans 71 pixels across and is centred on the frame to within one pixel.
		// The new sticker starts in edit with its delete handle, and the Tea sticker draws none of
		// the love colour.
		assertEquals(71, box.width());
		assertEquals(frame(editor).getWidth() / 2, box.centerX(), 1);
		assertNotNull(bounds(sticker, DELETE));
		assertSame(sticker, last(editor));
		assertNull(bounds(addSticker(editor, "Tea", 0), LOVE));
	}

	@Test
	public void stickerMovesTurnsComesToTopRecoloursAndDeletes() {
		Will_STech_ImageEditing editor = openEditor(0);
		Will_STech_StickerView first = addSticker(editor, "Love", 1);
		Rect box = bounds(first, LOVE);
		drag(frame(editor), box.centerX(), box.centerY(), box.centerX() + 40, box.centerY() + 30);
		Rect moved = bounds(first, LOVE);
		// A drag that starts on the sticker moves it by exactly the drag, 40 across and 30 down.
		assertEquals(box.left + 40, moved.left);
		assertEquals(box.top + 30, moved.top);

		Will_STech_StickerView second = addSticker(editor, "Tea", 0);
		// Adding a second sticker takes the first out of edit, so the first one's delete handle is
		// gone.
		assertNull(bounds(first, DELETE));
		// A touch on the first sticker, beside the second, makes it the one in edit.
		tap(frame(editor), moved.right - 5, moved.bottom - 5);
		assertNotNull(bounds(first, DELETE));
		assertNull(bounds(second, DELETE));

		// A zero-length drag on the top handle brings the sticker to the end of the frame's
		// children.
		dragHandle(editor, first, TOP, 0, 0);
		assertSame(first, last(editor));
		Rect turn = bounds(first, TURN);
		// Dragging the turn handle by its offset from the sticker's centre puts it twice as far
		// out. The sticker then scales to twice its width, within two pixels.
		dragHandle(editor, first, TURN, turn.exactCenterX() - moved.exactCenterX(), turn.exactCenterY() - moved.exactCenterY());
		assertEquals(2 * moved.width(), bounds(first, LOVE).width(), 2);

		dragHandle(editor, first, COLOUR, 0, 0);
		// The colour handle opens a dialog holding a grid. Cell 8 repaints the sticker in magenta,
		// replacing its own colour, at the same doubled size.
		click((GridView) find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), v -> v instanceof GridView), 8);
		assertNull(bounds(first, LOVE));
		assertEquals(2 * moved.width(), bounds(first, Color.MAGENTA).width(), 2);

		dragHandle(editor, first, DELETE, 0, 0);
		// Delete removes only the sticker in edit; the second stays on the frame.
		assertEquals(-1, frame(editor).indexOfChild(first));
		assertTrue(frame(editor).indexOfChild(second) >= 0);
	}

	@Test
	public void bubbleEditsTextMovesTurnsComesToTopAndDeletes() {
		Will_STech_ImageEditing editor = openEditor(0);
		// The second bubble added is the one in edit.
		Will_STech_BubbleTextView first = (Will_STech_BubbleTextView) addText(editor, "One");
		Will_STech_BubbleTextView second = (Will_STech_BubbleTextView) addText(editor, "Two");
		assertNull(bounds(first, DELETE));
		Rect text = bounds(second, Color.BLACK);
		// Moving the second bubble down 100 pixels uncovers the first at the old spot, so the next
		// taps land on the first.
		drag(frame(editor), text.centerX(), text.centerY(), text.centerX(), text.centerY() + 100);
		assertEquals(text.top + 100, bounds(second, Color.BLACK).top);

		// Touching the first bubble puts it in edit; a tap on it then opens the text dialog.
		tap(frame(editor), text.centerX(), text.centerY());
		assertNotNull(bounds(first, DELETE));
		assertNull(bounds(second, DELETE));
		tap(frame(editor), text.centerX(), text.centerY());
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText field = (EditText) find(dialog.getWindow().getDecorView(), v -> v instanceof EditText);
		assertEquals("One", field.getText().toString());
		field.setText("Uno");
		clickText(dialog.getWindow().getDecorView(), "OK");
		// After OK the text is drawn in the editor's current colour mpickcol instead of black, and
		// reopening the dialog shows the new text.
		assertNull(bounds(first, Color.BLACK));
		assertNotNull("text in the editor's colour", bounds(first, Will_STech_ImageEditing.mpickcol));
		tap(frame(editor), text.centerX(), text.centerY());
		assertEquals("Uno", ((EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof EditText)).getText().toString());
		ShadowDialog.getLatestDialog().dismiss();

		dragHandle(editor, first, TOP, 0, 0);
		assertSame(first, last(editor));
		int width = bounds(first, Will_STech_ImageEditing.mpickcol).width();
		Rect turn = bounds(first, TURN);
		// The turn handle is dragged by its offset from the frame's centre, doubling its distance,
		// and the text must grow past one and a half times its width.
		dragHandle(editor, first, TURN, turn.exactCenterX() - frame(editor).getWidth() / 2f, turn.exactCenterY() - frame(editor).getHeight() / 2f);
		assertTrue(bounds(first, Will_STech_ImageEditing.mpickcol).width() > 1.5 * width);
		dragHandle(editor, first, DELETE, 0, 0);
		assertEquals(-1, frame(editor).indexOfChild(first));
	}

	@Test
	public void backgroundTapEndsEditMode() {
		Will_STech_ImageEditing editor = openEditor(0);
		Will_STech_BubbleTextView bubble = (Will_STech_BubbleTextView) addText(editor, "Hi");
		Will_STech_StickerView sticker = addSticker(editor, "Love", 0);
		Rect handle = bounds(sticker, DELETE);
		// A tap on the bare frame at (5, 5) ends edit mode for the bubble and the sticker alike.
		tap(frame(editor), 5, 5);
		assertNull(bounds(sticker, DELETE));
		assertNull(bounds(bubble, DELETE));
		// Without handles, a tap where the delete handle was deletes nothing.
		tap(frame(editor), handle.exactCenterX(), handle.exactCenterY());
		assertSame(sticker, last(editor));
	}
}
