package williams.softtech.sticker;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Sticker over the photo; in edit mode its bottom-left handle asks for a new colour.
 */
public class Will_STech_StickerView extends Will_STech_BaseStickerView {
	/**
	 * Must be set before any touch reaches a handle or the bitmap; every callback calls it without
	 * a null check.
	 */
	private OperationListener operationListener;

	public interface OperationListener {
		void onDeleteClick();

		void onEdit(Will_STech_StickerView stickerView);

		void onTop(Will_STech_StickerView stickerView);

		void onColorClick(Will_STech_StickerView stickerView);
	}

	public Will_STech_StickerView(Context context) {
		super(context, true);
	}

	public void setOperationListener(OperationListener operationListener) {
		this.operationListener = operationListener;
	}

	/**
	 * Shows the original bitmap with each pixel in the given colour, its own alpha kept.
	 */
	public void changeImageColor(Bitmap original, int color) {
		int width = original.getWidth(), height = original.getHeight();
		// One int per pixel, row after row.
		int[] pixels = new int[width * height];
		original.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			// A pixel 0x80123456 with colour 0xFFFF0000 becomes 0x80FF0000.
			pixels[i] = (pixels[i] & 0xFF000000) | (color & 0x00FFFFFF);
		}
		// Builds a new bitmap and leaves original untouched, so each call starts again from it.
		setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
	}

	@Override
	protected void onDeleteHandle() {
		operationListener.onDeleteClick();
	}

	@Override
	protected void onTopHandle() {
		operationListener.onTop(this);
	}

	@Override
	protected void onEditRequested() {
		operationListener.onEdit(this);
	}

	@Override
	protected void onExtraHandle() {
		operationListener.onColorClick(this);
	}
}
