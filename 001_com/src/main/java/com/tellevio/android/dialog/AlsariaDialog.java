package com.tellevio.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 自定义统一风格的dialog
 */
public class AlsariaDialog extends Dialog {
	public AlsariaDialog(Context context) {
		super(context);
	}

	public AlsariaDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Context context;
		private String title;
		private String positiveText;
		DialogInterface.OnClickListener positiveListener;
		private String negativeText;
		DialogInterface.OnClickListener negativeListener;
		private String message;
		private View contentView;

		/**
		 * Constructor using a context for this builder and the {@link AlsariaDialog} it creates.
		 */
		public Builder(Context context) {
			// This context is used both for the inflater and as the context of the created dialog.
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set a custom content view for the Dialog. If a message is set, the contentView is not added to the Dialog...
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button text and it's listener
		 */
		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveText = positiveButtonText;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Set the negative button text and it's listener
		 */
		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeText = negativeButtonText;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public AlsariaDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final AlsariaDialog dialog = new AlsariaDialog(context, R.style.alsariaDialog);
			View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			// set the dialog title
			if (StringUtils.isNotEmpty(title))
				((TextView) layout.findViewById(R.id.tvTitle)).setText(title);
			else
				layout.findViewById(R.id.tvTitle).setVisibility(View.GONE);

			// set the confirm button
			if (positiveText != null) {
				((TextView) layout.findViewById(R.id.tvPositive)).setText(positiveText);
				// With text but no listener, the button is shown and tapping it does nothing, not
				// even dismissing. A listener gets the dialog and BUTTON_POSITIVE and must dismiss
				// it itself.
				if (positiveListener != null) {
					((TextView) layout.findViewById(R.id.tvPositive)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.tvPositive).setVisibility(View.GONE);
			}
			// set the cancel button
			if (negativeText != null) {
				((TextView) layout.findViewById(R.id.tvNegative)).setText(negativeText);
				// Same rule as the positive button, reported as BUTTON_NEGATIVE.
				if (negativeListener != null) {
					((TextView) layout.findViewById(R.id.tvNegative)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.tvNegative).setVisibility(View.GONE);
			}
			// set the content message
			if (message != null) {
				((TextView) layout.findViewById(R.id.tvMessage)).setText(message);
			} else if (contentView != null) {
				// if no message set
				// add the contentView to the dialog body
				((LinearLayout) layout.findViewById(R.id.llContent)).removeAllViews();
				if (contentView.getParent() instanceof ViewGroup)
					((ViewGroup) contentView.getParent()).removeView(contentView);
				((LinearLayout) layout.findViewById(R.id.llContent)).addView(contentView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			dialog.setContentView(layout);

			return dialog;
		}
	}
}
