/*
 * Shows three texts (description, cost and refund rules) behind three tab labels in one shared
 * body text view that can be collapsed to 3 lines or expanded to 100. getView2 inflates the
 * layout, and initViews wires the views and listeners. Tapping a tab runs textClickListener. It
 * restores that tab's saved expand state, then calls selectTab, which restyles the tabs and posts
 * refreshLayout to swap the text. Tapping the body runs layoutClickListener, which flips the
 * current tab's flag. All of these share expandStates and selectedTab, and getView2 must run first
 * because it creates every view the listeners touch.
 */
package com.tellevio.android.holiday.business;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.business.base.HolidayOrderItem;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.Params;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单填写页特殊说明模块。
 */
public class HolidayOrderItemDesc implements HolidayOrderItem {

    private View rootView;

    ImageView arrowUpLeft;
    ImageView arrowUpMid;
    ImageView arrowUpRight;

    ImageView expandIcon;
    ImageView expandIconUp;

    /**
     * Expand flag per tab index. Every index read must be present, because get on a missing key
     * returns null and unboxing it throws a NullPointerException; initViews seeds keys 0 to 3 with
     * false.
     */
    Map<Integer, Boolean> expandStates = new HashMap<Integer, Boolean>();

    /**
     * Index of the tab whose text the body shows: 0 description, 1 cost, 2 refund, matching the
     * cases in refreshLayout.
     */
    int selectedTab = 0;

    TextView remindText;
    TextView costText;
    TextView refundText;
    TextView descContent;

    private Context context;

    String costInfo;
    String descInfo;
    String refundInfo;
	
	
	/**
	 * 构造方法。
	 * 
	 * @param fragment 订单填写Fragment
	 * 
	 * @param costInfo 费用设置。
	 * 
	 * @param descInfo 产品说明。
	 * 
	 * @param refundInfo 退改规则。
	 */
    public HolidayOrderItemDesc(HolidayFillOrderFragment fragment, String costInfo, String descInfo, String refundInfo) {
        if (ClassVerifier.enabled) {
            System.out.println(AntilazyLoad.class);
        }
        // The fragment must already be attached to its activity here, since this context is what
        // getView2 inflates with and selectTab reads colors from.
        context = fragment.getActivity();
        this.costInfo = costInfo;
        this.descInfo = descInfo;
        this.refundInfo = refundInfo;

        // Each text that StringUtils.isEmpty reports empty is replaced by the same placeholder, so
        // no tab shows a blank body.
        if (StringUtils.isEmpty(this.costInfo)) {
            this.costInfo = "暂无";
        }
        if (StringUtils.isEmpty(this.descInfo)) {
            this.descInfo = "暂无";
        }
        if (StringUtils.isEmpty(this.refundInfo)) {
            this.refundInfo = "暂无";
        }

    }

    @Override
    public View getView2(){
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // A new tree with no parent is inflated on every call, so every view field is replaced and
        // initViews resets all expand flags to false, while selectedTab keeps its value.
        rootView = layoutInflater.inflate(R.layout.order_top_desc, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        expandStates.put(0, false);
        expandStates.put(1, false);
        expandStates.put(2, false);
        expandStates.put(3, false);

        descContent = (TextView) rootView.findViewById(R.id.order_desc_content);

        arrowUpLeft = (ImageView) rootView.findViewById(R.id.arrow_up_left);
        arrowUpMid = (ImageView) rootView.findViewById(R.id.arrow_up_mid);
        arrowUpRight = (ImageView) rootView.findViewById(R.id.arrow_up_right);

        remindText = (TextView) rootView.findViewById(R.id.desc_remind);
        costText = (TextView) rootView.findViewById(R.id.desc_cost);
        refundText = (TextView) rootView.findViewById(R.id.desc_refund);

        expandIcon = (ImageView) rootView.findViewById(R.id.expand_icon);
        expandIconUp = (ImageView) rootView.findViewById(R.id.expand_icon_up);

        // The container and the body text share layoutClickListener, so a tap on either expands or
        // collapses the current tab.
        rootView.findViewById(R.id.order_top_desc_layout).setOnClickListener(layoutClickListener);

        remindText.setOnClickListener(textClickListener);
        costText.setOnClickListener(textClickListener);
        refundText.setOnClickListener(textClickListener);
        descContent.setOnClickListener(layoutClickListener);

        // The body starts on the description text, consistent with selectedTab's initial value of
        // 0.
        descContent.setText(descInfo);
        descContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
            public void onGlobalLayout() {
                ViewTreeObserver vto = descContent.getViewTreeObserver();
                // The listener removes itself on its first call, so the line count below is
                // measured once, for the first layout of the description text.
                vto.removeGlobalOnLayoutListener(this);
                
                // A text of fewer than 3 lines, e.g. 2, has nothing to collapse, so both expand
                // icons are hidden; nothing here shows them again for other tabs.
                if (descContent.getLineCount() < 3) {
                    if (expandIcon != null) {
                        expandIcon.setVisibility(View.GONE);
                    }
                    if (expandIconUp != null) {
                        expandIconUp.setVisibility(View.GONE);
                    }
                }
            }
        });


    }

    /**
     * Tapping the body or the layout switches the current tab between 100 lines and the 3-line
     * collapsed height. Which way it goes follows that tab's saved expand flag. The flag flipped
     * here is what textClickListener restores.
     */
    private View.OnClickListener layoutClickListener = new android.view.View.OnClickListener() {

        public void onClick(View v) {
            // The flag is flipped before the switch, so each branch reads the new value: a
            // collapsed tab (false) becomes true and takes the 100-line branch.
            expandStates.put(selectedTab, !expandStates.get(selectedTab));
            switch (selectedTab) {
                case 0:
                    if (expandStates.get(selectedTab)) {
                        descContent.setMaxLines(100);

                        if (expandIconUp != null) {
                            expandIcon.setVisibility(View.GONE);
                            expandIconUp.setVisibility(View.VISIBLE);
                        }
                    } else {
                        descContent.setMaxLines(3);

                        if (expandIconUp != null) {
                            expandIcon.setVisibility(View.VISIBLE);
                            expandIconUp.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 1:
                    if (expandStates.get(selectedTab)) {
                        descContent.setMaxLines(100);

                        if (expandIconUp != null) {
                            expandIcon.setVisibility(View.GONE);
                            expandIconUp.setVisibility(View.VISIBLE);
                        }
                    } else {
                        descContent.setMaxLines(3);

                        if (expandIconUp != null) {
                            expandIcon.setVisibility(View.VISIBLE);
                            expandIconUp.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 2:
                    if (expandStates.get(selectedTab)) {
                        descContent.setMaxLines(100);

                        if (expandIconUp != null) {
                            expandIcon.setVisibility(View.GONE);
                            expandIconUp.setVisibility(View.VISIBLE);
                        }
                    } else {
                        descContent.setMaxLines(3);

                        if (expandIconUp != null) {
                            expandIcon.setVisibility(View.VISIBLE);
                            expandIconUp.setVisibility(View.GONE);
                        }
                    }
                    break;
            }

        }
    };

    /**
     * Handles taps on the three tab labels by view id. A tap on the tab already selected does
     * nothing. Otherwise the body's max lines and icon pair are set from the target tab's saved
     * flag before selectedTab changes. Example: expand tab 0, switch to tab 1 (flag false, 3
     * lines), switch back, and tab 0 shows 100 lines again.
     */
    View.OnClickListener textClickListener = new android.view.View.OnClickListener() {

        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.desc_remind:
                    if (selectedTab != 0) {
                        if (expandStates.get(0)) {
                            if (expandIconUp != null) {
                                expandIcon.setVisibility(View.GONE);
                                expandIconUp.setVisibility(View.VISIBLE);
                            }
                            descContent.setMaxLines(100);
                        } else {
                            if (expandIconUp != null) {
                                expandIcon.setVisibility(View.VISIBLE);
                                expandIconUp.setVisibility(View.GONE);
                            }
                            descContent.setMaxLines(3);
                        }
                        // selectedTab is set before selectTab so the Runnable that refreshLayout
                        // posts picks the text of the new tab.
                        selectedTab = 0;
                        selectTab(arrowUpLeft, remindText);
                    }
                    break;
                case R.id.desc_cost:
                    if (selectedTab != 1) {
                        if (expandStates.get(1)) {
                            if (expandIconUp != null) {
                                expandIcon.setVisibility(View.GONE);
                                expandIconUp.setVisibility(View.VISIBLE);
                            }
                            descContent.setMaxLines(100);
                        } else {
                            if (expandIconUp != null) {
                                expandIcon.setVisibility(View.VISIBLE);
                                expandIconUp.setVisibility(View.GONE);
                            }
                            descContent.setMaxLines(3);
                        }
                        selectedTab = 1;
                        selectTab(arrowUpMid, costText);
                    }
                    break;
                case R.id.desc_refund:
                    if (selectedTab != 2) {
                        if (expandStates.get(2)) {
                            if (expandIconUp != null) {
                                expandIcon.setVisibility(View.GONE);
                                expandIconUp.setVisibility(View.VISIBLE);
                            }
                            descContent.setMaxLines(100);
                        } else {
                            if (expandIconUp != null) {
                                expandIcon.setVisibility(View.VISIBLE);
                                expandIconUp.setVisibility(View.GONE);
                            }
                            descContent.setMaxLines(3);
                        }
                        selectedTab = 2;
                        selectTab(arrowUpRight, refundText);
                    }
                    break;
            }
        }
    };

    /**
     * Hides all three arrows with INVISIBLE, which keeps their space in the row, and greys all
     * labels with color_666666. It then marks only the given arrow and label with color_333333 and
     * finally has refreshLayout load the text for selectedTab.
     */
    final void selectTab(ImageView arrowUp, TextView text) {
        arrowUpLeft.setVisibility(View.INVISIBLE);
        arrowUpMid.setVisibility(View.INVISIBLE);
        arrowUpRight.setVisibility(View.INVISIBLE);

        remindText.setTextColor(context.getResources().getColor(R.color.color_666666));
        costText.setTextColor(context.getResources().getColor(R.color.color_666666));
        refundText.setTextColor(context.getResources().getColor(R.color.color_666666));

        arrowUp.setVisibility(View.VISIBLE);
        text.setTextColor(context.getResources().getColor(R.color.color_333333));

        refreshLayout();
    }

    private void refreshLayout() {
        // The text swap is posted to the body view's queue, so it runs after the current click
        // handling returns; the max lines already set by the caller apply to the new text.
        descContent.post(new Runnable() {
			public void run() {
            	
                switch (selectedTab) {
                    case 0:
                        descContent.setText(descInfo);
                        break;
                    case 1:
                        descContent.setText(costInfo);
                        break;
                    case 2:
                        descContent.setText(refundInfo);
                        break;
                }
            }
        });
    }

	@Override
	public Map<String, Params> getParamsMap() {
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
}
