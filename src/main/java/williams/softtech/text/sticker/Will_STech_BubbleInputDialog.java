package williams.softtech.text.sticker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Dialog that edits a bubble's text: it opens with the bubble's current text, and its confirm
 * control hands the bubble and the new text to the callback and closes.
 */
public class Will_STech_BubbleInputDialog extends Dialog {
	private final EditText editText;
	private Will_STech_BubbleTextView bubbleTextView;
	private CompleteCallBack completeCallBack;

	public interface CompleteCallBack {
		void onComplete(View bubbleTextView, String text);
	}

	public Will_STech_BubbleInputDialog(Context context) {
		super(context);
		editText = new EditText(context);
		Button done = new Button(context);
		done.setText("OK");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the callback and the bubble must be set before the confirm control is
				// pressed.
				completeCallBack.onComplete(bubbleTextView, editText.getText().toString());
				dismiss();
			}
		});
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(editText);
		layout.addView(done);
		setContentView(layout);
	}

	public void setCompleteCallBack(CompleteCallBack completeCallBack) {
		this.completeCallBack = completeCallBack;
	}

	public void setBubbleTextView(Will_STech_BubbleTextView bubbleTextView) {
		this.bubbleTextView = bubbleTextView;
		// Reads the bubble's package-private text field, so the dialog opens with the text
		// currently drawn.
		editText.setText(bubbleTextView.text);
	}
}
