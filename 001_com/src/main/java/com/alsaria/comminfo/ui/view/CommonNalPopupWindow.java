/*
 * An abstract full-width popup with a dimmed backdrop, an optional title row with a right-hand
 * button, and an inner panel that subclasses fill. The constructor inflates the layout from
 * getLayoutId and sizes the window with getWindowHeight. It then binds the title views and the
 * inner panel; a tap on the backdrop dismisses. With animation on, the panel slides up from its
 * own height after each show. dismiss slides it back down and closes the window only when that
 * animation ends. SHOW_DIRECTION offers toggle helpers that place a window beside a target.
 */
package com.alsaria.comminfo.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.ui.layout.LimitHeightLinearLayout;
import com.alsaria.comminfo.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 普通的popWindow
 */
public abstract class CommonNalPopupWindow extends PopupWindow implements
		AdapterView.OnItemClickListener {
	
	private RelativeLayout titleLayout;
	private TextView leftView;
	private ImageView rightView;
	private View headerView;
	private Context context;
	private AdapterView.OnItemClickListener itemClickListener;
	private View.OnClickListener rightClickListener;

	private View contentView;
	
	/**
	 * Slide target for the show and dismiss animations; the layout must provide it under
	 * inner_layout as a LimitHeightLinearLayout.
	 */
	private LimitHeightLinearLayout innerLayout;//内容
	
	private ObjectAnimator showAnimator, dismissAnimator;//展示动画，消失动画
	private boolean animated;//是否需要动画

	/**
	 * Each constant toggles: it shows the window if hidden, otherwise dismisses it. offset holds
	 * an x then a y position used for placement.
	 */
	public enum SHOW_DIRECTION {
		/** 显示在目标左边 */
		SHOW_LEFT {
			@Override
			protected void showOrDismiss(View target, PopupWindow window, int[] offset) {
				if (!window.isShowing()) {
					// Shift left by the window's width so it ends at offset x; e.g. offset {300,
					// 200} with width 200 shows it at (100, 200).
					window.showAtLocation(target, Gravity.NO_GRAVITY, offset[0] - window.getWidth(), offset[1]);
				} else {
					window.dismiss();
				}
			}
		},
		/** 显示在目标上面 */
		SHOW_TOP {
			@Override
			protected void showOrDismiss(View target, PopupWindow window, int[] offset) {
				if (!window.isShowing()) {
					// Only offset x is used; y is pinned to the top edge.
					window.showAtLocation(target, Gravity.TOP, offset[0], 0);
				} else {
					window.dismiss();
				}
			}
		},
		/** 显示在目标右边 */
		SHOW_RIGHT {
			@Override
			protected void showOrDismiss(View target, PopupWindow window, int[] offset) {
				if (!window.isShowing()) {
					// Starts just past the target's right edge: offset x plus the target width.
					window.showAtLocation(target, Gravity.NO_GRAVITY, offset[0] + target.getWidth(), offset[1]);
				} else {
					window.dismiss();
				}
			}
		},
		/** 显示在目标下面 */
		SHOW_BOTTOM {
			@Override
			protected void showOrDismiss(View target, PopupWindow window, int[] offset) {
				if (!window.isShowing()) {
					// Offsets are ignored; the window drops below the target.
					window.showAsDropDown(target);
				} else {
					window.dismiss();
				}
			}
		};

		protected abstract void showOrDismiss(View target, PopupWindow window, int[] offset);
	}

	/**
	 * 构造函数
	 *
	 * @param context
	 *            上下文
	 */
	public CommonNalPopupWindow(Context context) {
		super(context);
		this.context = context;
		// getLayoutId and getWindowHeight run here, before a subclass constructor body and field
		// initializers, so overrides must not depend on subclass state.
		contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getLayoutId(), null);
		setContentView(contentView);
		initWindow();
		initTitle();
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		innerLayout = (LimitHeightLinearLayout) contentView.findViewById(R.id.inner_layout);
	}

	public CommonNalPopupWindow(Context context, boolean animated){
		this(context);
		this.animated = animated;
	}

	/**
	 * 通过该方法更改layout后,相应的id有可能也会发生变化.
	 */
	public int getLayoutId() {
		// A replacement layout must provide inner_layout. title_layout and right_view may be
		// absent, since setTitleVisible and the right-button wiring check for null.
		return R.layout.papershelp_pop_layout;
	}

	private void initTitle() {
		titleLayout = (RelativeLayout) contentView.findViewById(R.id.title_layout);
		leftView = (TextView) contentView.findViewById(R.id.left_view);
		rightView = (ImageView) contentView.findViewById(R.id.right_view);
		if (rightView != null) {
			rightView.setOnClickListener(new View.OnClickListener() {

				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					if (rightClickListener != null) {
						rightClickListener.onClick(v);
					}
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}
	}

	private void initWindow() {
		setFocusable(true);
		setTouchable(true);
		// 描绘点击范围外区域
		setBackgroundDrawable(new ColorDrawable(0X80000000));
		setOutsideTouchable(true);
		setAnimationStyle(R.style.AnimBottom);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(getWindowHeight());
		// The window resizes when the soft keyboard appears instead of being covered.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * 计算窗口的高度
	 */
	public abstract int getWindowHeight();

	@Override
	@SensorsDataInstrumented
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Forwards list taps to itemClickListener when one is set; the tracking call runs either
		// way.
		if(itemClickListener != null){
			itemClickListener.onItemClick(parent, view, position, id);
		}
		SensorsDataAutoTrackHelper.trackListView(parent, view, position);
	}

	public void setHeaderView(View headerView) {
		this.headerView = headerView;
	}

	/**
	 * 设置title是否显示
	 */
	public void setTitleVisible(boolean visible) {
		if (titleLayout == null) {
			return;
		}
		titleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setTitle(String title) {
		setTitleVisible(true);
		leftView.setText(title);
	}

	public void setRightClickListener(View.OnClickListener rightClickListener) {
		this.rightClickListener = rightClickListener;
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		super.showAsDropDown(anchor, xoff, yoff, gravity);
		startShowAnimation();
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		startShowAnimation();
	}

	/**
	 * 执行弹出动画
	 */
	private void startShowAnimation(){
		if(animated && showAnimator == null){
			// Zero height means the panel is not laid out yet, so the animator is built and
			// started after layout. Its range then runs from the panel height to 0, e.g. 800 px to
			// 0.
			if(innerLayout.getHeight() == 0){
				innerLayout.post(new Runnable() {
					@Override
					public void run() {
						showAnimator = createAnimator(innerLayout, true);
						showAnimator.start();
					}
				});
				return;
			}
			showAnimator = createAnimator(innerLayout, true);
		}
		if(showAnimator != null && !showAnimator.isRunning()){
			// Reused animators get their range refreshed because the panel's height can change
			// between shows.
			showAnimator.setFloatValues(innerLayout.getHeight(), 0);
			showAnimator.start();
		}
	}

	@Override
	public void dismiss() {
		if(!animated){
			super.dismiss();
			return;
		}
		if(dismissAnimator == null) {
			dismissAnimator = createAnimator(innerLayout, false);
		}
		// Repeated dismiss calls during the slide are ignored.
		if(dismissAnimator.isRunning()){
			return;
		}
		dismissAnimator.setFloatValues(0, innerLayout.getHeight());
		dismissAnimator.start();
	}

	/**
	 * 创建动画
	 * @param target	目标view
	 * @param isShow	是否弹出动画，否则为关闭动画
	 */
	private ObjectAnimator createAnimator(View target, boolean isShow){
		ObjectAnimator animator = new ObjectAnimator();
		animator.setTarget(target);
		animator.setPropertyName("translationY");
		animator.setDuration(500);
		if(isShow){
			animator.setFloatValues(target.getHeight(), 0);
		}else {
			animator.setFloatValues(0,  target.getHeight());
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					CommonNalPopupWindow.this.superDismiss();
				}
			});
		}
		return animator;
	}

	/**
	 * Closes the window directly; the overridden dismiss would restart the slide instead.
	 */
	private void superDismiss(){
		super.dismiss();
	}

}
