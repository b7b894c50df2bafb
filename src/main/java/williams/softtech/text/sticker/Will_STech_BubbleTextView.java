package williams.softtech.text.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import williams.softtech.sticker.Will_STech_BaseStickerView;

/**
 * Text bubble over the photo: its bitmap with the text drawn in the middle, in the set colour and
 * typeface; a tap on it while in edit asks to edit the text.
 */
public class Will_STech_BubbleTextView extends Will_STech_BaseStickerView {
	/**
	 * Never null unless set so: drawContent measures and draws it on every frame.
	 */
	String text = "";
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OperationListener operationListener;

	public interface OperationListener {
		void onDeleteClick();

		void onEdit(Will_STech_BubbleTextView bubbleTextView);

		void onClick(Will_STech_BubbleTextView bubbleTextView);

		void onTop(Will_STech_BubbleTextView bubbleTextView);
	}

	/**
	 * @param textColor the text colour until setTextColor is called
	 * @param bubbleId the caller's id for this bubble; nothing here reads it
	 */
	public Will_STech_BubbleTextView(Context context, int textColor, long bubbleId) {
		// No extra handle, so the bottom-left corner has none.
		super(context, false);
		textPaint.setColor(textColor);
		// Centred, so the x of width / 2 is the middle of the text.
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
		invalidate();
	}

	public void setTextTypeface(Typeface typeface) {
		textPaint.setTypeface(typeface);
		invalidate();
	}

	public void setOperationListener(OperationListener operationListener) {
		this.operationListener = operationListener;
	}

	@Override
	protected void drawContent(Canvas canvas) {
		// The text takes half the bitmap's height, smaller if it would not fit its width.
		float width = mBitmap.getWidth(), height = mBitmap.getHeight();
		textPaint.setTextSize(height / 2);
		float textWidth = textPaint.measureText(text);
		if (textWidth > width * 0.9f) {
			// For a 200 by 100 bitmap the size starts at 50; a text 300 wide at that size is over
			// the 180 limit and is drawn at 50 * 180 / 300 = 30.
			textPaint.setTextSize(height / 2 * width * 0.9f / textWidth);
		}
		// The ascent is negative; with height 100, ascent -40 and descent 10 the baseline is at
		// 65, so the glyphs span 25 to 75, centred on 50.
		canvas.drawText(text, width / 2, (height - textPaint.ascent() - textPaint.descent()) / 2, textPaint);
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
	protected void onTap() {
		// Only a tap while in edit comes here; the touch that brings the bubble into edit goes to
		// onEdit.
		operationListener.onClick(this);
	}
}
