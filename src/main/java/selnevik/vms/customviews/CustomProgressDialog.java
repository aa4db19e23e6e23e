/*
 * Builds the dialog's content in code when it is first created: a vertical, centred layout holding
 * a spinner and a message text under it. The message lives in a field, so setMessage works both
 * before and after the views exist, and showMessage copies it into the text view once onCreate has
 * made it. The static show() fills the fields and then shows the dialog, which runs onCreate.
 */
package selnevik.vms.customviews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress dialog without frame or title: a spinner on a transparent window over the dimmed
 * screen, with the message under it when there is one. The title given to show() is not
 * displayed.
 */
public class CustomProgressDialog extends Dialog {

	private CharSequence message = null;
	private boolean indeterminate = true;
	private TextView messageView = null;

	public CustomProgressDialog(Context context) {
		super(context);
	}

	/**
	 * Same call as ProgressDialog.show; the dialog is already showing when it is returned.
	 */
	public static CustomProgressDialog show(Context context, CharSequence title, CharSequence message,
			boolean indeterminate) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		// indeterminate is read only in onCreate, which runs on the first show(), so it has to be
		// set before that call.
		dialog.indeterminate = indeterminate;
		dialog.show();
		return dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Context context = getContext();
		// 16 dp in pixels for the screen's density, e.g. 32 px at a density of 2.0.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				context.getResources().getDisplayMetrics());
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);

		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(indeterminate);
		layout.addView(progressBar);

		messageView = new TextView(context);
		messageView.setTextColor(Color.WHITE);
		messageView.setGravity(Gravity.CENTER);
		messageView.setPadding(0, padding, 0, 0);
		layout.addView(messageView);
		// Applies a message that was set before the dialog was created, when messageView was still
		// null.
		showMessage();

		setContentView(layout);
		if (getWindow() != null)
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setMessage(CharSequence message) {
		this.message = message;
		showMessage();
	}

	private void showMessage() {
		// Until onCreate has run, only the field is kept.
		if (messageView != null) {
			messageView.setText(message);
			// A null or empty message removes the text view from the layout (GONE), so the spinner
			// stays centred on its own.
			messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
		}
	}
}
