/*
 * Inflates the webview_support layout into this LinearLayout as soon as it is created from XML,
 * then styles the header from AppBasedFunctions settings: text color, logo visibility, optional
 * centering and an optional custom font.
 */
package selnevik.vms.structs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.TypeFaceSettings;

import targeteveryone.teo.R;

public class WebviewOperationalButton extends LinearLayout {

	private String TAG = WebviewOperationalButton.class.getSimpleName();
	Context context;

	public WebviewOperationalButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		create();
	}

	private void create() {

		final LayoutInflater layoutInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a root and attachToRoot set to true, the inflated views become children of this
		// layout and the returned view is this layout itself, so the lookups below search its new
		// children.
		final View view = layoutInflater.inflate(R.layout.webview_support, this,
				true);

		((TextView) view.findViewById(R.id.header_textview))
				.setTextColor(AppBasedFunctions.headerTextViewColor());
		((ImageView) view.findViewById(R.id.header_logo_image))
				.setVisibility(AppBasedFunctions.isHeaderImageVisible());
		// Padding is cleared before centering so that padding from the layout cannot push the
		// centered header text off the middle.
		if (AppBasedFunctions.isHeaderTextCenterAligned()) {
			((TextView) view.findViewById(R.id.header_textview)).setPadding(0, 0, 0, 0);
			((TextView) view.findViewById(R.id.header_textview)).setGravity(Gravity.CENTER);
		}

		if (AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypeface(((TextView) view.findViewById(R.id.header_textview)), null);
		}
	}
}
