/*
 * Builds the agreement block of the fill-order form: a checkbox image whose state gates booking,
 * plus one tappable row per contract that opens that contract's web page. setContractModel has to
 * be called before createView, because createView reads the model only once while it inflates the
 * views and later calls do not rebuild them. The checked flag is shared by the image's click
 * listener, setChecked and checkAgreed, which the order flow uses to stop submission with a toast
 * while the box is unticked.
 */
package com.alsaria.route.order.business;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayOrderContractModel;
import com.alsaria.route.bean.RopTicketCountPriceResponse;
import com.alsaria.route.common.util.ContentDescriptionUtil;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;

import java.util.List;

/**
 * 订单填写模块--协议
 */

public class AgreementModule {

    private Context context;
    private View rootView;

    /**
     * Starts as true, so checkAgreed passes when no model with a defaultCheck value arrives.
     */
    private boolean checked = true;

    // controls
    private ImageView checkImage;
    private LinearLayout contractList;
    private TextView agreementText;
    private TextView contractText;

    private HolidayOrderContractModel contractModel;

    /**
     * The fragment may not be attached yet, so context can be null; createView and the row click
     * handler then fall back to the top activity.
     */
    public AgreementModule(HolidayFillOrderFragment fragment) {
        this.context = fragment.getActivity();
    }

    public View createView() {
        // Inflated with a null parent, so the caller is expected to add the returned view to its
        // own container.
        rootView = LayoutInflater.from(context==null ? ComponentManager2.getInstance().getTopActivity() : context).inflate(R.layout.holiday_fill_order_module_xieyi, null);
        checkImage = (ImageView) rootView.findViewById(R.id.agreement_img);
        contractList = (LinearLayout) rootView.findViewById(R.id.contract_list);
        agreementText = (TextView) rootView.findViewById(R.id.agreement_tv);
        contractText = (TextView) rootView.findViewById(R.id.contract_tex);

        checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setChecked(!checked);
            }
        });

        // With no model or no data, the block keeps its layout defaults and checked stays true.
        if (contractModel != null && contractModel.getData() != null) {
            // The server's defaultCheck replaces the initial true and updates the image to match.
            setChecked(contractModel.getData().defaultCheck);
            contractText.setText(contractModel.getData().contractTip);

            final List<RopTicketCountPriceResponse.Xieyi> contractH5Urls = contractModel.getData().getContractH5Urls();

            // A non-empty list becomes clickable rows; an empty or missing list instead swaps the
            // agreement label for the generic booking-notice text.
            if (contractH5Urls != null && contractH5Urls.size()>0) {
                for (int i = 0; i < contractH5Urls.size(); i++) {
                    TextView item = (TextView) LayoutInflater.from(context==null ? ComponentManager2.getInstance().getTopActivity() : context).inflate(R.layout.holiday_fill_order_module_xieyi_item, null);
                    final RopTicketCountPriceResponse.Xieyi xieyi = contractH5Urls.get(i);
                    // A null entry still gets an empty row with no click handler, because addView
                    // below runs for every index.
                    if(xieyi != null) {
                        item.setText(xieyi.getName());
                        item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The context is resolved at click time and cached in the field,
                                // so later clicks reuse it.
                                if(context==null){
                                    context=ComponentManager2.getInstance().getTopActivity();
                                }
                                if(context!=null){
                                    Intent intent = new Intent();
                                    String url = xieyi.getUrl();
                                    String name = xieyi.getName();
                                    if (!StringUtils.isEmpty(url)) {
                                        // Any URL not starting with "http" (so "https" links pass
                                        // unchanged) is treated as relative and prefixed with a
                                        // fixed base.
                                        if (!url.startsWith("http")) {
                                            url = "http://api.example/clutter/" + url;
                                        }
                                        intent.putExtra("url", url);
                                        intent.putExtra("title", !StringUtils.isEmpty(name) ? name : "");
                                        intent.putExtra("isZoom", true);
                                        // Opens the hybrid web view through schema routing; when
                                        // the URL is empty the tap does nothing.
                                        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity",intent);
                                    }
                                }
                            }
                        });
                    }
                    contractList.addView(item);
                }
            } else {
                agreementText.setText("同意预订须知");
            }
        }

        return rootView;
    }

    /**
     * Both branches store the flag and switch the image and its accessibility description
     * together, so they never disagree.
     */
    private void setChecked(boolean checked) {
        if (checked) {
            checkImage.setImageResource(R.drawable.comm_rectangle_checked);
            ContentDescriptionUtil.enableDescription(checkImage);
            this.checked = checked;
        } else {
            checkImage.setImageResource(R.drawable.comm_rectangle_unchecked);
            ContentDescriptionUtil.disableDescription(checkImage);
            this.checked = checked;
        }
    }

    /**
     * Returns false and shows a toast while unchecked, leaving it to the caller to stop the
     * booking.
     */
    public boolean checkAgreed() {
        if (!checked) {
            ToastUtils.showToast(context, R.drawable.comm_face_fail, "你需要同意全部合同/协议才能预订哦", 0);
            return false;
        } else {
            return true;
        }
    }

    public void setContractModel(HolidayOrderContractModel contractModel) {
        this.contractModel = contractModel;
    }
}
