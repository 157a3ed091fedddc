/*
 * Builds the whole alert in code: a title, centered content, a hidden verification row with an
 * input box and an image, and cancel/confirm buttons. Callers choose raw click listeners, a
 * Handler or a MyListener. The last two constructors wrap their callback into the same two click
 * listener fields, so the buttons only ever call confirmListener and cancelListener. Cancel
 * dismisses before calling back in every case. Getters expose the views so callers can set the
 * title, load the verification image and read the typed code.
 */
package com.tellevio.android.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示框：标题、内容、取消与确认两个按钮；点任一按钮先关闭再回调。
 * initVerificationLayout() 之后多出验证码图片和输入框（提交订单前的验证码）
 */
public class MyAlertDialog extends Dialog {

	/** 按钮回调，参数为对话框本身 */
	public interface Handler {
		void onConfirm(Object obj);

		void onCancel(Object obj);
	}

	public interface MyListener {
		void onConfirm();

		void onCancel();
	}

	/**
	 * Kept to create the child views and to convert dp values in dp().
	 */
	private final Context context;
	private TextView titleView;
	private TextView contentView;
	private Button cancelButton;
	private Button confirmButton;
	private LinearLayout verificationLayout;
	private ImageView verificationImageView;
	private EditText inputEditText;
	/**
	 * These two fields are not final because the Handler and MyListener constructors replace them
	 * after the delegated constructor has built the view. The button listeners read the fields at
	 * click time, so the replacements are what run.
	 */
	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;

	public MyAlertDialog(Context context, String content, View.OnClickListener confirmListener) {
		this(context, content, confirmListener, null);
	}

	public MyAlertDialog(Context context, String content, View.OnClickListener confirmListener,
			View.OnClickListener cancelListener) {
		super(context);
		this.context = context;
		this.confirmListener = confirmListener;
		this.cancelListener = cancelListener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(buildView(content));
	}

	public MyAlertDialog(Context context, String content, final Handler handler) {
		// The listeners start as null here and are assigned just below, once buildView has already
		// attached the button click handlers.
		this(context, content, (View.OnClickListener) null, null);
		confirmListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (handler != null) {
					// The Handler receives the dialog itself as obj, so the callback can reach
					// getInputEditText() or resetVerificationImage() without keeping its own
					// reference.
					handler.onConfirm(MyAlertDialog.this);
				}
			}
		};
		cancelListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (handler != null) {
					handler.onCancel(MyAlertDialog.this);
				}
			}
		};
	}

	public MyAlertDialog(Context context, String content, final MyListener listener) {
		this(context, content, (View.OnClickListener) null, null);
		confirmListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onConfirm();
				}
			}
		};
		cancelListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCancel();
				}
			}
		};
	}

	private View buildView(String content) {
		// One 16dp padding value is shared by the title, content and verification row. Only the
		// content gets it on all four sides.
		int padding = dp(16);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		// The minimum width keeps the dialog at 280dp even when the title and content are short.
		root.setMinimumWidth(dp(280));

		titleView = new TextView(context);
		titleView.setTextColor(Color.parseColor("#333333"));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		titleView.setGravity(Gravity.CENTER);
		titleView.setPadding(padding, padding, padding, 0);
		root.addView(titleView);

		contentView = new TextView(context);
		contentView.setTextColor(Color.parseColor("#666666"));
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		contentView.setGravity(Gravity.CENTER);
		contentView.setPadding(padding, padding, padding, padding);
		contentView.setText(content);
		root.addView(contentView);

		verificationLayout = new LinearLayout(context);
		verificationLayout.setOrientation(LinearLayout.HORIZONTAL);
		verificationLayout.setPadding(padding, 0, padding, padding);
		// The row starts GONE, so plain alerts never show it. Only initVerificationLayout() makes
		// it visible.
		verificationLayout.setVisibility(View.GONE);
		inputEditText = new EditText(context);
		// Zero width with weight 1 lets the input take all the width left after the fixed 96x40dp
		// image.
		verificationLayout.addView(inputEditText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		verificationImageView = new ImageView(context);
		verificationImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		verificationLayout.addView(verificationImageView, new LinearLayout.LayoutParams(dp(96), dp(40)));
		root.addView(verificationLayout);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		cancelButton = new Button(context);
		cancelButton.setText("取消");
		cancelButton.setTextColor(Color.parseColor("#666666"));
		cancelButton.setBackgroundColor(Color.parseColor("#EEEEEE"));
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (cancelListener != null) {
					cancelListener.onClick(v);
				}
			}
		});
		confirmButton = new Button(context);
		confirmButton.setText("确定");
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setBackgroundColor(Color.parseColor("#D30775"));
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 验证码模式下由确认回调自己决定何时关闭
				if (verificationLayout.getVisibility() != View.VISIBLE) {
					dismiss();
				}
				if (confirmListener != null) {
					confirmListener.onClick(v);
				}
			}
		});
		// Both buttons take weight 1 in a zero-width slot, so they split the row evenly at 44dp
		// high.
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, dp(44), 1));
		buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, dp(44), 1));
		root.addView(buttons);
		return root;
	}

	/**
	 * Converts dip to pixels for the current display density, truncated by the int cast. For
	 * example, 16 gives 32 pixels at density 2.0 and 24 at density 1.5.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	/** 显示验证码图片和输入框 */
	public void initVerificationLayout() {
		verificationLayout.setVisibility(View.VISIBLE);
		// The content text is hidden so the verification row takes its place. Nothing in this
		// class shows it again.
		contentView.setVisibility(View.GONE);
	}

	/** 清掉旧的验证码图片，等待新图加载 */
	public void resetVerificationImage() {
		verificationImageView.setImageDrawable(null);
	}

	public ImageView getVerificationImageView() {
		return verificationImageView;
	}

	public EditText getInputEditText() {
		return inputEditText;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public TextView getContentView() {
		return contentView;
	}

	public Button getCancelButton() {
		return cancelButton;
	}

	/**
	 * getNegativeButton returns the same button as getCancelButton. getPositiveButton and
	 * getOkButton both return confirmButton.
	 */
	public Button getNegativeButton() {
		return cancelButton;
	}

	public Button getConfirmButton() {
		return confirmButton;
	}

	public Button getPositiveButton() {
		return confirmButton;
	}

	public Button getOkButton() {
		return confirmButton;
	}
}
