/*
 * Shows or hides a travel-tip view from an order response. The view is made visible with the
 * response's "tips3" text only when the travel-delay flag is set and the paySuccessTips map holds
 * a non-empty value under that key; in every other case the view is hidden.
 */
package com.alsaria.orderpay.vstpaylvmm.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alsaria.util.LogUtil;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.vstpaybase.VstPayBaseView;

import java.util.Map;

/**
 * 出行提示View
 */
public class VstPayPlayersPostView extends VstPayBaseView {
    public VstPayPlayersPostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();
        inflate(getContext(), R.layout.vstpaytolvmm_playerspost_layout, this);
        // The text view is looked up after inflate has attached the layout to this view.
        contentText = findView(this,R.id.players_post_content);
    }

    private TextView contentText;    //文本内容

    public TextView getContentText() {
        return contentText;
    }

    /**
     * The visibility and text changes go to the mPlayersPostView argument rather than to this
     * instance. vstOrderDetailModel is read in the log call before any check, so a null model
     * throws a NullPointerException there.
     */
    public void showPlayersPostTips(final RopBaseOrderResponse vstOrderDetailModel,VstPayPlayersPostView mPlayersPostView){
        LogUtil.log("VstPayToLvmmFragment showTravelDelayTips() ...travelDelayFlag=" + vstOrderDetailModel.isTraveDelayFlag());
        if(vstOrderDetailModel.isTraveDelayFlag()){
            Map<String,String> paySuccessTipMap = vstOrderDetailModel.getPaySuccessTips();
            if(paySuccessTipMap == null || paySuccessTipMap.isEmpty()){
                mPlayersPostView.setVisibility(View.GONE);
            }else{
                // Only key tips3 sets the text and shows the view. Without a non-empty tips3
                // entry the view stays hidden.
                mPlayersPostView.setVisibility(View.GONE);
                // Map keys are unique, so at most one entry can match "tips3", and the iteration
                // order cannot change the result.
                for (Map.Entry<String, String> entry : paySuccessTipMap.entrySet()) {
                    String key = entry.getKey();
                    String tips = entry.getValue();
                    if("tips3".equals(key)){
                        if(!TextUtils.isEmpty(tips)){
                            mPlayersPostView.getContentText().setText(tips);
                            mPlayersPostView.setVisibility(View.VISIBLE);
                        }else{
                            mPlayersPostView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }else{
            mPlayersPostView.setVisibility(View.GONE);
        }
    }

}
