/*
 * Shows the consumer rights contact page: it posts a request to MINE_GET_RIGHTS, checks the reply,
 * and renders the HTML description into one TextView. HTML parsing and image loading run on a
 * single background thread shared by every instance, and the finished text is posted back to the
 * UI thread. Images come from ImageLoader's cached files and are scaled to the screen width minus
 * 40dp. An empty, unparsable or unsuccessful reply shows the LoadingLayout error state, and its
 * refresh button repeats the request.
 */
package com.alsaria.mine.about.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.FileUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.mine.R;
import com.alsaria.mine.about.bean.RightsInfoModel;
import com.alsaria.mine.base.MineUrls;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.FileInputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xml.sax.XMLReader;

/**
 * 消费者维权联络点
 */
public class SafeguardRightsActivity extends LvmmBaseActivity {
    private LoadingLayout loadingLayout;
    private TextView contentView;
    /**
     * Because this is static, one worker thread serves all instances of the activity, and queued
     * parses run one at a time in order.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safeguard_rights);
        initViews();
        // initViews must run first because the callback writes to loadingLayout and contentView.
        loadRights();
    }

    private void initViews() {
        LvmmToolBarView toolBar = findViewById(R.id.toolBar);
        toolBar.setTitle("消费维权联络点");
        loadingLayout=findViewById(R.id.load_view);
        loadingLayout.getRefreshButton().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                loadRights();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        contentView=this.findViewById(R.id.tv);

    }


    private void loadRights(){
        ApiCallback callback=new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                // An empty body is treated like a failed request rather than parsed.
                if(TextUtils.isEmpty(result)){
                    loadingLayout.showNetworkError((Throwable) null);
                    return;
                }
                final RightsInfoModel rightsInfo= JsonUtils.fromJson(result, RightsInfoModel.class);
                // Success needs a parsed model, code 1, a data object and a non-empty description;
                // if any of these is missing, the error view is shown.
                if(rightsInfo!=null&&rightsInfo.getCode()==1&&rightsInfo.data!=null&&!TextUtils.isEmpty(rightsInfo.data.description)){
                    // Html.fromHtml calls the image getter for each img tag while it parses, and
                    // that getter opens files, so the whole parse runs on the worker thread.
                    executor.execute(new Runnable() {
						@Override
						public void run() {
							final Spanned spanned = Html.fromHtml(rightsInfo.data.description, new Html.ImageGetter() {
	                            @Override
	                            public Drawable getDrawable(String source) {
	                                Drawable drawable = null;
	                                FileInputStream in = null;
	                                try {
	                                    in = new FileInputStream(ImageLoader.getInstance().getCachedFile(SafeguardRightsActivity.this, source));
	                                    drawable = Drawable.createFromStream(in, "");
	                                } catch (Exception e) {
	                                    return null;
	                                } finally {
	                                    // finally also runs after the return in the catch block,
	                                    // so the stream is closed on both paths.
	                                    FileUtils.closeQuietly(in);
	                                }
	                                // 计算缩放比例
	                                double max=DisplayUtils.getScreenWidth(ComponentManager2.getInstance().getContext())-DisplayUtils.dpToPx(40);
	                                // The width is set to the screen width minus 40dp, and the
	                                // height follows the original aspect ratio. For example, a
	                                // 400x200 image on a 1080px screen, where 40dp is 120px, gives
	                                // max 960, a ratio of 2 and bounds of 960x480.
	                                double intrinsicWidth = drawable.getIntrinsicWidth();
	                                double intrinsicHeight = drawable.getIntrinsicHeight();
	                                double fl = intrinsicWidth / intrinsicHeight;
	                                intrinsicWidth = max;
	                                intrinsicHeight = intrinsicWidth / fl;
	                                // Bounds give the returned drawable its display size, and the
	                                // int casts drop fractional pixels.
	                                drawable.setBounds(0, 0, (int)intrinsicWidth, (int)intrinsicHeight);
	                                return drawable;
	                            }
	                        }, new Html.TagHandler() {
	                            // A no-op handler means unknown tags are ignored and only their
	                            // inner text is kept.
	                            @Override
	                            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
	                            }
	                        });
	                        // post moves the result to the UI thread, where hiding the loader and
	                        // setting the text happen together.
	                        contentView.post(new Runnable() {
								
								@Override
								public void run() {
									loadingLayout.hideLoading();
		                            contentView.setText(spanned);
								}
							});
						}
					});
                }else{
                    loadingLayout.showNetworkError((Throwable) null);
                }


            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                loadingLayout.showNetworkError(error);
            }
        };
        // The context comes from ComponentManager2 rather than this activity, and no parameters
        // are sent.
        ApiProvider.postUrl(ComponentManager2.getInstance().getContext(), MineUrls.MINE_GET_RIGHTS,null,callback);

    }


}
