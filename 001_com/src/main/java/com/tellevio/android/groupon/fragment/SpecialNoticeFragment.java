/*
 * Shows the group-buy notices from the fragment arguments as a vertical list of title and detail
 * rows, or an empty message when there are none. onCreateView inflates a LoadingLayout1 root.
 * onViewCreated then reads the GroupBuyDetail under the "data" key, and initViews inflates one row
 * per important notice and fills it through bindNotice. loadArguments must run before initViews,
 * because initViews dereferences groupBuyDetail.
 */
package com.tellevio.android.groupon.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.groupon.model.SpecialDetailModel;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.ListNotice;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.LoadingLayout1;

import java.util.List;

/**
 * 参团须知
 */
public class SpecialNoticeFragment extends LvmmBaseFragment{

	/**
	 * Null until loadArguments runs in onViewCreated.
	 */
	private SpecialDetailModel.GroupBuyDetail groupBuyDetail;
	//参团须知
	private LinearLayout noticeContainer;
	private List<ListNotice> notices ;
	private LoadingLayout1 loadingLayout;

	public SpecialNoticeFragment(){
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * 参团须知
	 */
	public enum NOTICE {
		
		/**
		 * bindNotice compares each notice's trimmed code against the lowercase form of these
		 * constant names.
		 */
		CHANGE_AND_CANCELLATION_INSTRUCTIONS("退改规则"),
		IMPORTANT("预定须知"),
		THE_FEE_INCLUDES("费用包含"),
		COST_FREE("费用不包含"),
		WARNING("出行警告");
		
		
		private NOTICE(String text){
			this.text = text;
		}
		private String text;

		public String getText() {
			return text;
		}

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root is kept as a LoadingLayout1 so initViews can switch it to its empty state.
		loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.holiday_detail_notice, container, false);
		return loadingLayout;
	}	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadArguments();
		initViews(view);
	}

	private void loadArguments() {
        groupBuyDetail = (SpecialDetailModel.GroupBuyDetail) getArguments().getSerializable("data");
	}

	private void initViews(View view) {
		noticeContainer = (LinearLayout) view.findViewById(R.id.holiday_detail_notice);
		notices = groupBuyDetail.getPropertiesV2().getImportantNotice();
		// A null or empty list hides the loading indicator before showing the empty message.
		if (notices != null && notices.size() > 0) {
			for (ListNotice notice : notices) {
				// Rows are inflated with a null parent and appended in list order.
				View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.holiday_view_notice_v7, null);
				bindNotice(itemView, notice);
				noticeContainer.addView(itemView);
			}
		} else {
		    loadingLayout.hideLoading();
		    loadingLayout.showEmpty("哎呀，小编真偷懒，连产品须知都不写");
		}
	}

    /**
     * Both fields are overwritten on every bindNotice call, so after initViews they refer to the
     * views of the last row only.
     */
    private TextView noticeTitle;
	private TextView noticeDetail;

	private void bindNotice(View view, ListNotice notice) {
		noticeTitle = (TextView) view.findViewById(R.id.notice_title);
		noticeDetail = (TextView) view.findViewById(R.id.holiday_notice_detail);
		String value = notice.value;
		if (notice.name != null) {
			String code = notice.code.trim();
            if (code.equals("change_and_cancellation_instructions")) {
                NOTICE.CHANGE_AND_CANCELLATION_INSTRUCTIONS.getText();
            } else if (code.equals("important")) {
                NOTICE.IMPORTANT.getText();
            } else if (code.equals("the_fee_includes")) {
                NOTICE.THE_FEE_INCLUDES.getText();
            } else if (code.equals("cost_free")) {
                NOTICE.COST_FREE.getText();
            } else if (code.equals("warning")) {
                NOTICE.WARNING.getText();
            }
		}
        // The title comes from the notice's name field. The value is trimmed before display, so it
        // must be non-null.
        noticeTitle.setText(notice.name);
        noticeDetail.setText(value.trim());
	}
}
