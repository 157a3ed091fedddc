/*
 * Bottom popup for one ticket's booking details, built from two pages inside a ScrollableLayout:
 * the first shows the goods and can scroll to the second, which lists promotions and can scroll
 * back. A bottom bar with price and book button appears only when a book listener is set;
 * otherwise the first page's OK button is shown. Callers set the listener and flags, then call
 * showBookDetail, showDefaultDetail or showUnavailableDetail, which read them while filling the
 * views. Tapping outside the pages, or a close control, dismisses the popup.
 */
package com.alsaria.ticket.ticketDetailMvp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.view.BaseAnimPopupWindow;
import com.alsaria.android.foundation.uikit.view.ScrollableLayout;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.ClientTicketCombProductVo;
import com.alsaria.ticket.bean.ClientTicketGoodsVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BookDetailPop extends BaseAnimPopupWindow {
    private View bottomLayout;
    private TextView bookTypeView;
    private TextView priceView;
    private TextView noticeView;
    private TextView marketTitleView;
    private TextView marketPriceView;
    private TextView bookView;
    private View foregroundView;
    private ScrollableLayout scrollLayout;
    private BookDetailFirstPage firstPage;
    private BookDetailSecondPage secondPage;

    /**
     * Null means no bottom bar; it is read when the popup is filled and again when the book button
     * is tapped.
     */
    private View.OnClickListener bookClickListener;
    private boolean needRestartActivity;
    /**
     * When true, an overlay covers the book button and taps on it do nothing but click tracking.
     */
    private boolean foregroundVisible;
    private View anchorView;

    public BookDetailPop(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // rootView and context come from BaseAnimPopupWindow; rootView is the content view, so
        // taps on it that no child consumes dismiss the popup.
        rootView = LayoutInflater.from(context).inflate(R.layout.book_detail_layout, null);
        setContentView(rootView);

        bookTypeView = rootView.findViewById(R.id.book_type_view);
        priceView = rootView.findViewById(R.id.price_view);
        noticeView = rootView.findViewById(R.id.yijian_view);
        marketTitleView = rootView.findViewById(R.id.market_title_view);
        marketPriceView = rootView.findViewById(R.id.market_price_view);
        bookView = rootView.findViewById(R.id.book_view);
        foregroundView = rootView.findViewById(R.id.foreground_view);
        bottomLayout = rootView.findViewById(R.id.bottom_layout);
        scrollLayout = rootView.findViewById(R.id.scrollable_layout);
        firstPage = rootView.findViewById(R.id.first_layout);
        secondPage = rootView.findViewById(R.id.second_layout);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // setOnClickListener makes a view clickable even with a null listener, so taps on the bar
        // are consumed and never reach the root's dismiss handler.
        bottomLayout.setOnClickListener(null);
        // Each handler performs its action first and then reports the click to the auto-track
        // helper.
        firstPage.setClickListeners(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        firstPage.setDetailClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                scrollLayout.scrollToNext();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        secondPage.setCloseClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        secondPage.setBackClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                scrollLayout.scrollToPrevious();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The book listener must be set before this call, since its presence picks between the first
     * page's OK button and the bottom bar.
     */
    public void showBookDetail(boolean showNoticeView, ClientTicketGoodsVo goodsVo, CommonModel<ClientTicketCombProductVo> vo) {
        firstPage.setData(showNoticeView, goodsVo, vo);
        firstPage.setOkVisible(bookClickListener == null);
        secondPage.bindPromotions(vo);

        // Without the bar the scroll area's bottom margin is zeroed so the pages take the bar's
        // space; the cast requires scrollLayout's parent to be a FrameLayout.
        if (bookClickListener == null) {
            bottomLayout.setVisibility(View.GONE);
            ((FrameLayout.LayoutParams) scrollLayout.getLayoutParams()).bottomMargin = 0;
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            // Labels change only when the combination model has data: a special price hides the
            // booking-type label, else booking notes take precedence, else the label follows
            // whether the pay target is PREPAID.
            if (vo != null && vo.data != null) {
                if (goodsVo.specialPriceFlag) {
                    bookTypeView.setVisibility(View.GONE);
                } else if (vo.data.bookingNotes != null) {
                    bookTypeView.setText("");
                    bookView.setText("");
                } else {
                    bookTypeView.setText("PREPAID".equals(goodsVo.getPayTarget()) ? "" : "");
                }
                // foregroundVisible is read here for the overlay, so it must be set before the
                // show call; the click check below reads it again at tap time.
                if (foregroundVisible) {
                    bookView.setText("");
                    foregroundView.setVisibility(View.VISIBLE);
                } else {
                    foregroundView.setVisibility(View.GONE);
                }
            }

            updatePrices(goodsVo);
            bookView.setTag(goodsVo);
            // A new listener replaces the previous one on each show. The order is dismiss, event
            // MP039, forward to bookClickListener, then finish the host Activity if
            // needRestartActivity is set, so the listener runs before its page is finished.
            bookView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (foregroundVisible) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    if (bookClickListener != null) {
                        dismiss();
                        EventTracker.trackEvent(context, EventIdsVo.MP039);
                        bookClickListener.onClick(view);
                        if (needRestartActivity && context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }


    }

    /**
     * Always shows the bar and hides the OK button; the label is drawn in opaque red (ARGB
     * 0xffff5a68) and the price loses its left margin. The handler calls bookClickListener without
     * a null check, so a listener must be set before the button is tapped.
     */
    public void showUnavailableDetail(ClientTicketGoodsVo goodsVo, CommonModel<ClientTicketCombProductVo> vo) {
        firstPage.setData(false, goodsVo, vo);
        firstPage.setOkVisible(false);

        bottomLayout.setVisibility(View.VISIBLE);
        bookTypeView.setText("");
        bookTypeView.setTextColor(0xffff5a68);
        bookView.setText("");

        // priceView must sit directly in a ConstraintLayout for this cast to hold.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) priceView.getLayoutParams();
        layoutParams.leftMargin = 0;

        updatePrices(goodsVo);
        bookView.setTag(goodsVo);
        bookView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                EventTracker.trackEvent(context, EventIdsVo.MP039);
                bookClickListener.onClick(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void updatePrices(ClientTicketGoodsVo goodsVo) {
        setSellPrice(goodsVo);
        setMarketPrice(goodsVo);
    }

    /**
     * A non-empty displayPrice overrides the sell price; if both are empty, priceView keeps
     * whatever text it had.
     */
    private void setSellPrice(ClientTicketGoodsVo goodsVo) {
        String sellPrice = goodsVo.getSellPrice();
        if (!TextUtils.isEmpty(goodsVo.displayPrice)) {
            // 取价格覆盖字段
            sellPrice = goodsVo.displayPrice;
        }
        if (!StringUtils.isEmpty(sellPrice)) {
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
            if (goodsVo.specialPriceFlag) {
                spanBuilder.append("");
                TextAppearanceSpan timeAppearance = new TextAppearanceSpan(context, R.style.style_13_ff5a68);
                spanBuilder.setSpan(timeAppearance, 0, spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            TextAppearanceSpan unitAppearance = new TextAppearanceSpan(context, R.style.style_12_ff5a68);
            spanBuilder.append("");
            spanBuilder.setSpan(unitAppearance, spanBuilder.length() - 1, spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextAppearanceSpan priceAppearance = new TextAppearanceSpan(context, R.style.style_22_ff5a68_bold);
            // The price span is measured from sellPrice's own length, so for "128" it covers
            // exactly the last three characters appended.
            spanBuilder.append(sellPrice);
            spanBuilder.setSpan(priceAppearance, spanBuilder.length() - sellPrice.length(), spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The true flag makes the size 10dp rather than 10 pixels.
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(10, true);
            spanBuilder.append("");
            spanBuilder.setSpan(absoluteSizeSpan, spanBuilder.length() - 1, spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView.setText(spanBuilder);
        }
    }

    private void setMarketPrice(ClientTicketGoodsVo goodsVo) {
        // An empty market price returns early, leaving both market views as they were.
        if (TextUtils.isEmpty(goodsVo.getMarketPrice())) return;
        marketTitleView.setVisibility(View.VISIBLE);
        marketPriceView.setVisibility(View.VISIBLE);
        // setFlags replaces all paint flags, so anti-aliasing is set again alongside
        // strike-through.
        marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        String marketPrice = goodsVo.getMarketPrice();
        marketPrice = "" + marketPrice;
        marketPriceView.setText(marketPrice);
    }

    @Override
    public int getAnimHeight() {
        // Screen height minus 65dp plus the visible frame's top offset; e.g. a 2000 px screen,
        // 65dp at density 3 (195 px) and top 60 give 1865 px.
        return DisplayUtils.getScreenHeight(context) - DisplayUtils.dp2px(65) + DisplayUtils.getVisibleFrame(context).top;
    }


    /**
     * Same as showBookDetail with the notice view hidden.
     */
    public void showDefaultDetail(ClientTicketGoodsVo goodsVo, CommonModel<ClientTicketCombProductVo> vo) {
        showBookDetail(false, goodsVo, vo);
    }

    /**
     * When set, booking from the popup also finishes the page that opened it, so the booking
     * page it starts takes that page's place.
     */
    public void setNeedRestartActivity(boolean needRestartActivity) {
        this.needRestartActivity = needRestartActivity;
    }

    public void setBookClickListener(View.OnClickListener bookClickListener) {
        this.bookClickListener = bookClickListener;
    }

    public void setForegroundVisible(boolean foregroundVisible) {
        this.foregroundVisible = foregroundVisible;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Keeps the parent the popup was last shown over.
        anchorView = parent;
    }


}
