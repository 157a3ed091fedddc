/*
 * Top bar for the ticket detail page that fades from a transparent overlay to an opaque bar as the
 * page scrolls, and holds back, share, favorite and a more menu. The page feeds scroll positions
 * to setScrollOffset, which turns them into a 0 to 1 alpha. applyAlpha spreads that alpha over the
 * status-bar spacer, the title colour, the foreground, the favorite icon and the other icons.
 * setProduct supplies the product that share, favorite and click tracking read; until it arrives,
 * those actions do nothing or skip tracking. The favorite state lives in one FavoriteUtil field,
 * which the more menu replaces the first time it opens.
 */
package com.alsaria.ticket.ticketDetailMvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.bean.ShareDetailVo;
import com.alsaria.android.foundation.business.FavoriteUtil;
import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.ClientImageBaseVo;
import com.alsaria.ticket.bean.ClientTicketProductVo;
import com.alsaria.ticket.utils.ModuleClickTracker;

/**
 * 顶部ActionBar控件
 */
public class TicketActionBar extends FrameLayout {
  private TextView titleView;
  private ImageView backView;
  private ShareProvider shareService;
  private ShareProvider.ShareBuilder shareListener;
  private ImageView shareView;
  private FavoriteUtil favoriteUtil;
  private ImageView favoriteView;
  private View statusBarSpace;
  /**
   * Alpha at the last icon swap. It starts at 0 and lets applyAlpha swap the back, share and more
   * icons only when the bar enters or leaves full opacity.
   */
  private float lastAlpha;
  private ImageView moreView;
  private PopupWindow moreMenu;
  private View foregroundLayout;
  /**
   * Scroll distance in pixels over which the bar goes from transparent to opaque, set once in
   * initView.
   */
  private int maxScrollDistance;
  /**
   * Current opacity from 0 to 1, also read by the title touch filter and by the favorite icon
   * choice.
   */
  private float scrollAlpha;
  private ClientTicketProductVo productVo;
  /**
   * Popup supplied by the page. applyAlpha may dismiss it at full opacity, and detaching always
   * dismisses it.
   */
  private PopupWindow dialogWindow;

  public TicketActionBar(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  private void initView() {
    View.inflate(getContext(), R.layout.ticket_action_bar, this);
    statusBarSpace = findViewById(R.id.statusbar_space);
    backView = findView(R.id.back_view);
    titleView = findView(R.id.ticket_title);
    favoriteView = findView(R.id.favorite_view);
    shareView = findView(R.id.share_view);
    // Share stays hidden until setProduct receives a non-null product.
    shareView.setVisibility(INVISIBLE);
    moreView = findView(R.id.more_view);
    foregroundLayout = findView(R.id.foreground_layout);
    initFavorite();
    initActions();

    // Example: a 1920px screen at density 3 gives 1280. Subtracting 73dp (219px) leaves 1061, and
    // subtracting a 72px status bar on immersive devices leaves 989.
    maxScrollDistance = DisplayUtils.getScreenHeight(getContext()) * 2 / 3;
    maxScrollDistance -= DisplayUtils.dipToPx(73);
    if (DisplayUtils.isImmersiveSupported()) {
      maxScrollDistance -= DisplayUtils.getStatusBarHeight(getContext());
    }

    titleView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Once the bar is mostly opaque, touches on the title are consumed so they do not reach
        // the content below; at lower alpha they pass through.
        return scrollAlpha >= 0.7;
      }
    });

    // On immersive devices below Android M, the spacer takes the status bar height and starts
    // transparent, then follows scrollAlpha in applyAlpha.
    if (DisplayUtils.isImmersiveSupported() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      FrameLayout.LayoutParams layoutParams = (LayoutParams) statusBarSpace.getLayoutParams();
      layoutParams.height = DisplayUtils.getStatusBarHeight(getContext());
      statusBarSpace.setVisibility(VISIBLE);
      statusBarSpace.setAlpha(0);
    }
  }

  private void initFavorite() {
    // refreshIcon is overridden so that favorite changes redraw the top icon in the pair that
    // matches the current alpha.
    favoriteUtil = new FavoriteUtil((Activity) getContext(), favoriteView) {

      @Override
      public void refreshIcon() {
        updateFavoriteIcon();
      }
    };
    favoriteView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (productVo != null) {
          ModuleClickTracker.trackModuleClick("产品详情页", productVo.getProductName(), productVo.getProductId(), "顶部导航", "收藏", "2");
        }
        // The util is taken from the field at tap time, so after the more menu replaces
        // favoriteUtil, this icon drives the new one.
        favoriteUtil.onClick(v);
      }
    });
  }

  private void updateFavoriteIcon() {
    if (favoriteUtil == null) {
      return;
    }

    if (favoriteView.getVisibility() == View.GONE) {
      return;
    }

    // Only full opacity uses the favorited_ic / gray_favorite_ic pair; any lower alpha uses the
    // other pair.
    if (scrollAlpha == 1.0) {
      DisplayUtils.setImageRes(favoriteView, favoriteUtil.isCollected() ? R.drawable.favorited_ic : R.drawable.gray_favorite_ic);
    } else {
      DisplayUtils.setImageRes(favoriteView, favoriteUtil.isCollected() ? R.drawable.gray_favorited_ic : R.drawable.favorite_ic);

    }
  }

  private void initActions() {
    initBackAction();
    initShareAction();
    initMoreMenu();
  }

  private void initBackAction() {
    backView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        DisplayUtils.hideKeyboard((Activity) getContext());
        StatisticFacade.logPage("3XagQ");
        ((Activity) getContext()).onBackPressed();
        // Tracking runs after onBackPressed and uses the productVo this bar still holds.
        if (productVo != null) {
          ModuleClickTracker.trackModuleClick("产品详情页", productVo.getProductName(), productVo.getProductId(), "顶部导航", "返回", "1");
        }
      }
    });
  }

  private void initShareAction() {
    shareView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        share();
        if (productVo != null) {
          ModuleClickTracker.trackModuleClick("产品详情页", productVo.getProductName(), productVo.getProductId(), "顶部导航", "分享", "3");
        }
      }
    });
  }

  public void share() {
    // Does nothing until both setShareListener and setProduct have supplied data.
    if (shareListener == null || productVo == null) {
      return;
    }

    shareListener
        .setQrUrl(productVo.getWapUrl())
        .setStatisticCode("门票产品详情页-" + productVo.getProductId())
        .setShowReport(productVo.showReportFlag)
        .setTitle(productVo.getShareTitle())
        .setWeiboContent(productVo.getShareWeiBoContent())
        .setWeixinContent(productVo.getShareWeiXinContent())
        .setQqContent(productVo.getShareQQContent())
        .setSmsContent(productVo.getShareShortMessageContent())
        .setImageUrl(productVo.getShareImageUrl())
        .setProductTypeName(PRODUCTYPE.TICKET.getCnName())
        .addChannel(ShareWhich.ALL)
        .setWxMiniUserName(productVo.wxMiniUserName)
        .setSharePath(productVo.wxMiniPath)
        .setShowShareReward(productVo.showShareReward)
        .setProductId(productVo.getProductId())
        .setCategoryCode("CATEGORY_TICKET")
        .setPageName("产品详情页")
        .setModuleName("分享功能弹层_赚驴\u9551")
        .setProductName(productVo.getProductName())
        .setDetail(new ShareDetailVo.Builder()
            .setCategoryId(productVo.getBizCategoryId())
            .setDetailName(productVo.getProductName())
            .setCommentGood(productVo.getCommentGood())
            .setSellPrice(productVo.getSellPrice())
            .setFrom(ShareDetailVo.SHARE_FROM.ticket)
            .setSharePosterImageUrl(getSharePosterUrl())
            .setProductType(productVo.productType)
            .build());


    // The ShareProvider is looked up once and cached. Lookup or share failures are only printed,
    // so a tap may do nothing visible.
    try {
      if (shareService == null) {
        shareService = ServiceLocator.getService(ShareProvider.class);
      }
      shareService.shareWithParams(shareListener);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private String getSharePosterUrl() {
    // Unlike getFirstImageUrl, this takes the first image even when its compressed URL is empty,
    // and returns null when there are no images.
    if (CollectionUtils.isEmpty(productVo.getClientImageBaseVos())) {// 没有图片
      return null;
    }
    return productVo.getClientImageBaseVos().get(0).getCompressPicUrl();
  }

  private void initMoreMenu() {
    moreView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The popup is built on the first tap and reused afterwards. It is focusable and
        // outside-touchable, so tapping outside closes it.
        if (moreMenu == null) {
          View menu = View.inflate(getContext(), R.layout.ticket_qustionnaire, null);
          bindFavoriteButton((TextView) menu.findViewById(R.id.pop_favorite_view));
          bindQuestionButton(menu.findViewById(R.id.pop_question_view));
          moreMenu = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
          // A background drawable is set so that outside touches can dismiss the window on older
          // platform versions.
          moreMenu.setBackgroundDrawable(new BitmapDrawable());
          moreMenu.setOutsideTouchable(true);
        }
        // Runs before every show, so a menu util that was never loaded gets the product data.
        updateFavoriteState();
        moreMenu.showAsDropDown(moreView, 0, DisplayUtils.dipToPx(2));
      }

      private void bindFavoriteButton(final TextView favoriteView) {
        // No image view is passed. This util's refreshIcon updates the menu entry's left drawable
        // and the top favorite icon.
        final FavoriteUtil previousUtil = favoriteUtil;
        favoriteUtil = new FavoriteUtil((Activity) getContext(), null) {

          @Override
          public void refreshIcon() {
            if (favoriteUtil == null) {
              return;
            }

            if (favoriteUtil.isCollected()) {
              favoriteView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pop_favorited_ic, 0, 0, 0);
            } else {
              favoriteView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pop_favorite_ic, 0, 0, 0);
            }
            updateFavoriteIcon();
          }
        };
        favoriteView.setOnClickListener(favoriteUtil);
        // If the old util was already loaded, the new one is loaded from productVo and then takes
        // the old collected flag. A toggle made before the menu opened therefore carries over
        // instead of resetting to isHasIn.
        if (previousUtil != null && previousUtil.isInitialized()) {
          updateFavoriteState();
          favoriteUtil.setCollected(previousUtil.isCollected());
        }
      }

      private void bindQuestionButton(View questionView) {
        questionView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("url", "http://wj.qq.com/survey.html?id=333899&hash=bbf2");
            intent.putExtra("title", "调查问卷");
            SchemaRouter.openSchemaWithIntent(getContext(), "hybrid/WebViewActivity", intent);
          }
        });
      }
    });
  }

  public void setProduct(ClientTicketProductVo productVo) {
    this.productVo = productVo;
    // A null product leaves the share icon as it was, and updateFavoriteState also skips a null
    // product.
    if (productVo != null) {
      shareView.setVisibility(View.VISIBLE);
    }
    updateFavoriteState();
  }

  private void updateFavoriteState() {
    if (favoriteUtil == null) {
      return;
    }

    if (productVo == null) {
      return;
    }

    // Utils that already report themselves initialized are left alone, so their collected flag is
    // not reset from isHasIn on later setProduct calls.
    if (favoriteUtil.isInitialized()) {
      return;
    }

    String firstImageUrl = getFirstImageUrl(productVo);
    String sellPrice = productVo.getSellPrice();
    // Prices that StringUtils treats as empty are passed as empty strings.
    sellPrice = StringUtils.isEmpty(sellPrice) ? "" : sellPrice;
    String marketPrice = productVo.getMarketPrice();
    marketPrice = StringUtils.isEmpty(marketPrice) ? "" : marketPrice;
    favoriteUtil.setFavoriteDataBasic(
        productVo.getProductId(),
        productVo.getBizCategoryId(),
        "景区门票",
        FavoriteUtil.ObjectType.PLACE.name(),
        productVo.getProductName(),
        firstImageUrl,
        sellPrice,
        marketPrice
    );
    // The initial collected flag comes from the product's isHasIn.
    if (productVo.isHasIn()) {
      favoriteUtil.setCollected(true);
    } else {
      favoriteUtil.setCollected(false);
    }
  }

  private String getFirstImageUrl(ClientTicketProductVo productVo) {
    // Returns the first non-empty compressed URL, or an empty string when the list is missing,
    // empty, or holds only empty URLs.
    String itemImageUrl = "";
    if (productVo.getClientImageBaseVos() == null) {
      return "";
    }
    if (productVo.getClientImageBaseVos().isEmpty()) {
      return "";
    }
    for (ClientImageBaseVo clientImageBaseVo : productVo.getClientImageBaseVos()) {
      if (!TextUtils.isEmpty(clientImageBaseVo.getCompressPicUrl())) {
        itemImageUrl = clientImageBaseVo.getCompressPicUrl();
        break;
      }
    }
    return itemImageUrl;
  }

  public void setScrollOffset(int scrollY) {
    // Example: with maxScrollDistance 989, scrollY 500 gives about 0.51 and 1200 clamps to 1. A
    // value of 50 gives 0.05, which snaps to 0, as does any negative offset.
    scrollAlpha = (float) scrollY / (float) maxScrollDistance;
    scrollAlpha = scrollAlpha > 1 ? 1 : scrollAlpha;
    scrollAlpha = scrollAlpha < 0.1 ? 0 : scrollAlpha;
    applyAlpha(scrollAlpha);
  }


  public void applyAlpha(float alpha) {
    scrollAlpha = alpha;
    // At full opacity, a showing dialogWindow is closed unless the product has showShareReward
    // set.
    if (scrollAlpha == 1 && dialogWindow != null && dialogWindow.isShowing() && productVo != null) {
      if (!productVo.showShareReward) {
        dialogWindow.dismiss();
      }
    }
    statusBarSpace.setAlpha(scrollAlpha);
    // The status bar switches to dark mode once alpha goes above 0.4.
    DisplayUtils.setStatusBarDarkMode((Activity) getContext(), scrollAlpha > 0.4);
    // The title is black with an alpha that tracks the scroll; for example, 0.5 gives an alpha of
    // 127.
    titleView.setTextColor(Color.argb((int) (255 * scrollAlpha), 0, 0, 0));
    foregroundLayout.setAlpha(scrollAlpha);
    updateFavoriteIcon();
    if (productVo != null) {
      titleView.setText(productVo.getProductName());
    } else {
      titleView.setText(R.string.ticket_detail_title);
    }

    // Icons change only on transitions. While both the current and last alpha stay below 1 nothing
    // is swapped, and repeated full-opacity calls also return here.
    if (scrollAlpha < 1 && lastAlpha < 1 && lastAlpha != -1f) {
      return;
    }

    if (scrollAlpha == 1 && lastAlpha == 1) {
      return;
    }

    // Example: with lastAlpha 0, an alpha of 0.6 returns early. An alpha of 1 stores 1 and sets
    // the black and gray icons. A later 0.8 stores 0.8 and restores the ticket_ icons.
    lastAlpha = scrollAlpha;
    if (scrollAlpha == 1) {
      DisplayUtils.setImageRes(backView, R.drawable.ticket_black_back_ic);
      DisplayUtils.setImageRes(shareView, R.drawable.gray_share_ic);
      DisplayUtils.setImageRes(moreView, R.drawable.gray_more_ic);
    } else {
      DisplayUtils.setImageRes(backView, R.drawable.ticket_back_ic);
      DisplayUtils.setImageRes(shareView, R.drawable.ticket_share_ic);
      DisplayUtils.setImageRes(moreView, R.drawable.ticket_more_ic);
    }
  }

  public float getScrollAlpha() {
    return scrollAlpha;
  }

  @SuppressWarnings("unchecked")
  private <T extends View> T findView(int id) {
    return (T) findViewById(id);
  }

  public void setShareListener(ShareProvider.ShareBuilder shareListener) {
    this.shareListener = shareListener;
  }

  public void setDialogWindow(PopupWindow dialogWindow) {
    this.dialogWindow = dialogWindow;
  }

  public View getShareView() {
    return shareView;
  }

  @Override
  protected void onDetachedFromWindow() {
    // Closes the page's popup so it does not stay on screen after this bar leaves its window.
    if (dialogWindow != null) {
      dialogWindow.dismiss();
    }
    super.onDetachedFromWindow();
  }
}
