/*
 * Base list adapter for the favorites screens. It holds the FavoriteData list and the
 * swipe-to-delete state that all rows share. Subclasses build each row as a LinearLayout whose
 * first child is a MineScrollItemView and then call bindScrollItemView, which opens, hides or
 * resets that row's delete panel based on showRightViewPosition and touchScrollEnable. Clicks on
 * parts of a row come back through mOnMyScrollClickListener into handleItemClick. Subclasses
 * override it for the main body and pass other ids up here: first_tag marks a row to open, and
 * third_tag sends a request to cancel the favorite.
 */
package com.tellevio.android.favorite.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.tellevio.android.R;
import com.tellevio.android.favorite.activity.MineFavoriteActivity;
import com.tellevio.android.model.MineFavoritePageInfo;
import com.tellevio.android.view.MineScrollItemView;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.http.RequestSender;
import com.alsaria.android.foundation.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏 所有适配器的基础类
 * 
 */
public abstract class MineFavoriteBaseAdapter extends BaseAdapter {
	/**
	 * Used for views and requests; handleItemClick casts it to MineFavoriteActivity on third_tag
	 * clicks, so the adapter must be created with that activity for cancelling to work.
	 */
	public Context                                      context;
	/**
	 * 是否打开右侧view
	 */
	public boolean                                      scrollOpened;
	/**
	 * 滚动项position （默认-1：滚动未开启）
	 */
	public int                                          showRightViewPosition         = -1;
	/**
	 * 是否可以滚动继续
	 */
	public boolean                                      touchScrollEnable             = true;
	/**
	 * 展开右边view的ID的集合
	 */
	public ArrayList<String>                            selectedKeys                  = new ArrayList<String>();
	/**
	 * 滑动项最大左边滑动距离
	 */
	public int                                          scrollWidthLeft               = 0;
	/**
	 * 滑动项最大右边滑动距离
	 */
	private int                                         scrollWidthRight              = 0;
	/**
	 * 收藏列表
	 */
	protected List<MineFavoritePageInfo.FavoriteData>	favoriteDataList	= new ArrayList<MineFavoritePageInfo.FavoriteData>();

	/**
	 * 
	 * MineFavoriteBaseAdapter: 构造函数
	 * 
	 * @param context
	 */
	public MineFavoriteBaseAdapter(Context context) {
		this.context = context;
	}

	public List<MineFavoritePageInfo.FavoriteData> getFavoriteDataList() {
		return favoriteDataList;
	}

	@Override
	public int getCount() {
		return favoriteDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return getFavoriteData(position);
	}

	/**
	 * Throws for a position outside the list, as List.get does; the subclass click handlers check
	 * the range before calling it.
	 */
	public MineFavoritePageInfo.FavoriteData getFavoriteData(int position) {
		return favoriteDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the list reference itself without redrawing, so callers must call
	 * notifyDataSetChanged to show the new data.
	 */
	public void setFavoriteDataList(List<MineFavoritePageInfo.FavoriteData> favoriteDataList) {
		this.favoriteDataList = favoriteDataList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	/**
	 * 
	 * bindScrollItemView:绑定滚动项
	 * 
	 * @param news_item_convertView
	 * @param position
	 */
	public void bindScrollItemView(View news_item_convertView, int position) {
		if (news_item_convertView == null) {
			return;
		}
        // Relies on the row layout that the subclasses build: a LinearLayout whose first child is
        // the MineScrollItemView.
        MineScrollItemView mMyScrollItemView = (MineScrollItemView) ((LinearLayout) news_item_convertView)
                .getChildAt(0);
        // Both panel widths are read from the first bound row and cached; a value of zero or less
        // means not yet read, so a later row tries again.
        if (scrollWidthLeft <= 0) {
			scrollWidthLeft = mMyScrollItemView.getDeleteIconWidth();
		}
		if (scrollWidthRight <= 0) {
			scrollWidthRight = mMyScrollItemView.getDeleteTextWidth();
		}
		mMyScrollItemView.setScrollEnabled(touchScrollEnable);
		mMyScrollItemView.setPosition(position);
		AppLogger.log("MineFavoriteTicketAdapter getView" + "  isTouchScrollEnable:" + touchScrollEnable + ",mMyScrollItemView.getPosition():"
				+ mMyScrollItemView.getPosition());
		// With touch scrolling on, the first matching branch wins. While scrollOpened is false, a
		// row found open clears the chosen position to -1 and closes. Example:
		// showRightViewPosition is 2 and getCount() is 5, so row 2 shows its delete panel, any
		// other open row is closed, and a row scrolled part way is reset.
		if (touchScrollEnable) {
			if (!scrollOpened && mMyScrollItemView.isDeleteOpen()) {
				showRightViewPosition = -1;
				scrollOpened = true;
				mMyScrollItemView.hideDelete();
			} else if (showRightViewPosition >= 0 && showRightViewPosition <= getCount() - 1 && mMyScrollItemView.getPosition() == showRightViewPosition) {
				mMyScrollItemView.showDelete();
			} else if (mMyScrollItemView.isDeleteOpen()) {
				mMyScrollItemView.hideDelete();
			} else if (mMyScrollItemView.isItemOpen()) {
				mMyScrollItemView.resetScroll();
			}
		} else {
			// With touch scrolling off, only the chosen row stays open and gets scrolling back;
			// every other row snaps back to its content.
			if (showRightViewPosition >= 0 && showRightViewPosition <= getCount() - 1 && mMyScrollItemView.getPosition() == showRightViewPosition) {
				mMyScrollItemView.showDelete();
				mMyScrollItemView.setScrollEnabled(true);
			} else {
				mMyScrollItemView.scrollToContent();
			}
		}
		// Every row shares one listener that routes clicks into handleItemClick, so subclass
		// overrides receive them.
		mMyScrollItemView.setClickListener(mOnMyScrollClickListener);
	}

	/**
	 * 
	 * handleItemClick:子类需要实现，处理item的不同点击事件 super.handleItemClick
	 * 实现，可以调用简单的取消订单操作；否则自己处理就好
	 * 
	 * @param v
	 * @param position
	 */
	public void handleItemClick(View v, int position) {
		// Records the row to open and redraws the list, so bindScrollItemView shows that row's
		// delete panel on the next pass.
		if (v.getId() == R.id.first_tag) {
			showRightViewPosition = position;
			notifyDataSetChanged();

		} else if (v.getId() == R.id.third_tag) {
			((MineFavoriteActivity) context).showLoadingDialog(false);

			// 取消收藏订单
			RequestParams params = new RequestParams();
			// After the activity's loading dialog is shown, the cancel request names the favorite
			// by objectId, objectType and productDestId; CancelFavoriteCallback gets this adapter
			// and the position to act on the reply.
			params.put("objectId", favoriteDataList.get(position).objectId);
			params.put("objectType", favoriteDataList.get(position).objectType);
			params.put("productDestId", favoriteDataList.get(position).productDestId);
			// 请求接口
			RequestSender.sendRequest(context, CmsConstants.RequestUrl.MINE_FAVORITE_CANCEL, params, new CancelFavoriteCallback(this, position));
		}
	}

	/**
	 * 
	 * OnMyScrollClickListener:滚动项点击监听
	 */
    private MineScrollItemView.OnMyScrollClickListener mOnMyScrollClickListener         = new MineScrollItemView.OnMyScrollClickListener() {

                                                                         @Override
                                                                         public void onClick(View v, int position) {
                                                                             handleItemClick(v, position);

                                                                         }
                                                                     };

	/**
	 * 
	 * setTouchScrollEnable:设置是否可滚动
	 * 
	 * @param isTouchScrollEnable
	 */
	public void setTouchScrollEnable(boolean isTouchScrollEnable) {
		// Takes effect the next time rows are bound; this setter does not redraw the list itself.
		this.touchScrollEnable = isTouchScrollEnable;
	}
}
