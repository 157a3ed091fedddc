/*
 * Confirmation screen shown after a comment is posted. onCreateView sets up the host activity's
 * title bar and inflates the layout. onActivityCreated then sends three separate requests: share
 * content, which arms the share button; the comment activity list, which shows a lottery icon for
 * an album_protocol entry; and recommended comments, drawn into the bottom layout. One onClick
 * serves both the "我的点评" title-bar button and the lottery icon, told apart by view id.
 */
package com.tellevio.android.recomment.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.ShareUtils;
import com.alsaria.comment.activity.MineCommentActivity;
import com.tellevio.android.activity.WebViewActivity;
import com.tellevio.android.recomment.model.RopCmtActivityResponse;
import com.tellevio.android.recomment.util.RecommendCommentUtil;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.network.JsonRequestCallback;
import com.alsaria.base.network.RequestSender;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TitleBar;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;
import java.util.Map;

/**
 * 评论成功页面
 */
public class RecommentSuccessFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Created anew on each share tap.
     */
    ShareUtils shareUtils;
    /**
     * The album_protocol entry whose URL and title the lottery icon opens.
     */
    RopCmtActivityResponse activityResponse;
    private String productId;
    private String poiId;
    private String productName;
    private String categoryId;
	private LoadingLayout1 rootLayout;
    ImageView lotteryImage;// 抽奖活动图标
    ImageView shareButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments all four ids stay null and the requests below send null values.
		Bundle bundle = getArguments();
        if (bundle != null) {
            productId = bundle.getString("productId");
            poiId = bundle.getString("poiId");
            productName = bundle.getString("ProductName");
            categoryId = bundle.getString("categoryId");
        }
		EventTracker.track(getActivity(), CmViews.MINECOMMENT_ORDERSUCCESSPAV750, null, null,"OtherPath");
	}

    private void setupTitleBar(){
        // The host must be a BaseActivity for this cast; the left button is hidden so the bar
        // offers no back action.
        TitleBar titleBar = new TitleBar((BaseActivity)getActivity(), true);
        titleBar.init();
        titleBar.getLeftButton().setVisibility(View.INVISIBLE);
        titleBar.getTitleView().setText("点评成功");

        titleBar.getRightButton().setText("我的点评");
        titleBar.getRightButton().setOnClickListener(this);
    }
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle arg2) {
    	// Runs before inflation because the title bar belongs to the activity, not to this layout.
    	setupTitleBar();

        rootLayout = (LoadingLayout1) inflater.inflate(R.layout.comment_success_layout,container,false);
        TextView contentView = (TextView) rootLayout.findViewById(R.id.content_view);
        lotteryImage=(ImageView)rootLayout.findViewById(R.id.to_lottery_view);
        shareButton=(ImageView) rootLayout.findViewById(R.id.share_btn);
        contentView.setText("增加点评数量能够提高获取积分的战斗力哦~");

        return rootLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadShareContent();

        loadCommentActivity();
        loadRecommendComments();
    }

    /**
     * 加载分享信息
     */
    private void loadShareContent(){
        RequestParams params = new RequestParams();
        // The id falls back to poiId when productId is empty, and commentType follows the same
        // test: "normal" without a product, "experience" with one.
        params.put("id", StringUtils.isEmpty(productId)?poiId:productId);
        params.put("name", productName);

        params.put("category",categoryId);
        params.put("commentType",StringUtils.isEmpty(productId)?"normal":"experience");

        RequestSender.sendRequest(getActivity(), CmsConstants.ApiEndpointType.GET_SHARE_CONTENT, params, new JsonRequestCallback() {
            @Override
            public void onSuccess(int statusCode, Object responseString) {
                // On any other status the share button gets no listener, so tapping it does
                // nothing.
                if(statusCode!=200) return;

                // The body is parsed as a Map, as getJsonParseClass declares, and handed whole to
                // ShareUtils.
                final Map shareModel = (Map) responseString;
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        shareUtils = new ShareUtils(getActivity());
                        shareUtils.share(ShareUtils.SHARE_TYPE.COMMENT, shareModel, new Bitmap[]{});
                        EventTracker.track(getActivity(), CmViews.MINECOMMENT_ORDERSUCCESSWEIBOPAV750, null, null, "OtherPath");
                    }
                });
            }

            @Override
            protected Class<?> getJsonParseClass() {
                return Map.class;
            }

        });
    }

    /**
     * 加载推荐评论
     */
	private void loadRecommendComments() {
		// The recommended list is drawn into bottom_layout for the current productId.
		RecommendCommentUtil commend = new RecommendCommentUtil(getActivity(), rootLayout.findViewById(R.id.bottom_layout));
		commend.loadComments(productId);
	}

	/**
	 * 抽奖活动
	 */
	private void loadCommentActivity() {
		RequestParams params = new RequestParams();
		rootLayout.sendRequest(CmsConstants.ApiEndpointType.COMMENT_ACTIVITY, params, new JsonRequestCallback(){

			@Override
			public void onSuccess(int statusCode, Object responseString) {
				if (statusCode != 200)return;

				List<RopCmtActivityResponse> responses = (List<RopCmtActivityResponse>) responseString;
				// Scans for the first album_protocol entry; a null entry stops the scan, and a
				// matching entry with null content is ignored and also stops it.
				for (RopCmtActivityResponse response : responses) {
					if (response == null) return;
					String type = response.type;

					if (RopCmtActivityResponse.COMMENT_ACTIVITY_TYPE.album_protocol.name().equals(type)) {
						if (response.content == null) return;
						activityResponse = response;
						lotteryImage.setVisibility(View.VISIBLE);
						lotteryImage.setOnClickListener(RecommentSuccessFragment.this);
						break;
					}
				}
			}

			@Override
			protected Class<?> getJsonParseClass() {
				return RopCmtActivityResponse.class;
			}

		});

	}


    @Override
    public void onClick(View v) {
        // Every click is bracketed by the enter call here and the exit call at the end.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent = new Intent();
        switch (v.getId()) {
            // Opens the user's comment list with commentType "BE_COMMENT", nested under the
            // "bundle" extra, and closes this screen.
            case R.id.bar_btn_right:
                intent.setClass(getActivity(), MineCommentActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("commentType", "BE_COMMENT");
                intent.putExtra("bundle", bundle2);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.to_lottery_view:
                if (activityResponse != null && !StringUtils.isEmpty(activityResponse.url)) {
                    intent.setClass(getActivity(), WebViewActivity.class);
                    // URLs starting with "http" or "www" are used as they are; others are treated
                    // as relative, so "act/x.html" becomes BASE_URL + "clutter/act/x.html".
                    if (activityResponse.url.startsWith("http") || activityResponse.url.startsWith("www")) {
                        intent.putExtra("url", activityResponse.url);
                    } else {
                        intent.putExtra("url", CmsConstants.BASE_URL + "clutter/" + activityResponse.url);
                    }
                    intent.putExtra("title", activityResponse.title);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
