/*
 * Fills a notice screen from three inputs handed over by setData: notice rows, a travel-alert
 * object with hotel and ticket lists, and an optional link object. onViewCreated binds the views,
 * hides the safety-notice pair and calls updateContent. updateContent first scans the notice rows
 * for cancellation and warning text. It then either shows only a linked warning line when no hotel
 * or ticket list exists, or shows the hotel and ticket sections with nested lists. Each hotel or
 * ticket card builds "label&value" strings through addLine and hands them to setupList, which
 * splits each string into a label column and a value column.
 */
package com.alsaria.route.detail.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.AlertVo;
import com.alsaria.route.bean.ClientAlertHotelVo;
import com.alsaria.route.bean.ClientAlertScenicVo;
import com.alsaria.route.bean.ClientTravelAlertVo;
import com.alsaria.route.bean.ListNotice;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.detail.view.TagClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment: HS独有的通知显示
 * 继承关系/实现接口：LvmmBaseFragment
 * 方法：onViewCreated()初始化和基本逻辑写在里面
 *      updateContent()具体展示逻辑
 *      addLine()每行处理
 *      setupList()设置列表展示封装
 */
public class HolidayHSNoticeFragment extends LvmmBaseFragment {

    /**
     * Notice rows scanned by code in updateContent; only the cancellation and warning codes are
     * read here.
     */
    private List<ListNotice> notices;
    private ClientTravelAlertVo travelAlert;
    /**
     * Trimmed value of the last non-empty "warning" notice; it is the unlinked lead-in placed
     * before the link text.
     */
    private String warningText = "";
    /**
     * Link text (CONTEXT) and target (URL) for a web page; it is used only on the branch with no
     * hotel and no ticket list.
     */
    private AlertVo alertVo;
    private RecyclerView hotelWarmList, ticketWarmList;
    private LinearLayout hotelLayout, ticketLayout;
    private TextView changeCancelText, hotelSupplyText, ticketSupplyText, totalSupplyText, safeNoticeTitle, safeNoticeContent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_holiday_hs_notice, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every view is bound here, so setData has to be called before this point, and
        // updateContent can only run once the view exists; the safety notice stays hidden until
        // updateContent finds alert text.
        changeCancelText = (TextView) view.findViewById(R.id.retreat_recyler_view);
        hotelWarmList = (RecyclerView) view.findViewById(R.id.hotel_warm);
        ticketWarmList = (RecyclerView) view.findViewById(R.id.ticket_warm);
        hotelSupplyText = (TextView) view.findViewById(R.id.hotel_supply);
        ticketSupplyText = (TextView) view.findViewById(R.id.ticket_supply);
        totalSupplyText = (TextView) view.findViewById(R.id.total_supply);
        safeNoticeTitle = (TextView) view.findViewById(R.id.safe_notice_title);
        safeNoticeContent = (TextView) view.findViewById(R.id.safe_notice_content);
        hotelLayout = (LinearLayout) view.findViewById(R.id.hotel_layout);
        ticketLayout = (LinearLayout) view.findViewById(R.id.ticket_layout);
        safeNoticeTitle.setVisibility(View.GONE);
        safeNoticeContent.setVisibility(View.GONE);
        updateContent();
    }

    /**
     * Stores the inputs without drawing anything; the screen is built from them when onViewCreated
     * calls updateContent.
     */
    public void setData( ClientTravelAlertVo travelAlertVo, List<ListNotice> noticeList, AlertVo alertVo) {
        this.travelAlert = travelAlertVo;
        this.notices = noticeList;
        this.alertVo = alertVo;
    }

    /**
     * Works in two phases: the notice scan, then a choice between the warning-only layout and the
     * full hotel and ticket layout.
     */
    public void updateContent() {
        if (notices != null && notices.size() > 0) {
            // When several rows share a code, the later row wins, because each match overwrites
            // the text set before it.
            for (ListNotice notice : notices) {
                //退改规则
                if (!StringUtils.isEmpty(notice.value) && "change_and_cancellation_instructions".equals(notice.code)) {
                    changeCancelText.setText(notice.value.trim());
                }
                //warning，作为跳转链接前的文字
                if (!StringUtils.isEmpty(notice.value) && "warning".equals(notice.code)) {
                    warningText = notice.value.trim();
                }
            }
        }


        // Fallback when there is no alert object, or both lists are null or empty: both sections
        // are hidden, totalSupplyText carries the warning, and the method returns early.
        if (travelAlert == null || (CollectionUtils.isEmpty(travelAlert.hotelList) && CollectionUtils.isEmpty(travelAlert.ticketList))) {
            hotelLayout.setVisibility(View.GONE);
            ticketLayout.setVisibility(View.GONE);
            if (alertVo != null) {
                //链接部分可点击跳转
                String temp = warningText.concat(alertVo.CONTEXT);
                // Only the appended CONTEXT part is clickable; with a 4-character warning and a
                // 6-character CONTEXT, the clickable range runs from 4 to 10.
                HolidayOrderUtils.setClickableText(totalSupplyText, temp, warningText.length(),
                        temp.length(), ContextCompat.getColor(getActivity(), R.color.color_5ca2f8), new TagClickListener() {
                            @Override
                            public void onTagClicked() {
                                // Opens the URL through the hybrid web page route with an action
                                // bar, no close view and CONTEXT as title, then applies the
                                // push_bottom_in and lvmm_base_fade_out transition pair.
                                Intent intent = new Intent();
                                intent.putExtra("url", alertVo.URL);
                                intent.putExtra("isShowActionBar", true);
                                intent.putExtra("isShowCloseView", false);
                                intent.putExtra("title", alertVo.CONTEXT);
                                SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
                                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                            }
                        });
            } else {
                // Without a link object the warning is shown as plain text.
                totalSupplyText.setText(warningText);
            }
            return;
        }
        // Each section is shown only when its own list has entries, so a product with hotels but
        // no tickets shows just the hotel section.
        if (CollectionUtils.isNotEmpty(travelAlert.hotelList)) {
            hotelLayout.setVisibility(View.VISIBLE);
        } else {
            hotelLayout.setVisibility(View.GONE);
        }
        if (CollectionUtils.isNotEmpty(travelAlert.ticketList)) {
            ticketLayout.setVisibility(View.VISIBLE);
        } else {
            ticketLayout.setVisibility(View.GONE);
        }

        if (travelAlert != null) {
            //新的旅游须知
            if (StringUtils.isNotEmpty(travelAlert.text)) {
                safeNoticeTitle.setVisibility(View.VISIBLE);
                safeNoticeContent.setVisibility(View.VISIBLE);
                // With newAlertUrl present, the content is newAlert followed by the link's
                // CONTEXT, clickable from the end of newAlert onward; otherwise the plain text
                // field is shown.
                if (travelAlert.newAlertUrl != null) {
                    String temp = travelAlert.newAlert.concat(travelAlert.newAlertUrl.CONTEXT);
                    HolidayOrderUtils.setClickableText(safeNoticeContent, temp, travelAlert.newAlert.length(),
                            temp.length(), ContextCompat.getColor(getActivity(), R.color.color_5ca2f8), new TagClickListener() {
                                @Override
                                public void onTagClicked() {
                                    Intent intent = new Intent();
                                    intent.putExtra("url", travelAlert.newAlertUrl.URL);
                                    intent.putExtra("isShowActionBar", true);
                                    intent.putExtra("isShowCloseView", false);
                                    intent.putExtra("title", travelAlert.newAlertUrl.CONTEXT);
                                    SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
                                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                                }
                            });
                } else {
                    safeNoticeContent.setText(travelAlert.text);
                }
            }
            //补充内容展示
            if (StringUtils.isNotEmpty(travelAlert.hotelExtra)) {
                hotelSupplyText.setText(travelAlert.hotelExtra);
                hotelSupplyText.setVisibility(View.VISIBLE);
            } else {
                hotelSupplyText.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty(travelAlert.ticketExtra)) {
                ticketSupplyText.setText(travelAlert.ticketExtra);
                ticketSupplyText.setVisibility(View.VISIBLE);
            } else {
                ticketSupplyText.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty(travelAlert.supplements)) {
                totalSupplyText.setText(travelAlert.supplements);
                totalSupplyText.setVisibility(View.VISIBLE);
            } else {
                totalSupplyText.setVisibility(View.GONE);
            }

            if (CollectionUtils.isNotEmpty(travelAlert.hotelList)) {
                // The decoration gives each hotel card a 15 dp bottom gap.
                hotelWarmList.setLayoutManager(new LinearLayoutManager(activity));
                hotelWarmList.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        outRect.set(0, 0, 0, DisplayUtils.dpToPx(15));
                    }
                });
                // Each hotel card lists label&value rows built in bind; addLine drops any row
                // whose value is empty or the text "null".
                hotelWarmList.setAdapter(new BaseRVAdapter<ClientAlertHotelVo>(activity, travelAlert.hotelList, R.layout.holiday_hs_notice_item) {
                    @Override
                    public void bind(CommonViewHolder holder, int pos, ClientAlertHotelVo hotelVo) {
                        holder.setText2(R.id.name,hotelVo.name);
                        ArrayList<String> strings = new ArrayList<>();
                        // addLine keeps this only if the name itself contains an '&' with text
                        // after it; the card title is already set from the name on the line above.
                        addLine(strings, hotelVo.name);
                        addLine(strings, "酒店地址：&" + hotelVo.address);
                        addLine(strings, "前台电话：&" + hotelVo.phone);
                        addLine(strings, "最早到店时间：&" + hotelVo.arriveTime);
                        addLine(strings, "最晚离店时间：&" + hotelVo.leaveTime);
                        addLine(strings, "入住方式：&" + hotelVo.checkinStyle);

                        // The nested list writes "最早到店时间：" into the fixed_text view of each of its
                        // key/value rows.
                        RecyclerView contentList = (RecyclerView) holder.findView(R.id.content_list);
                        setupList(contentList, strings, "最早到店时间：");
                    }
                });
            }

            if (CollectionUtils.isNotEmpty(travelAlert.ticketList)) {
                // Ticket cards use a 10 dp bottom gap instead of the hotel cards' 15 dp.
                ticketWarmList.setLayoutManager(new LinearLayoutManager(activity));
                ticketWarmList.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        outRect.set(0, 0, 0, DisplayUtils.dpToPx(10));
                    }
                });
                ticketWarmList.setAdapter(new BaseRVAdapter<ClientAlertScenicVo>(activity, travelAlert.ticketList, R.layout.holiday_hs_notice_item) {
                    @Override
                    public void bind(CommonViewHolder holder, int pos, ClientAlertScenicVo scenicVo) {
                        holder.setText2(R.id.name, scenicVo.name);
                        ArrayList<String> strings = new ArrayList<>();
                        addLine(strings, "景点地址：&" + scenicVo.destName);
                        addLine(strings, "免票政策：&" + scenicVo.freePolicy);
                        addLine(strings, "优惠政策：&" + scenicVo.preferentialCrowd);
                        addLine(strings, "重要说明：&" + scenicVo.bookDescription);
                        // Each ticket product adds up to seven labelled rows, with a "这是空" marker
                        // row between products but not after the last one, so three products give
                        // two markers; setupList renders each marker as a blank spacer row.
                        if (CollectionUtils.isNotEmpty(scenicVo.goodsList)) {
                            for (int index = 0; index < scenicVo.goodsList.size(); index++) {
                                addLine(strings, "门票名称：&" + scenicVo.goodsList.get(index).name);
                                addLine(strings, "入园时间：&" + scenicVo.goodsList.get(index).limitTime);
                                addLine(strings, "取票地点：&" + scenicVo.goodsList.get(index).changeAddress);
                                addLine(strings, "取票时间：&" + scenicVo.goodsList.get(index).changeTime);
                                addLine(strings, "取票方式：&" + scenicVo.goodsList.get(index).entryStyle);
                                addLine(strings, "有效期：&" + scenicVo.goodsList.get(index).expireDays);
                                addLine(strings, "重要提示：&" + scenicVo.goodsList.get(index).importWarning);
                                if (index != scenicVo.goodsList.size() - 1) {
                                    addLine(strings, "这是空：&这是空");
                                }
                            }
                        }

                        RecyclerView contentList = (RecyclerView) holder.findView(R.id.content_list);
                        setupList(contentList, strings, "景点地址：");
                    }
                });
            }
        }
    }

    /**
     * Filters one label&value string: it is kept only when it has an '&' and the part after the
     * first '&' is neither empty nor the literal "null". String concatenation turns a null field
     * into "null", so "前台电话：&" + null is dropped, while "前台电话：&12345" is kept.
     */
    private void addLine(List<String> list, String text) {
        //去掉为空的显示
        if (text.contains("&") && StringUtils.isNotEmpty(text.split("&", 2)[1]) && !"null".equals(text.split("&", 2)[1])) {
            list.add(text);
        }
    }

    //展示列表，显示用的格式字符串 key & value
    private void setupList(RecyclerView content_list, List<String> string,String ste) {
        // Each string becomes one row. A row with an '&' and no marker is split into a grey label
        // and a darker value, both at 13 sp, with ste written to fixed_text. Marker rows and rows
        // without an '&' get blank texts and a 12 sp spacer.
        content_list.setLayoutManager(new LinearLayoutManager(activity));
        content_list.setAdapter(new BaseRVAdapter<String>(activity, string, R.layout.route_fixed_left_text_item) {
            @Override
            public void bind(CommonViewHolder holder, int pos, String bean) {
                if (bean.contains("&") && !bean.contains("这是空")) {
                    // The limit of 2 keeps any further '&' inside the value; for example, "a&b&c"
                    // gives the label "a" and the value "b&c".
                    String[] split = bean.split("&", 2);
                    String left = split[0];
                    String right = split[1];

                    holder.setText2(R.id.fixed_text, ste);
                    holder.setText2(R.id.left_text, left);
                    holder.setText2(R.id.right_text, right);

                    TextView leftText = (TextView) holder.findView(R.id.left_text);
                    leftText.setGravity(Gravity.LEFT);
                    leftText.setTextSize(13);
                    leftText.setTextColor(ContextCompat.getColor(activity, R.color.color_999999));

                    TextView rightText = (TextView) holder.findView(R.id.right_text);
                    rightText.setTextSize(13);
                    rightText.setTextColor(ContextCompat.getColor(activity, R.color.color_666666));
                    // Adds 2 px of extra spacing between the wrapped lines of a value.
                    rightText.setLineSpacing(2f, 1.0f);
                } else {
                    // Every text is reset here because rows are recycled; without this, a spacer
                    // could still show an earlier row's label and value, and the key/value branch
                    // restores the 13 sp size.
                    TextView leftText = (TextView) holder.findView(R.id.left_text);
                    leftText.setTextSize(12);
                    leftText.setText(" ");
                    holder.setText2(R.id.right_text, "");
                    holder.setText2(R.id.fixed_text, "");
                }
            }
        });
    }
}
