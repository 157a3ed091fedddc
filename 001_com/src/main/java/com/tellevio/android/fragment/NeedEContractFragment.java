/*
 * Shows the online contract-signing step for an order and runs a callback once the user has ticked
 * the required boxes. onCreateView retitles the host's title bar and looks up the views.
 * onActivityCreated then loads the contract config through loadingLayout, stores the parsed item
 * in contractItem and calls showContract. showContract fills either the PRE_PAY_ECONTRACT layout
 * or the group layout. Its toggle listeners write checked flags straight into contractItem's
 * option objects, and bottomClickListener reads the same objects. The views must be looked up
 * before onActivityCreated or showContract runs, since both use them without null checks.
 */
package com.tellevio.android.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.activity.BookOrderDetailActivity;
import com.tellevio.android.activity.ProductLinkActivity;
import com.tellevio.android.model.ContractModel;
import com.tellevio.android.model.FavoutResponse;
import com.tellevio.android.orderpay.model.BookOrderDetailItem;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.view.LoadingLayout;
import com.alsaria.base.view.LoadingLayout1;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Suppresses the lint check that flags fragments with a non-default constructor; this fragment
 * gets its inputs only through the constructor below.
 */
@SuppressLint("ValidFragment")
public class NeedEContractFragment extends LvmmBaseFragment {

    /**
     * Root view of the fragment; it also performs the contract request and switches between its
     * loading, error and content states.
     */
    LoadingLayout1 loadingLayout;
    View groupBodyLayout;
    private Button bottomButton;
    private LinearLayout bookAgreetLayout, groupAgreetLayout, groupChooseLayout;
    private TextView bottomMoney, bookAgreetTwo, bookAgreementText, bookKnownEleContract, groupBodyOne, groupContract, groupBody, groupChoose, groupAgreetOne, groupAgreetLook;
    EditText bookEditEmail, groupEditEmail;
    ImageView bookAgreetImg, groupAgreetImg, groupBodyImg;
    /**
     * Supplies the order id, amount and contract config path; when null, onActivityCreated skips
     * both the listener setup and the load.
     */
    BookOrderDetailItem orderItem;
    /**
     * Null until a load succeeds. The toggle listeners mutate its option objects in place, so the
     * checked state lives in the model rather than in the views.
     */
    ContractModel.ContractModelItem contractItem;
    private FavoutResponse favoutResponse;
    /**
     * Run by the bottom button after validation, or by requestFinished when a non-contract
     * response has code 1.
     */
    private com.alsaria.util.Callback callback;
    /**
     * Set to true in loadSuccess once response text arrives.
     */
    private boolean contractLoaded = false;
    private com.alsaria.base.view.TopBarHelper titleBar;
    private List<HashMap<String, Boolean>> checkStates = new ArrayList<HashMap<String, Boolean>>(); // 存放多选框是否选中状态
    /**
     * The bottom button runs the callback only when the required contract boxes are ticked. For
     * PRE_PAY_ECONTRACT, option 0 must be checked. For other templates, option 0 must be checked
     * when present, and option 1 only when it exists and is flagged to-know. While contractItem is still null, the callback
     * runs with no check.
     */
    public View.OnClickListener bottomClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (contractItem != null) {
                // Assumes a non-null template name and, for PRE_PAY_ECONTRACT, at least one radio
                // option.
                if (contractItem.getTemplateName().equals("PRE_PAY_ECONTRACT")) {
                    if (!contractItem.getOptionsRadio().get(0).isChecked()) {
                        showToastFailMsg("请您确认电子合同");
                        return;
                    }
                } else {
                    if (contractItem.getOptionsRadio() != null && contractItem.getOptionsRadio().size() > 0 && !contractItem.getOptionsRadio().get(0).isChecked()) {
                        showToastFailMsg("请您确认电子合同");
                        return;
                    }
                    // Example: radios [A checked, B toKnow and unchecked] shows the toast and
                    // returns; if B is not toKnow, it passes whatever its checked state.
                    if (contractItem.getOptionsRadio() != null && contractItem.getOptionsRadio().size() > 1 && contractItem.getOptionsRadio().get(1).isToKnow()) {
                        if (!contractItem.getOptionsRadio().get(1).isChecked()) {
                            showToastFailMsg("请您确认电子合同");
                            return;
                        }
                    }

                }
            }

            // A null callback makes a passing click do nothing.
            if (callback != null) {
                callback.call();
            }
        }

    };

    /**
     * titleBar belongs to the host and is used in onCreateView, so it must be non-null; orderItem
     * may be null.
     */
    public NeedEContractFragment(BookOrderDetailItem orderItem, com.alsaria.util.Callback callback, com.alsaria.base.view.TopBarHelper titleBar) {
        this.orderItem = orderItem;
        this.callback = callback;
        this.titleBar = titleBar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Logs a statistics event, then retitles the shared title bar and reuses its right-hand
        // view as an itinerary button.
        StatisticsUtil.onEvent(getActivity(), "F040");
        titleBar.getTitleView().setText("在线签约");
        titleBar.getRightView().setText("行程单");
        titleBar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the order detail screen for this order id, with the string flag "true"
                // under isShowOnlyItinerary.
                Intent intent = new Intent(getActivity(), BookOrderDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderIdlong", orderItem.getOrderId());
                bundle.putString("isShowOnlyItinerary", "true");
                intent.putExtras(bundle);
                getActivity().startActivity(intent);

            }
        });
        // Inflated with no parent; the fragment returns this view as its root.
        loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.needecontract_fragment, null);
        bottomButton = (Button) loadingLayout.findViewById(R.id.orderbook_bottom_button);
        bottomMoney = (TextView) loadingLayout.findViewById(R.id.orderbook_bottom_money);

        // book* views belong to the PRE_PAY_ECONTRACT layout and group* views to every other
        // template; showContract decides which container is visible.
        bookAgreetLayout = (LinearLayout) loadingLayout.findViewById(R.id.book_agreet_layout);
        bookAgreetTwo = (TextView) loadingLayout.findViewById(R.id.book_agreet_two);
        bookAgreementText = (TextView) loadingLayout.findViewById(R.id.book_xieyi);
        bookKnownEleContract = (TextView) loadingLayout.findViewById(R.id.book_known_ele_contract);
        bookEditEmail = (EditText) loadingLayout.findViewById(R.id.book_edit_email);
        bookAgreetImg = (ImageView) loadingLayout.findViewById(R.id.book_agreet_img);

        groupAgreetLayout = (LinearLayout) loadingLayout.findViewById(R.id.group_agreet_layout);
        groupBodyLayout = (View) loadingLayout.findViewById(R.id.group_body_layout);
        groupChooseLayout = (LinearLayout) loadingLayout.findViewById(R.id.group_choose_layout);
        groupContract = (TextView) loadingLayout.findViewById(R.id.grout_contract);
        groupBody = (TextView) loadingLayout.findViewById(R.id.grout_body);
        groupChoose = (TextView) loadingLayout.findViewById(R.id.grout_choose);
        groupAgreetOne = (TextView) loadingLayout.findViewById(R.id.group_agreet_one);
        groupAgreetLook = (TextView) loadingLayout.findViewById(R.id.group_agreet_look);
        groupBodyOne = (TextView) loadingLayout.findViewById(R.id.group_body_one);
        groupEditEmail = (EditText) loadingLayout.findViewById(R.id.group_edit_email);
        groupAgreetImg = (ImageView) loadingLayout.findViewById(R.id.group_agreet_img);
        groupBodyImg = (ImageView) loadingLayout.findViewById(R.id.group_body_img);

        return loadingLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (orderItem != null) {
            bottomButton.setOnClickListener(bottomClickListener);
            // The amount is turned into a string, formatted as money and prefixed with a yuan
            // sign.
            bottomMoney.setText("¥" + StringUtils.formatMoney(orderItem.getAmount() + ""));
            // The URL is BASE_URL plus "clutter/" plus the order's contract config path;
            // beforeLoad shows the spinner and the callbacks below replace it.
            loadingLayout.load(com.alsaria.base.http.ApiPaths.BASE_URL + "clutter/" + orderItem.getContractConfig(), null, new LoadingLayout.LoadingListener() {

                @Override
                public void loadSuccess(Object obj, String resultStr, Object objTag) {
                    // Null text shows an error. Text that parses to null hides the spinner, leaves
                    // contractItem unchanged and renders nothing.
                    if (resultStr != null) {
                        contractLoaded = true;
                        loadingLayout.hideLoading();
                        ContractModel contractModel = JsonUtil.fromJson(resultStr, ContractModel.class);
                        if (contractModel != null) {
                            contractItem = contractModel.getData();
                            showContract();
                        }
                    } else {
                        loadingLayout.setError(null, "获取电子合同失败");
                    }
                }

                @Override
                public void loadError(Object obj, String errCode, String errMsg, Object objTag) {
                    // Passes the server's error code and message straight to the error view.
                    loadingLayout.setError(errCode, errMsg);
                }

                @Override
                public void beforeLoad(Object obj, Object objTag) {
                    loadingLayout.showLoading();
                }

                @Override
                public void loadProess(Object obj, int count, int countMax, Object objTag) {
                }

            });
        }
    }

    /**
     * Does nothing while contractItem is null. Each run in the group branch adds one row per
     * checkbox option to groupChooseLayout.
     */
    public void showContract() {
        int groupSize;
        if (contractItem != null) {
            if (contractItem.getTemplateName().equals("PRE_PAY_ECONTRACT")) {
                bookAgreetLayout.setVisibility(View.VISIBLE);
                groupAgreetLayout.setVisibility(View.GONE);
                // Only option 0 is rendered in this layout.
                ContractModel.ContractModelItem.OptionsRadio ops = contractItem.getOptionsRadio().get(0);

                bookAgreetTwo.setText(ops.getTosee());
                bookAgreementText.setText(ops.getDes());

                bookAgreetTwo.setOnClickListener(lookClickListener);
                // A toKnow option shows the learn-more link and hides the itinerary button;
                // otherwise the reverse.
                if (ops.isToKnow()) {
                    bookKnownEleContract.setVisibility(View.VISIBLE);
                    titleBar.getRightView().setVisibility(View.GONE);
                    bookKnownEleContract.setOnClickListener(knownClickListener);
                } else {
                    titleBar.getRightView().setVisibility(View.VISIBLE);
                    bookKnownEleContract.setVisibility(View.GONE);
                }

                if (ops.isChecked()) {
                    DisplayUtils.setDrawable(bookAgreetImg, getActivity().getResources().getDrawable(R.drawable.regchecked));
                } else {
                    DisplayUtils.setDrawable(bookAgreetImg, getActivity().getResources().getDrawable(R.drawable.reguncheck));
                }

                // Flips option 0's flag and swaps the icon to match; bottomClickListener later
                // reads that flag.
                bookAgreetImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (contractItem.getOptionsRadio().get(0).isChecked()) {
                            contractItem.getOptionsRadio().get(0).setChecked(false);
                            DisplayUtils.setDrawable(bookAgreetImg, getActivity().getResources().getDrawable(R.drawable.reguncheck));
                        } else {
                            contractItem.getOptionsRadio().get(0).setChecked(true);
                            DisplayUtils.setDrawable(bookAgreetImg, getActivity().getResources().getDrawable(R.drawable.regchecked));
                        }
                    }
                });

            } else {

                bookAgreetLayout.setVisibility(View.GONE);
                groupAgreetLayout.setVisibility(View.VISIBLE);

                // A null or empty radio list returns after switching to the group layout, leaving
                // its texts, the second option and the checkbox rows unset.
                if (contractItem.getOptionsRadio() == null || contractItem.getOptionsRadio().size() <= 0) {
                    return;
                }
                ContractModel.ContractModelItem.OptionsRadio ops = contractItem.getOptionsRadio().get(0);
                // Html.fromHtml renders the leading asterisk in a coloured font before the option
                // text.
                groupAgreetOne.setText(Html.fromHtml("<font color='#d11f7f'>*</font>" + ops.getDes()));
                groupContract.setText(ops.getTitle());
                groupAgreetLook.setOnClickListener(lookClickListener);

                if (ops.isChecked()) {
                    DisplayUtils.setDrawable(groupAgreetImg, getActivity().getResources().getDrawable(R.drawable.regchecked));
                } else {
                    DisplayUtils.setDrawable(groupAgreetImg, getActivity().getResources().getDrawable(R.drawable.reguncheck));
                }

                groupAgreetImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (contractItem.getOptionsRadio().get(0).isChecked()) {
                            contractItem.getOptionsRadio().get(0).setChecked(false);
                            DisplayUtils.setDrawable(groupAgreetImg, getActivity().getResources().getDrawable(R.drawable.reguncheck));
                        } else {
                            contractItem.getOptionsRadio().get(0).setChecked(true);
                            DisplayUtils.setDrawable(groupAgreetImg, getActivity().getResources().getDrawable(R.drawable.regchecked));
                        }
                    }
                });

                // With one radio option the second section is hidden; with two or more only index
                // 1 is shown, and options past it are not rendered.
                groupSize = contractItem.getOptionsRadio().size();
                if (groupSize <= 1) {
                    groupBodyLayout.setVisibility(View.GONE);
                } else {
                    ops = contractItem.getOptionsRadio().get(1);
                    groupBodyOne.setText(Html.fromHtml("<font color='#d11f7f'>*</font>" + ops.getDes()));
                    groupBody.setText(ops.getTitle());

                    if (ops.isChecked()) {
                        DisplayUtils.setDrawable(groupBodyImg, getActivity().getResources().getDrawable(R.drawable.regchecked));
                    } else {
                        DisplayUtils.setDrawable(groupBodyImg, getActivity().getResources().getDrawable(R.drawable.reguncheck));
                    }

                    groupBodyImg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (contractItem.getOptionsRadio().get(1).isChecked()) {
                                contractItem.getOptionsRadio().get(1).setChecked(false);
                                DisplayUtils.setDrawable(groupBodyImg, getActivity().getResources().getDrawable(R.drawable.reguncheck));
                            } else {
                                contractItem.getOptionsRadio().get(1).setChecked(true);
                                DisplayUtils.setDrawable(groupBodyImg, getActivity().getResources().getDrawable(R.drawable.regchecked));
                            }
                        }
                    });
                    // The checkbox heading is set only when a second radio option exists.
                    groupChoose.setText(contractItem.getOptionsCheckBoxtitle());
                }

                // Example: three checkbox options give rows tagged 0, 1 and 2, and only row 2
                // hides its divider line.
                if (contractItem.getOptionsCheckBox() != null && contractItem.getOptionsCheckBox().size() > 0) {
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    ContractModel.ContractModelItem.OptionsCheckBox ops1;
                    for (int i = 0; i < contractItem.getOptionsCheckBox().size(); i++) {
                        ops1 = contractItem.getOptionsCheckBox().get(i);
                        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.contract_checkbox, null);
                        ImageView imgCheckBox = (ImageView) layout.findViewById(R.id.choose_img_one);
                        TextView tvCheckBox = (TextView) layout.findViewById(R.id.choose_tv_one);
                        View line = layout.findViewById(R.id.line);
                        // The tag lets the shared click logic below map a clicked row back to its
                        // option index.
                        layout.setTag(i);
                        tvCheckBox.setText(ops1.getDes());

                        if (i == contractItem.getOptionsCheckBox().size() - 1) {
                            line.setVisibility(View.GONE);
                        } else {
                            line.setVisibility(View.VISIBLE);
                        }
                        if (ops1.isChecked()) {
                            DisplayUtils.setDrawable(imgCheckBox, getActivity().getResources().getDrawable(R.drawable.checkbox_pressed));
                        } else {
                            DisplayUtils.setDrawable(imgCheckBox, getActivity().getResources().getDrawable(R.drawable.checkbox_normal));
                        }
                        layout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Reads the index from the clicked row, flips that option's flag
                                // in the model, then redraws that row's icon from the new flag.
                                int tag = (Integer) v.getTag();

                                if (contractItem.getOptionsCheckBox().get(tag).isChecked()) {
                                    contractItem.getOptionsCheckBox().get(tag).setChecked(false);
                                } else {
                                    contractItem.getOptionsCheckBox().get(tag).setChecked(true);
                                }

                                ImageView img = (ImageView) v.findViewById(R.id.choose_img_one);
                                if (contractItem.getOptionsCheckBox().get(tag).isChecked()) {
                                    DisplayUtils.setDrawable(img, getActivity().getResources().getDrawable(R.drawable.checkbox_pressed));
                                } else {
                                    DisplayUtils.setDrawable(img, getActivity().getResources().getDrawable(R.drawable.checkbox_normal));
                                }

                            }
                        });
                        groupChooseLayout.addView(layout);
                    }
                } else {
                    // With no checkbox options the whole choice container is hidden.
                    groupChooseLayout.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * 查看合同点击事件
     */
    private View.OnClickListener lookClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both layouts link to option 0's url; this needs at least one radio option.
            if (contractItem != null) {
                Intent intent = new Intent(getActivity(), ProductLinkActivity.class);
                intent.putExtra(ProductLinkActivity.LINK_URL, contractItem.getOptionsRadio().get(0).getUrl());
                startActivity(intent);
            }
        }
    };

    /**
     * 了解电子合同
     */
    private View.OnClickListener knownClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    /**
     * The url argument acts as a tag. "ContractConfig" with a non-empty body parses the contract
     * and re-renders it even when parsing yields null; any other tag is read as a FavoutResponse
     * and runs the callback only on code 1.
     */
    public void requestFinished(String responseBody, String url) {
        LogUtil.debug("NeedEContractFragment requestFinished:" + responseBody);
        // The loading dialog is dismissed first, before the response is inspected.
        dismissLoadingDialog();
        if (!StringUtils.isEmpty(url) && url.equals("ContractConfig")) {
            if (!StringUtils.isEmpty(responseBody)) {
                loadingLayout.hideLoading();
                ContractModel obj = JsonUtil.fromJson(responseBody, ContractModel.class);
                if (obj != null) {
                    contractItem = obj.getData();

                }
                showContract();
            }
        } else {
            favoutResponse = JsonUtil.fromJson(responseBody, FavoutResponse.class);
            if (favoutResponse != null && favoutResponse.getCode() == 1 && callback != null) {
                callback.call();// 请求成功后调用回调的方法
            }
        }
    }

    /**
     * A failure only dismisses the loading dialog; no message is shown.
     */
    public void requestFailure(Throwable arg0) {
        dismissLoadingDialog();
    }
}
