/*
 * Shows a holiday product's detail page from data passed in the fragment arguments: a serialized
 * product model under "data", a serialized itinerary model under "trip" and a product id string.
 * onCreateView inflates the layout and binds the product fields, announcement, offers and refund
 * text. It wires click listeners that each receive this fragment, then calls fillTripDays to
 * append at most two itinerary day views. Both models are read once, at view creation; nothing
 * here fetches them. Fields such as model, detail, moreDetailUrl and visaUrl are package-private,
 * so listener classes in this package that hold the fragment can reach them.
 */
package com.tellevio.android.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.Utils.ImageCache;
import com.tellevio.android.Utils.S;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.model.HolidayDetailModel;
import com.tellevio.android.model.HolidayDetailTripModel;
import com.alsaria.base.view.StarView;
import com.tellevio.android.view.UpPopupWindow;
import com.tellevio.android.view.UpPopupWindowShare;

/**
 * 度假产品详情
 */
public class HolidayDetailFragment extends BaseFragment {
    private RelativeLayout titleLayout;
    View rootView;
    private DisplayMetrics displayMetrics;
    Context context;
    private LinearLayout tripContainer;
    private Button bookButton;
    private Button favoriteButton;
    private View preferentialLayout;
    private TextView preferentialText;
    private TextView sellPriceView;
    private TextView marketPriceView;
    private TextView productNameView;
    private TextView productIdView;
    private TextView routeView;
    private View refundLayout;
    private TextView recommendView;
    private TextView refundText;
    private LinearLayout recommendContainer;
    private StarView starView;
    private TextView commentCountView;
    private View moreDetailLayout;
    private RelativeLayout routeLayout;
    private RelativeLayout hotelLayout;
    private RelativeLayout feeLayout;
    private RelativeLayout visaLayout;
    /**
     * Product model from the "data" argument; onCreateView binds the product fields only when its
     * code is 1.
     */
    HolidayDetailModel model;
    /**
     * Itinerary model from the "trip" argument; fillTripDays renders it only when its code is 1
     * and its day list is non-empty.
     */
    private HolidayDetailTripModel tripModel;
    /**
     * Same object as model.getData(), stored in onCreateView so it can be used outside that
     * method.
     */
    HolidayDetailModel.Detail detail;
    private TextView dayTwoTitle;
    private View announcementLayout;
    private View preferentialEntry;
    /**
     * Set in onCreateView by joining the API base address with the detail's more-detail path;
     * stays null when that path is null.
     */
    String moreDetailUrl;
    /**
     * Read from the "productId" argument; onCreateView builds its own local id string from the
     * detail for the favorite listener.
     */
    String productId;
    /**
     * Copied from the detail whenever the detail is non-null, even when the visa row is hidden.
     */
    String visaUrl;
    
    private View.OnClickListener titleClickListener = new TitleClickListener(this);

    View.OnClickListener shareClickListener = new ShareButtonListener(this);
    private View.OnClickListener favoriteClickListener = new CollectButtonListener(this);

    /**
     * False while the announcement is clamped to four lines, true when the text fits without
     * clamping.
     */
    boolean announcementExpanded = false;

    UpPopupWindow popupWindow;

    UpPopupWindowShare sharePopup;
    // 填充行程天数（最多两天）
    private void fillTripDays() {
        // A null itinerary does nothing; a code other than 1 or an empty day list hides the
        // more-detail row instead of adding day views.
        if (this.tripModel != null) {
            if (this.tripModel.getCode() == 1) {
                if (this.tripModel.getDatas() != null && this.tripModel.getDatas().size() > 0) {
                    // With one day there is no second day to introduce, so the day-two title is
                    // hidden.
                    if (this.tripModel.getDatas().size() == 1)
                        dayTwoTitle.setVisibility(View.GONE);

                    for (int i = 0; i < this.tripModel.getDatas().size(); i++) {
                        // Only the first two days are rendered; any later days are dropped from
                        // this view.
                        if (i > 1)
                            break;

                        HolidayDetailTripModel.TripModel triptModel = (HolidayDetailTripModel.TripModel) this.tripModel.getDatas().get(i);
                        // A null day is skipped but the index still advances, so a null first day
                        // leaves the next day rendered as the collapsed DAY 2 view.
                        if (triptModel == null)
                            continue;

                        // Each day gets a fresh view from the day-item layout, added to
                        // tripContainer at the end of the iteration.
                        View view = LayoutInflater.from(context).inflate(R.layout.holiday_item_ind_day, null);

                        View subImageLayout = view.findViewById(R.id.sub_pic);
                        View subTitleLayout = view.findViewById(R.id.sub_title);
                        View subInfoLayout = view.findViewById(R.id.trip_sub_info);

                        TextView subTitleView = (TextView) view.findViewById(R.id.sub_title_text);
                        TextView subDescriptionView = (TextView) view.findViewById(R.id.sub_title_description);
                        TextView dinnerView = (TextView) view.findViewById(R.id.dinner);
                        TextView hotelView = (TextView) view.findViewById(R.id.hotel);
                        TextView tagView = (TextView) view.findViewById(R.id.tag);

                        ImageView pic1 = (ImageView) view.findViewById(R.id.pic1);
                        ImageView pic2 = (ImageView) view.findViewById(R.id.pic2);


                        // Two pictures sit side by side after 50dp of margins are subtracted, each
                        // at a 4:3 ratio. For example, a screen 1080px wide where 50dp converts to
                        // 150px gives width (1080-150)/2 = 465. The height is then 465/4*3 = 116*3
                        // = 348, because the integer division runs first.
                        int width = (displayMetrics.widthPixels - Utils.dip2px(context, 50)) / 2;
                        int height = width / 4 * 3;
                        pic1.getLayoutParams().height = height;
                        pic1.getLayoutParams().width = width;
                        pic2.getLayoutParams().height = height;
                        pic2.getLayoutParams().width = width;

                        subDescriptionView.setText(triptModel.getContent());
                        subTitleView.setText(triptModel.getTitle());
                        // The label counts from 1, so index 0 shows DAY 1.
                        tagView.setText("DAY " + (i + 1));

                        // The first day is the expanded one, with pictures, meal and hotel shown.
                        if (i == 0) {
                            // show pictures
                            if (triptModel.getJourneyPictureList() != null && triptModel.getJourneyPictureList().size() > 0) {
                                for (int j = 0; j < triptModel.getJourneyPictureList().size(); j++) {
                                    // At most two pictures are loaded, the first into pic1 and the
                                    // second into pic2; with a single picture, pic2 gets no image
                                    // call.
                                    if (j > 1) break;

                                    HolidayDetailTripModel.TripPicModel tripPicModel = (HolidayDetailTripModel.TripPicModel) triptModel.getJourneyPictureList().get(j);
                                    // The picture address is the fixed picture host prefix plus
                                    // the relative path from the model, with the logo drawable id
                                    // passed as the extra argument.
                                    if (j == 0)
                                        ImageCache.display("http://pic.travel.example/pics/" + tripPicModel.getPictureUrl(), pic1, Integer.valueOf(R.drawable.logo));
                                    else
                                        ImageCache.display("http://pic.travel.example/pics/" + tripPicModel.getPictureUrl(), pic2, Integer.valueOf(R.drawable.logo));
                                }
                            }
                            else
                                subImageLayout.setVisibility(View.GONE);
                            dinnerView.setText(triptModel.getDinner());
                            hotelView.setText(triptModel.getHotel());
                        }
                        else if (i == 1) {
                            // The second day is a collapsed preview: the description is capped at
                            // two lines, and the pictures, meal/hotel info and title row are
                            // hidden.
                            subDescriptionView.setMaxLines(2);
                            subImageLayout.setVisibility(View.GONE);
                            subInfoLayout.setVisibility(View.GONE);
                            subTitleLayout.setVisibility(View.GONE);
                        }

                        tripContainer.addView(view);
                    }
                }
                else
                    moreDetailLayout.setVisibility(View.GONE);
            }
            else {
                moreDetailLayout.setVisibility(View.GONE);
            }
        }

    }

    /*
    * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
    */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Context and display metrics are captured first because fillTripDays uses both to inflate
        // day views and size their pictures.
        context = getActivity();
        displayMetrics = new DisplayMetrics();
        // The metrics object created on the previous line is replaced by the resources' own
        // metrics.
        displayMetrics = getResources().getDisplayMetrics();

        // Without arguments, model, tripModel and productId all stay null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            model = (HolidayDetailModel) arguments.getSerializable("data");
            tripModel = (HolidayDetailTripModel) arguments.getSerializable("trip");
            productId = arguments.getString("productId");
        }

        // A missing model finishes the host activity, yet this call still goes on to inflate and
        // return the view.
        if (model == null)
            getActivity().finish();


        rootView = inflater.inflate(R.layout.holiday_item_ind, container, false);

        titleLayout = (RelativeLayout) rootView.findViewById(R.id.isoutline_sight_fun);
        titleLayout.setOnClickListener(this.titleClickListener);

        preferentialEntry = rootView.findViewById(R.id.entry_preferential);
        preferentialText = (TextView) rootView.findViewById(R.id.preferential_text);
        refundText = (TextView) rootView.findViewById(R.id.refund_text);
        preferentialLayout = rootView.findViewById(R.id.preferential);
        refundLayout = rootView.findViewById(R.id.refund);
        tripContainer = (LinearLayout) rootView.findViewById(R.id.trip_container);
        moreDetailLayout = rootView.findViewById(R.id.more_layout);
        announcementLayout = rootView.findViewById(R.id.tip_layout);
        routeLayout = (RelativeLayout) rootView.findViewById(R.id.route_layout);
        hotelLayout = (RelativeLayout) rootView.findViewById(R.id.hotel_layout);
        feeLayout = (RelativeLayout) rootView.findViewById(R.id.fee_layout);
        visaLayout = (RelativeLayout) rootView.findViewById(R.id.visa_layout);

        starView = (StarView) rootView.findViewById(R.id.star_view);
        commentCountView = (TextView) rootView.findViewById(R.id.comment_count);
        bookButton = (Button) rootView.findViewById(R.id.book_btn);
        dayTwoTitle = (TextView) rootView.findViewById(R.id.day_two_title);
        bookButton.setOnClickListener(new BookClickListener(this));
        favoriteButton = (Button) rootView.findViewById(R.id.favorite_btn);
        productNameView = (TextView) rootView.findViewById(R.id.product_name);
        marketPriceView = (TextView) rootView.findViewById(R.id.market_price);
        sellPriceView = (TextView) rootView.findViewById(R.id.sell_price);
        routeView = (TextView) rootView.findViewById(R.id.route);
        productIdView = (TextView) rootView.findViewById(R.id.product_id);
        recommendContainer = (LinearLayout) rootView.findViewById(R.id.re_info);
        recommendView = (TextView) rootView.findViewById(R.id.managerRecommend);


        // When the product result is missing or its code is not 1, only the itinerary is rendered.
        // Every product field keeps its layout defaults, and only the title and book listeners are
        // attached.
        if (model == null || model.getCode() != 1) {
            this.fillTripDays();
            return rootView;
        }

        final HolidayDetailModel.Detail detail = model.getData();
        this.detail = detail;
        // The visa row stays visible only for products whose detail reports visa support.
        if (detail != null) {
            // if not support visa, hide visaLayout.
            if (!detail.isVisa())
                visaLayout.setVisibility(View.GONE);
            
            this.visaUrl = detail.getVisaUrl();
        }


        // Products whose sub-type is FREENESS (case-insensitive) lose the favorite button, and the
        // book button gets a fixed 102dp width.
        if (detail.getSubProductType().equalsIgnoreCase("FREENESS")) {
            favoriteButton.setVisibility(View.GONE);
            bookButton.getLayoutParams().width = Utils.dip2px(context, 102);
        }

        // 填充Announcement
        if (!StringUtils.equalsNullOrEmpty(detail.getAnnouncement())) {
            String content = detail.getAnnouncement();
            final TextView announcementText = (TextView) announcementLayout.findViewById(R.id.tip_content);
            announcementText.setText(content);
            final ImageView indicator = (ImageView) announcementLayout.findViewById(R.id.icon);
            // Announcements longer than four lines are clamped to four and the indicator icon is
            // shown. Tapping the text goes to a toggle listener that holds the fragment, the text
            // view, the indicator and the full line count.
            int lineCount = announcementText.getLineCount();
            if (lineCount > 4) {
                announcementExpanded = false;
                indicator.setVisibility(View.VISIBLE);
                announcementText.setMaxLines(4);
                announcementText.setOnClickListener(new AnnouncementToggleListener(this, announcementText, indicator, lineCount));
            } else {
                announcementExpanded = true;
            }
        } else
            announcementLayout.setVisibility(View.GONE);

        // The favorite listener gets the detail's id as a string; inside this method this local
        // shadows the productId field.
        String productId = "" + detail.getProductId();

        favoriteButton.setOnClickListener(new FavoriteToggleListener(this, productId));

        if (detail == null) {
            marketPriceView.setText("");
            sellPriceView.setText("");
        } else {
            productNameView.setText(detail.getProductName());
            productIdView.setText("" + detail.getProductId());
            // The route reads as origin-destination, e.g. fromDest A and toDest B give "A-B".
            String route = detail.getFromDest() + "-" + detail.getToDest();
            routeView.setText(route);
            String marketPrice = "¥" + detail.getMarketPriceYuan();
            // The strike-through flag is set on the market price's paint, so it is drawn crossed
            // out next to the sell price.
            marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            marketPriceView.setText(marketPrice);

            String sellPrice = "¥" + detail.getSellPriceYuan();
            sellPriceView.setText(sellPrice);
            commentCountView.setText("" + detail.getCmtNum());

            // avgScore must parse as a number: Double.parseDouble throws on null or non-numeric
            // text. The result is narrowed to float for the star view.
            starView.setRating((float) Double.parseDouble(detail.getAvgScore()));

            // 经理推荐
            if (StringUtils.equalsNullOrEmpty(detail.getManagerRecommend())) {
                recommendContainer.setVisibility(View.GONE);
            } else {
                recommendContainer.setVisibility(View.VISIBLE);
            }
            // The text is set even when empty; the container visibility chosen above decides
            // whether it shows.
            recommendView.setText(detail.getManagerRecommend());

        }

        // 填充优惠
        double desktopCashRefund = 0;
        // Both refund amounts start at 0, so a missing or unparseable value counts as no refund;
        // parse errors are printed and swallowed.
        double mobileCashRefund = 0;
        if (this.model != null && this.model.getData() != null) {
            if (!StringUtils.equalsNullOrEmpty(this.model.getData().getCashRefundY())) {

                try {
                    desktopCashRefund = Double.parseDouble(this.model.getData().getCashRefundY());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!StringUtils.equalsNullOrEmpty(this.model.getData().getMobileCashRefund())) {
                try {
                    mobileCashRefund = Double.parseDouble(this.model.getData().getMobileCashRefund());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // The offers entry is shown, and only then given its click listener, when there is
            // offer text or either refund amount is positive.
            if (!StringUtils.equalsNullOrEmpty(this.model.getData().getPreferentialInfo()) || desktopCashRefund > 0 || mobileCashRefund > 0) {
                preferentialEntry.setVisibility(View.VISIBLE);
                preferentialEntry.setOnClickListener(new PreferentialClickListener(this));
            }

            if (!StringUtils.equalsNullOrEmpty(this.model.getData().getPreferentialInfo())) {
                preferentialText.setText(this.model.getData().getPreferentialInfo());
            }
            else
                preferentialLayout.setVisibility(View.GONE);

            // The refund row is hidden only when both amounts are exactly 0.
            if (desktopCashRefund == 0 && mobileCashRefund == 0)
                refundLayout.setVisibility(View.GONE);

            // If the offer text row and the refund row both ended up hidden, the entry shown above
            // is hidden again.
            if (preferentialLayout.getVisibility() == View.GONE && refundLayout.getVisibility() == View.GONE)
                preferentialEntry.setVisibility(View.GONE);


            // Each refund string is filled from its format resource with the raw text value, not
            // the parsed double, and only when that amount is positive.
            String refundTextFromWeb = desktopCashRefund > 0 ? String.format(this.getString(R.string.refund_string), this.model.getData().getCashRefundY()) : "";
            
            String mobileRefundTextFromWeb = mobileCashRefund > 0 ? String.format(this.getString(R.string.refund_mobile_string), this.model.getData().getMobileCashRefund()) : "";

            
            refundTextFromWeb = StringUtils.equalsNullOrEmpty(refundTextFromWeb) ? "" : refundTextFromWeb;

            // With both texts present the result is the desktop text followed by the mobile text
            // in parentheses, e.g. "A(B)". With only the mobile text it is "B", and with only the
            // desktop text it stays "A".
            refundTextFromWeb = !StringUtils.equalsNullOrEmpty(mobileRefundTextFromWeb) ? (!StringUtils.equalsNullOrEmpty(refundTextFromWeb) ? refundTextFromWeb + "(" + mobileRefundTextFromWeb + ")" : mobileRefundTextFromWeb ) : refundTextFromWeb;
            if (!StringUtils.equalsNullOrEmpty(refundTextFromWeb)) {
                // The combined string is parsed as HTML, so markup from the format resources
                // renders as styled text; an empty result leaves refundText untouched.
                Spanned text = Html.fromHtml(refundTextFromWeb);
                refundText.setText(text);
            }
        }

        // more detail.
        if (this.detail.getMoreDetailUrl() != null) {
            moreDetailUrl = "http://api3g.travel.example/clutter/" + this.detail.getMoreDetailUrl();

            if (moreDetailUrl != null) {
                moreDetailLayout.setOnClickListener(new RouteDetailClickListener(this));
                routeLayout.setOnClickListener(new HotelDetailClickListener(this));
                hotelLayout.setOnClickListener(new FeeDetailClickListener(this));
                feeLayout.setOnClickListener(new InsuranceDetailClickListener(this));
                visaLayout.setOnClickListener(new VisaDetailClickListener(this));
            }
        }

        // 填充trip days
        // add day one trip views
        this.fillTripDays();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Matches the failed request's address against the add-favorite and cancel-favorite endpoints
     * and shows the same failure toast for either; other failures are only logged. content must be
     * non-null, since equals is called on it.
     */
    public void requestFailure(Throwable error, String content) {
        S.p("method is:" + content);
         if (content.equals("http://api3g.travel.example/clutter/router/rest.do?method=api.com.user.addFavorite")) {
            Utils.showToast(getActivity(), R.drawable.holiday_tip_fail, "哎呀，网络不给力，请稍后再试试吧", Toast.LENGTH_SHORT);
        }
        else if (content.equals("http://api3g.travel.example/clutter/router/rest.do?method=api.com.user.cancelFavorite")) {
            Utils.showToast(getActivity(), R.drawable.holiday_tip_fail, "哎呀，网络不给力，请稍后再试试吧", Toast.LENGTH_SHORT);
        }

        error.printStackTrace();
    }


}
