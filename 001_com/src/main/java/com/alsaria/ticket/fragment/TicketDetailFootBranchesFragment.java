/*
 * Shows the ticket goods section of a ticket detail screen. It reads the product and productId
 * from its arguments, requests the goods list into an expandable list, and once goods arrive binds
 * the purchase notice, the nearby-recommendation entry and the comment panel. Choosing a goods
 * item builds a Bundle for TicketOrderFillActivity. For seckill and group-buy types the user must
 * log in first: the item is parked and the order resumes in onActivityResult. Click handling and
 * network callbacks are separate listener classes built with this fragment. The public getters
 * expose view positions and state to the host.
 */
package com.alsaria.ticket.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.brinorex.AntilazyLoad;
import com.alsaria.account.login.LoginActivity;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.dest.ClientComCoordinateVo;
import com.alsaria.base.bean.ticket.ClientTicketCombProductVo;
import com.alsaria.base.bean.ticket.ClientTicketGoodsVo;
import com.alsaria.base.bean.ticket.ClientTicketProductVo;
import com.alsaria.resource.ticket.RopTicketSearchBean;
import com.alsaria.base.constant.BundleKeys;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.ResponseListener;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.MyExpandableListView;
import com.alsaria.ticket.R;
import com.alsaria.ticket.activity.TicketOrderFillActivity;
import com.alsaria.ticket.bean.ClientSuppGoodsVoResponse;
import com.alsaria.ticket.bean.ClientTicketGoodsItemVo;
import com.alsaria.ticket.bean.RopHotelVo;
import com.alsaria.ticket.view.DtDetailBookView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TicketDetailFootBranchesFragment extends LvmmBaseFragment {
    private LoadingLayout1 loadingLayout;
    private TextView titleView;
    TextView detailView;
    LinearLayout bookLayout;
    ImageView moreView;

    private View moreNoticeView;
    private MyExpandableListView listView;

    private View recommendLayout;
    FlexboxLayout recommendView;
    private ViewGroup commentLayout;

    /**
     * Stays null until a successful goods response creates it.
     */
    com.alsaria.ticket.adapter.TicketGoodsAdapter groupAdapter = null;

    /**
     * Created in onViewCreated, then cleared and refilled on each goods response; it is the
     * adapter's backing list.
     */
    private ArrayList<ClientTicketGoodsItemVo<ClientTicketCombProductVo>> recommendItems;
    String productId;
    ClientTicketProductVo product;
    ClientComCoordinateVo coordinate;
    DtDetailBookView bookView;
    TextView priceView;

    /**
     * Read from the arguments and forwarded unchanged to the order page under the same key.
     */
    private boolean bundleFlag;
    /**
     * Decides whether the no-data message is shown after a goods response; it is set once goods or
     * order tips are present and is never reset.
     */
    private boolean hasGoods = false;
    boolean loaded;
    /**
     * Reused buffer that receives the window x and y of moreNoticeView.
     */
    private int[] locationOnScreen = new int[2];

    private View.OnClickListener childClickListener = new FootBranchesChildClickListener(this);

    View.OnClickListener titleClickListener = new FootBranchesTitleClickListener(this);//点击事件

    View.OnClickListener buyClickListener = new FootBranchesBuyClickListener(this);
    /**
     * The item and goods held while login is pending; onActivityResult uses both to reopen the
     * order.
     */
    private ClientTicketGoodsItemVo<ClientTicketGoodsVo> pendingItem;
    private ClientTicketGoodsVo pendingGoods;
    private View.OnClickListener moreNoticeClickListener = new FootBranchesMoreNoticeClickListener(this);
     private View.OnClickListener gentuanClickListener = new FootBranchesGentuanClickListener(this);

    /**
     * Request code for the login activity; onActivityResult acts only on results carrying it.
     */
    private int loginRequestCode = 0x1111;

    private View.OnClickListener aroundClickListener = new FootBranchesAroundClickListener(this);

    public TicketDetailFootBranchesFragment() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here so that product and productId are set before onViewCreated
        // checks them.
        readArguments();
    }

    /**
     * 创建分支商品请求的回调
     */
    final ResponseListener newBranchCallback(final ClientTicketGoodsItemVo<ClientTicketCombProductVo> item, final ClientTicketCombProductVo branch, final String goodType) {
        // Wraps the item, branch and goods type in a callback bound to this fragment.
        return new FootBranchesBranchCallback(this,item,branch,goodType);
    }
    //我要跟团的结果
    private void requestGentuanFreeness(){
        // Needs product to be set; it sends the product's main destination id as destId.
        RequestManager.sendRequest(activity, ApiPaths.RequestType.TICKET_DETIAL_FOOT_FREENESS, new RequestParams("destId", product.getMainDestId()), new FootBranchesFreenessCallback(this));
    }

    /**
     * 登录一下是吧，对秒杀和团购走登陆，其他的按正常模式来
     */
    private boolean requireLogin(final String goodType) {
        // Returns true only when goodType is SECKILL or TUANGOU and the user is logged out, and in
        // that case it also starts LoginActivity for a result. Example: "SECKILL" while logged out
        // gives true; any other type gives false whatever the login state.
        boolean login = false;
        if (!StringUtils.isEmpty(goodType) && (RopTicketSearchBean.TICKET_PRODUCT_TYPE.SECKILL.name().equals(goodType) || RopTicketSearchBean.TICKET_PRODUCT_TYPE.TUANGOU.name().equals(goodType))) {
            if (!com.alsaria.base.user.login.LoginChecker.isLoggedIn(activity)) {
                login = true;
                Intent intent = new Intent(activity, LoginActivity.class);
                startActivityForResult(intent, loginRequestCode);
            }
        }
        return login;
    }

    /**
     * 打开下单页面
     */
    private void openBranchOrder(final ClientTicketGoodsItemVo<ClientTicketGoodsVo> item, final ClientTicketGoodsVo branch) {
        final String goodType = branch.getClientGoodType();
        //判断是都需要登录，若需要登录，提取关键的两个参数，然后去登录。
        if (requireLogin(goodType)) {
            // Parked so that onActivityResult can call this method again with the same arguments
            // after login.
            pendingItem = item;
            pendingGoods = branch;
            return;
        }

        EventTracker.track(activity, CmViews.TICKETDETAIL_FOOTBRAN_BTN, goodType + "_" + productId);

        Intent intent = new Intent(activity, TicketOrderFillActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);

        // Seckill and group-buy goods go to the order page as group tickets with login required;
        // every other type allows ordering without login.
        if (!StringUtils.isEmpty(goodType) && (RopTicketSearchBean.TICKET_PRODUCT_TYPE.SECKILL.name().equals(goodType) || RopTicketSearchBean.TICKET_PRODUCT_TYPE.TUANGOU.name().equals(goodType))) {
            bundle.putBoolean("from_ticket_special_detail", true);
            bundle.putString("from", "from_group_ticket");//团队
            bundle.putString("suppGoodsId", branch.getSuppGoodsId());
            bundle.putString("saleChannel", goodType);//CHANEL
            // For a combined item the branch must actually be a ClientTicketCombProductVo, because
            // it is cast here and again below.
            if (item.getComb()) {
                if ("SUPPLIER".equals(((ClientTicketCombProductVo) branch).getPackageType())) {
                    //判断是否是供应商套餐
                    bundle.putString("branchType", "BRANCH");
                    bundle.putBoolean("supplier_type", true);
                } else {
                    bundle.putString("branchType", "PROD");
                }
            } else {
                bundle.putString("branchType", "BRANCH");

            }
            bundle.putBoolean("allowUnLogin", false);
        } else {
            bundle.putString("from", "from_ticket");
            bundle.putBoolean("allowUnLogin", true);
        }

        // The goods id list depends on the item. A supplier package sends its own supp goods id
        // and overrides productId with the package's product id. Another combined package sends
        // combProductId and every child's supp goods id. A plain item sends one id.
        ArrayList<String> sugGoodsIds = new ArrayList();
        if (item.getComb()) {
            ClientTicketCombProductVo combProduct = (ClientTicketCombProductVo) branch;
            if ("SUPPLIER".equals(combProduct.getPackageType())) {
                bundle.putString("productId", combProduct.getProductId());//大的
                sugGoodsIds.add(combProduct.getSuppGoodsId());
                bundle.putSerializable("goodsId", sugGoodsIds);
            } else {
                //上面增加子产品ID ,一个套餐的ID
                bundle.putString("combProductId", combProduct.getProductId());
                for (ClientTicketCombProductVo ticketCombProductVo : combProduct.getClientTicketGoodsVos()) {
                    sugGoodsIds.add(ticketCombProductVo.getSuppGoodsId());
                }
                bundle.putSerializable("goodsId", sugGoodsIds);
            }
        } else {
            sugGoodsIds.add(branch.getSuppGoodsId());
            bundle.putSerializable("goodsId", sugGoodsIds);
        }

        //是否是迪士尼门票
        bundle.putBoolean("dsnTicket", branch.getDisneyShowFlag());

        bundle.putString("bizCategoryId", product.getBizCategoryId());

        bundle.putString("clientGoodsType", branch.getClientGoodType());
        bundle.putString("productName", product.getProductName());
        //payTarget 取 PAY 的相反值
        bundle.putBoolean("payTarget", ! "PAY".equals(branch.getPayTarget()));
        bundle.putBoolean(BundleKeys.KEY_FLAG, bundleFlag);

        intent.putExtra("bundle", bundle);

        activity.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ticket_detail_foot_ticket_fragment, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //如果因为登录而返回的话
        if (requestCode == loginRequestCode) {
            //检查登录的状态
            if (com.alsaria.base.user.login.LoginChecker.isLoggedIn(activity)) {
                if (pendingItem != null && pendingGoods != null) {
                    openBranchOrder(pendingItem, pendingGoods);
                }
            }
        }
    }

    /**
     * Walks the coordinate list and stops at the first entry with the BAIDU code. If none has it,
     * the last entry is returned, and null is returned when there is no destination or list.
     * Example: [A, BAIDU, C] gives the BAIDU entry; [A, B] gives B.
     */
    public ClientComCoordinateVo findBaiduCoordinate(ClientTicketProductVo productVo) {
        List<ClientComCoordinateVo> coordinateVoList = productVo.getClientDestVo() == null ? null : productVo.getClientDestVo().getClientComCoordinateVos();
        ClientComCoordinateVo coordinate = null;
        if (coordinateVoList != null) {
            // 没有百度坐标时返回最后一个
            for (ClientComCoordinateVo c : coordinateVoList) {
                coordinate = c;
                if (ClientComCoordinateVo.COORD_TYPE.BAIDU.getCode().equals(c.getCoordType())) {
                    break;
                }
            }
        }
        return coordinate;
    }

    /**
     * getArguments() must be non-null here. finish() does not stop this fragment's callbacks,
     * which is why onViewCreated checks product again.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        bundleFlag = bundle.getBoolean(BundleKeys.KEY_FLAG);
        productId = bundle.getString("productId");
        product = (ClientTicketProductVo) bundle.getSerializable("ticket_detail");
        coordinate = product != null ? findBaiduCoordinate(product) : null;
        if (StringUtils.isEmpty(productId) || product == null) {
            activity.finish();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Skips all setup when the product is missing, so no views are looked up and no requests
        // are sent.
        if (product == null) {
            return;
        }
        loadingLayout = (LoadingLayout1) view.findViewById(R.id.loading_layout);

        titleView = (TextView) view.findViewById(R.id.ticket_book_title);
        detailView = (TextView) view.findViewById(R.id.ticket_book_detail);
        moreView = (ImageView) view.findViewById(R.id.ticket_book_more);
        commentLayout = (ViewGroup) view.findViewById(R.id.comment_layout);
        bookLayout = (LinearLayout) view.findViewById(R.id.ticket_book);
        moreNoticeView = view.findViewById(R.id.more_notice);
        moreNoticeView.setOnClickListener(moreNoticeClickListener);
        listView = (MyExpandableListView) view.findViewById(R.id.tickItemView);

        recommendItems = new ArrayList<>();
        recommendLayout = view.findViewById(R.id.ticket_recommend_layout);
        recommendView = (FlexboxLayout) view.findViewById(R.id.ticket_recommend_view);
        priceView = (TextView) view.findViewById(R.id.gentuan_price);
        // The group-tour entry is shown and its freeness request sent only when the product
        // reports freeness.
        if(! product.isHasFreenes()) {
            view.findViewById(R.id.ticket_gentuan_layout).setVisibility(View.GONE);
        }else {
            view.findViewById(R.id.ticket_gentuan_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ticket_gentuan_layout).setOnClickListener(gentuanClickListener);
            //请求跟团游
            requestGentuanFreeness();
        }

        //请求商品
        loadGoods();
    }

    /**
     * Called only after goods arrive. It repeats the group-tour visibility setup through
     * loadingLayout, so a product with freeness sends that request again at this point.
     */
    protected void bindHeader() {

        if(! product.isHasFreenes()) {
            loadingLayout.findViewById(R.id.ticket_gentuan_layout).setVisibility(View.GONE);
        }else {
            loadingLayout.findViewById(R.id.ticket_gentuan_layout).setVisibility(View.VISIBLE);
            loadingLayout.findViewById(R.id.ticket_gentuan_layout).setOnClickListener(gentuanClickListener);
            //请求跟团游
            requestGentuanFreeness();
        }


        //购买须知
        if (product != null && !StringUtils.isEmpty(product.getOrderTips())) {
            hasGoods = true;
            bookLayout.setVisibility(View.VISIBLE);
            detailView.setText(product.getOrderTips());
        } else {
            bookLayout.setVisibility(View.GONE);
        }

        titleView.setVisibility(View.GONE);
        // Posted so that it runs after detailView has taken the new text and been laid out.
        detailView.post(new FootBranchesDetailRunnable(this));
        //周边的推荐
        if (coordinate != null && coordinate.getLatitude() != 0 && coordinate.getLongitude() != 0) {
            loadingLayout.findViewById(R.id.around_layout).setVisibility(View.VISIBLE);
            loadingLayout.findViewById(R.id.around_hotel_view).setOnClickListener(aroundClickListener);
            loadingLayout.findViewById(R.id.around_ticket_view).setOnClickListener(aroundClickListener);
        } else {
            loadingLayout.findViewById(R.id.around_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Sends the recommendation request and builds the comment panel from this fragment's arguments
     * inside commentLayout.
     */
    private void showAroundPanel() {
        requestRecommend();//请求周边的酒店跟门票
        //评论面板
        new com.alsaria.ticket.view.CommentPanel(activity, getArguments(), commentLayout);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The top getters return 0 until onViewCreated has found the views.
     */
    public int getListTop() {
        return listView != null ? listView.getTop() : 0;
    }

    public int getCommentTop() {
        return commentLayout != null ? commentLayout.getTop() : 0;
    }

    public int getBookTop() {
        return bookLayout != null ? bookLayout.getTop() : 0;
    }

    /**
     * The notice counts as visible when its window y plus 45dp fits within the screen height.
     * Example: y 1800, 45dp = 135px at density 3, screen height 1920 gives 1935 > 1920, so false.
     * It must not be called before onViewCreated.
     */
    public boolean isMoreNoticeVisible() {
        moreNoticeView.getLocationInWindow(locationOnScreen);
        return locationOnScreen[1] + DisplayUtils.dpToPx(45) <= DisplayUtils.getScreenHeight(activity);
    }

    private void loadGoods() {
        if (StringUtils.isEmpty(productId)) {
            activity.finish();
        } else {
            RequestParams p = new RequestParams();
            p.put("productId", productId);
            p.put("packageType", product.getPackageType());
            p.put("suppGoodsIdList", product.getSuppGoodsIdList());
            p.put("bizCategoryId",product.getBizCategoryId());
            // The request goes through loadingLayout, whose callback is built with this fragment.
            loadingLayout.request(ApiPaths.RequestType.TICKET_GOODS_GOODS, p, new FootBranchesGoodsCallback(this));
        }
    }

    public void onFailure(Throwable e) {
    }

    @SuppressWarnings("unchecked")
    public void handleGoodsResponse(String json) {
        // Nothing is done once the fragment has no activity.
        if (activity != null) {
            ClientSuppGoodsVoResponse response = (ClientSuppGoodsVoResponse) JsonUtil.fromJson(json, new FootBranchesResponseTypeToken(this).getType());

            // The list is cleared before the response is checked, so a failed or empty response
            // leaves no goods in it.
            recommendItems.clear();
            // A code of 1 marks success; goods are bound only when data holds at least one item.
            if (response != null && response.getCode() == 1) {
                if (response.data != null && !AppInfoUtil.isEmpty((Collection) response.data.items)) {
                    hasGoods = true;
                    recommendItems.addAll(response.data.items);
                    bindHeader();
                    showAroundPanel();
                    listView.setAdapter(groupAdapter = new com.alsaria.ticket.adapter.TicketGoodsAdapter(activity, recommendItems, buyClickListener, childClickListener));

                    // The first group is always expanded. When it is PROMOTESALE and there are
                    // more than two groups, the second is expanded too. Example: three groups with
                    // PROMOTESALE first expands 0 and 1; two such groups expands only 0.
                    if (!groupAdapter.isEmpty() && "PROMOTESALE".equals(groupAdapter.getGroup(0).getItemEnName())) {
                        listView.expandGroup(0);
                        if(groupAdapter.getGroupCount() > 2) {
                            listView.expandGroup(1);
                        }
                    } else {
                        listView.expandGroup(0);
                    }
                    listView.setOnGroupClickListener(new FootBranchesGroupClickListener(this));


                }

            }
            // Because hasGoods is never reset, an earlier success or order tips keep this message
            // from showing.
            if (!hasGoods) {
                loadingLayout.showNoData("没有找到相关门票");
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T> void showRecommendItems(List<T> list) {

        for (int i = 0; i < list.size() && i < 2; i++) {
            final T item = list.get(i);
            RopTicketSearchBean productKeyVo = null;
            String redirectUrl = null;
            if (item instanceof RopHotelVo) {
                RopHotelVo h = (RopHotelVo) item;
                RopTicketSearchBean bean = new RopTicketSearchBean();
                if (h.images != null) {
                    bean.setMiddleImage(h.images);
                }
                bean.setStage("酒店");
                bean.setProductName(h.name);
                bean.setCmtStarts(h.commentScore);
                bean.setSellPrice(h.sellPrice);
                productKeyVo = bean;
                redirectUrl = h.hotelDetailUrl;
            } else if (item instanceof RopTicketSearchBean) {
                ((RopTicketSearchBean) item).setStage("门票");
                productKeyVo = (RopTicketSearchBean) item;
            }
            if (productKeyVo != null) {
                recommendLayout.setVisibility(View.VISIBLE);
                final RopTicketSearchBean keyVo = productKeyVo;
                // inflate with a root attaches the new view and returns the root, so the new item
                // is read back as the last child.
                View.inflate(activity, R.layout.ticket_detail_recommend_item_layout, recommendView);
                View itemView = recommendView.getChildAt(recommendView.getChildCount() - 1);
                if (StringUtils.isEmpty(keyVo.getProductName())) {
                    // INVISIBLE keeps the item's slot in the flex layout while hiding an item that
                    // has no name.
                    itemView.setVisibility(View.INVISIBLE);
                } else {
                    ImageView imageView = (ImageView) itemView.findViewById(R.id.pic_view);
                    TextView tagView = (TextView) itemView.findViewById(R.id.tag_view);
                    TextView nameView = (TextView) itemView.findViewById(R.id.name_view);
                    TextView scoreView = (TextView) itemView.findViewById(R.id.score_view);
                    TextView sellPriceView = (TextView) itemView.findViewById(R.id.min_price_view);

                    ImageLoader.displayImage(keyVo.getMiddleImage(), imageView, R.drawable.coverdefault_any);
                    if (!StringUtils.isBlank(keyVo.getStage())) {
                        tagView.setText(keyVo.getStage());
                    } else {
                        tagView.setVisibility(View.GONE);
                    }
                    nameView.setText(keyVo.getProductName());
                    if (!StringUtils.isEmpty(keyVo.getCmtStarts())) {
                        DisplayUtils.setText(scoreView, keyVo.getCmtStarts() + "分");
                    } else {
                        scoreView.setVisibility(View.INVISIBLE);
                    }
                    if (!StringUtils.isEmpty(keyVo.getSellPrice())) {
                        // The symbol, the amount and "起" each get their own size. Example: "￥120起"
                        // has length 5, so 0–1 is 9sp, 1–4 is 14sp, and 4–5 is 10sp in gray.
                        SpannableStringBuilder builder = new SpannableStringBuilder("￥" + keyVo.getSellPrice() + "起");
                        builder.setSpan(new AbsoluteSizeSpan(9, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new AbsoluteSizeSpan(14, true), 1, builder.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new AbsoluteSizeSpan(10, true), builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sellPriceView.setText(builder);
                    } else {
                        sellPriceView.setVisibility(View.GONE);
                    }

                    final String destination = redirectUrl;
                    itemView.setOnClickListener(new FootBranchesRecommendClickListener(this,destination,keyVo));

                 }
            }
        }
    }

    //周边的酒店跟门票
    private void requestRecommend() {
        // A non-null coordinate can only come from the destination's list, so getClientDestVo()
        // below is non-null.
        if (coordinate != null && coordinate.getLatitude() != 0 && coordinate.getLongitude() != 0) {
            RequestParams p = new RequestParams();
            p.put("productId", productId);
            p.put("latitude", coordinate.getLatitude());
            p.put("longitude", coordinate.getLongitude());
            p.put("subject", product.getSubjectId());
            p.put("districtName", product.getClientDestVo().getDistrictName());
            // Only the first of comma-separated subjects is sent. Example: "A,B" sends "A".
            if(! StringUtils.isBlank(product.getSubject()) && product.getSubject().contains(",")) {
                p.put("subjectName", product.getSubject().split(",")[0]);
            }else {
                p.put("subjectName", product.getSubject());
            }

            RequestManager.sendRequest(activity,ApiPaths.RequestType.TICKET_SEARCH_RECOMMEND, p, new FootBranchesRecommendCallback(this));
        }
    }
}
