/*
 * Shows the user's offline travel notes, read page by page from a local database in a background
 * task, with pull-down to reload from page 1 and pull-up to load the next page. Each stored JSON
 * record is parsed into a list item, and the ids and expiry times of the loaded page are sent to
 * the server, which flags notes that have updates. Tapping a note opens the detail screen, and a
 * long press asks to delete it from the list, database and cache directory. A result from the
 * detail screen writes the favourite flag back into the stored record.
 */
package com.alsaria.travelnote.fuck.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alsaria.base.util.LoginUtils;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.BitmapUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.tellevio.android.travel.bean.OfflineTravel;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.TravelDetailActivity;
import com.alsaria.travelnote.fuck.adapter.TravelThumbnailAdapter;
import com.alsaria.travelnote.fuck.bean.ChectUpdateBean;
import com.alsaria.travelnote.fuck.bean.Day;
import com.alsaria.travelnote.fuck.bean.Image;
import com.alsaria.travelnote.fuck.bean.OffLineTravelBean;
import com.alsaria.travelnote.fuck.bean.TravelMode;
import com.alsaria.travelnote.fuck.fragment.base.BaseTravelFragment;
import com.alsaria.travelnote.fuck.utils.OfflineTravelDbUtils;
import com.alsaria.travelnote.fuck.utils.OfflineTravelDownloadManager;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.alsaria.travelnote.fuck.view.AlertWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线游记列表
 */
public class OfflineTravelFragment extends BaseTravelFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView listView = null;
	private View emptyView = null;
	private List<OffLineTravelBean> travelList = null;
	private OfflineTravelDownloadManager cacheManager = null;
	private AlertWindow alertWindow = null;
	private TravelThumbnailAdapter<OffLineTravelBean> adapter = null;
	/**
	 * Comma-joined trip ids for the page being loaded, kept in the same order as expireTimes so
	 * the server can pair them by position.
	 */
	private String travelIds = "";
	private String expireTimes = "";
	/**
	 * The 1-based page to load next. A pull-down resets it to 1, and each finished load increments
	 * it.
	 */
	private int pageIndex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_offline_travel_layout, null);
		initViews(root);
		return root;
	}

	private void initToolBar(View view) {
		LvmmToolBarView toolBar = (LvmmToolBarView) view.findViewById(R.id.toolBar);
		toolBar.setBackClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
		toolBar.setTitle(getResources().getString(R.string.mine_offline));
	}

	private void initViews(View view) {
		initToolBar(view);

		emptyView = view.findViewById(R.id.lable);
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list reports positions one higher than the adapter index. For example,
                // tapping the first note gives position 1 and adapter item 0.
                int pos = position - 1;
                OffLineTravelBean bean = adapter.getItem(pos);
                if (bean != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // With an update pending and a network connection, the detail screen gets type
                    // "5" and only the trip id. Otherwise it gets type "4" and the stored data
                    // object, so it can open offline.
                    if (bean.hasUpdate.equals("1") && NetworkUtils.isConnected(getActivity())) {
                        bundle.putString("type", "5");
                        bundle.putString(TravelConstant.tripIdKey, bean.data.id);
                    } else {
                        bundle.putString("type", "4");
                        bundle.putSerializable("data", bean.data);
                    }
                    // Sent along so that onActivityResult can find the same adapter item when the
                    // detail screen returns.
                    bundle.putInt("selected_index", pos);
                    intent.setClass(getActivity(), TravelDetailActivity.class);
                    intent.putExtra("bundle", bundle);
                    getActivity().startActivityForResult(intent, 2);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
		((ListView) (listView.getRefreshableView())).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long i) {
				int pos = position - 1;
				OffLineTravelBean bean = adapter.getItem(pos);
				String title = bean.data.title;
				alertWindow.setMessage("" + title + "\"这篇离线游记？");
				alertWindow.setConfirmText("");
				alertWindow.show(view);
				// The index is kept on the window as its tag so the confirm handler knows which
				// item to delete.
				alertWindow.setTag(pos);
				return true;
			}
		});
		listView.setOnRefreshListener(this);
		cacheManager = OfflineTravelDownloadManager.getInstance();
		alertWindow = new AlertWindow(getActivity());
		alertWindow.setClickListener(new AlertWindow.OnAlertClickListener() {

			@Override
			public void onClick(View v, AlertWindow.ClickType type) {
				if (type == AlertWindow.ClickType.CONFIRM) {
					// The tag was stored as an int in the long-click handler and is unboxed here.
					int index = (Integer) alertWindow.getTag();
					OffLineTravelBean model = adapter.getItem(index);
					String id = model.data.id;
					if (!TextUtils.isEmpty(id)) {
						// The item is removed from the adapter and the list refreshed at once. The
						// files are deleted on a separate thread, and the database row is removed
						// afterwards. When the last item goes, the empty label replaces the list.
						adapter.getItems().remove(index);
						new DeleteCacheThread(id).start();
						adapter.notifyDataSetChanged();
						OfflineTravelDbUtils.deleteOfflineTravel(getActivity(), id);
						if (adapter.getCount() <= 0) {
							listView.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
		travelList = new ArrayList<OffLineTravelBean>();
		adapter = new OfflineTravelAdapter(getActivity());
		listView.setAdapter(adapter);
		loadTravels(true);
	}

	private void loadTravels(boolean showDialog) {
		if (showDialog) {
			dialogShow();
		}
		new LoadTravelsTask().execute();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		loadTravels(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadTravels(false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1 means the detail screen returned a bundle. The index is checked
		// against the adapter count before use.
		if (resultCode == 1) {
			Bundle bundle = data.getBundleExtra("bundle");
			int index = bundle.getInt("selected_index", 0);
			String num = bundle.getString("didFavorite", "");
			if (adapter.getCount() > index) {
				OffLineTravelBean bean = adapter.getItem(index);
				bean.data.didFavorite = num;
				// Builds the JSON fragment for the new value. When num is empty and the stored
				// content holds a "N" or "Y" favourite field, that field is replaced, and the
				// record is saved either way.
				String condition = String.format("\"didFavorite\":\"%s\"", num);
				if (bean.offlineTravel.getContent().contains("\"didFavorite\":\"N\"") && TextUtils.equals("", num)) {
					bean.offlineTravel.setContent(bean.offlineTravel.getContent().replace("\"didFavorite\":\"N\"", condition));
				} else if (bean.offlineTravel.getContent().contains("\"didFavorite\":\"Y\"") && TextUtils.equals("", num)) {
					bean.offlineTravel.setContent(bean.offlineTravel.getContent().replace("\"didFavorite\":\"Y\"", condition));
				}
				OfflineTravelDbUtils.saveOfflineTravel(getContext(), bean.offlineTravel);
			}
		}
	}

	/**
	 * 清理离线游记数据
	 */
	private class DeleteCacheThread extends Thread {
		private String travelId = "";

		DeleteCacheThread(String id) {
			travelId = id;
		}

		@Override
		public void run() {
			// Runs off the UI thread because a recursive directory delete can take a while.
			TravelUtils.deleteRecursively(new File(TravelUtils.getOfflineCacheDir(travelId)));
			super.run();
		}
	}

	class OfflineTravelAdapter extends TravelThumbnailAdapter<OffLineTravelBean> {
		/**
		 * Scratch values reused on each bind. They hold nothing between rows.
		 */
		private String coverDate = "";
		private List<Day> tripDays = null;

		OfflineTravelAdapter(Activity activity) {
			super(activity);
		}

		@Override
		public View bindView(OffLineTravelBean model, TravelThumbnailAdapter<OffLineTravelBean>.ThumbnailHolder holder, View view, ViewGroup parent) {
			if (TextUtils.isEmpty(model.data.coverImg)) {
				TravelUtils.loadImageByUrl(holder.cover, "cover", R.drawable.travel_cover_default);
			} else {
				TravelUtils.loadImage(holder.cover, new Image(model.data.coverImg, model.data.localPath), R.drawable.comm_coverdefault);
			}
			ImageLoader.displayWithOptions(TravelUtils.toFullUrl(model.data.userImg), holder.header, new BitmapProcessor() {
						@Override
						public Bitmap process(Bitmap bitmap, ImageView imageView) {
							if (bitmap != null) {
								imageView.setImageBitmap(BitmapUtils.toCircle(bitmap));
							}
							return bitmap;
						}
					}, Integer.valueOf(R.drawable.comm_mine_avatar_default));
			holder.title.setText(model.data.title);
			coverDate = model.data.createDate;
			tripDays = model.data.tripDays;
			// The first trip day's date takes priority over the creation date. createDate is used
			// only when there are no trip days.
			if (tripDays != null && tripDays.size() != 0) {
				coverDate = tripDays.get(0).date;
			}
			holder.nickName.setText(model.data.userName);
			holder.date.setText(TravelUtils.formatDate(coverDate, null));
			holder.days.setText(model.data.dayCount + "");
			holder.syncAction.setVisibility(View.GONE);
			holder.collects.setVisibility(View.GONE);
			holder.syncState.setVisibility(View.GONE);
			// The sync controls are hidden by default and then shown, disabled and checked, only
			// for notes the server flagged with "1". The reset is needed because recycled rows may
			// still show the state of an earlier note.
			if (model.hasUpdate.equals("1")) {
				holder.syncState.setVisibility(View.VISIBLE);
				holder.syncState.setEnabled(false);
				holder.syncState.setChecked(true);
				holder.syncState.setText("");
			}
			return view;
		}
	}

	private class LoadTravelsTask extends AsyncTask<Void, Void, List<OffLineTravelBean>> {

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before each load, so the list and both joined strings hold
			// only the page about to be fetched.
			travelIds = "";
			expireTimes = "";
			travelList.clear();
			super.onPreExecute();
		}

		@Override
		protected List<OffLineTravelBean> doInBackground(Void... params) {
			List<OfflineTravel> dbs = OfflineTravelDbUtils.queryOfflineTravelPage(getActivity(), pageIndex);
			if (dbs != null && dbs.size() > 0) {
				for (OfflineTravel db : dbs) {
					// 记录仍处于下载中但已没有对应的下载任务时，重置其状态
					if (db.getState() == 1 && cacheManager.findTask(db.getTravelId()) == null) {
						db.setState(0);
						OfflineTravelDbUtils.saveOfflineTravel(getActivity(), db);
					}
					String dataStr = db.getContent();
					if (!TextUtils.isEmpty(dataStr)) {
						OffLineTravelBean offline = new OffLineTravelBean();
						TravelMode travel = JsonUtils.fromJson(dataStr, TravelMode.class);
						// A record whose content fails to parse is skipped, so its id is not sent
						// for the update check.
						if (travel == null) {
							continue;
						}
						offline.data = travel.data;
						offline.offlineTravel = db;
						travelList.add(offline);
						// Each entry adds a leading comma. For example, two ids 12 and 34 give
						// ",12,34", and showTravels removes the first comma.
						travelIds = travelIds + "," + db.getTravelId();
						expireTimes = expireTimes + "," + db.getExpires();
					}
				}
			}
			return travelList;
		}

		@Override
		protected void onPostExecute(List<OffLineTravelBean> result) {
			showTravels(result);
		}

		protected void showTravels(List<OffLineTravelBean> travels) {
			dialogDismiss();
			listView.onRefreshComplete();
			// An empty travelIds means no record parsed on this page, so no update request is
			// sent.
			if (!TextUtils.isEmpty(travelIds)) {
				travelIds = travelIds.replaceFirst(",", "");
				expireTimes = expireTimes.replaceFirst(",", "");
				checkUpdates(travelIds, expireTimes);
			}
			// Page 1 replaces the adapter contents, while later pages are appended.
			if (pageIndex == 1) {
				adapter.clear();
			}
			adapter.addAll(travelList);
			if (adapter.getCount() <= 0) {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
			// More pages remain only while the database holds more notes than the adapter shows.
			// For example, 25 rows against 20 shown keeps pull-up enabled.
			if (OfflineTravelDbUtils.countOfflineTravels(getActivity()) <= adapter.getCount()) {
				listView.setNoMoreData(true);
			} else {
				listView.setNoMoreData(false);
			}
			pageIndex++;
			super.onPostExecute(travels);
		}

		/**
		 * The server's answer arrives later and only changes hasUpdate on items already in the
		 * adapter. A failed request leaves every item unchanged.
		 */
		private void checkUpdates(String travelIds, String expireTimes) {
			HttpRequestParams params = new HttpRequestParams();
			params.addParam("tripId", travelIds);
			params.addParam("updateTime", expireTimes);
			params.addParam("userNo", LoginUtils.getUserNo(getActivity()));
			ApiProvider.request(getActivity(), Urls.UrlEnum.TRIP_UPDATE_CHECK, params, new ApiCallback() {
						@Override
						public void onSuccess(String data) {
							ChectUpdateBean bean = JsonUtils.fromJson(data, ChectUpdateBean.class);
							if (bean != null && bean.getCode() == 1) {
								List<ChectUpdateBean.DataInner> list = bean.data;
								if (list != null && list.size() > 0) {
									for (ChectUpdateBean.DataInner item : list) {
										// Scans the adapter from the end and stops at the first
										// item whose trip id matches. Each returned item therefore
										// updates at most one row.
										for (int i = adapter.getCount() - 1; i >= 0; i--) {
											OffLineTravelBean model = adapter.getItem(i);
											if (!TextUtils.isEmpty(model.data.id) && !TextUtils.isEmpty(item.tripId) && model.data.id.equals(item.tripId)) {
												model.hasUpdate = item.hasUpdate;
												break;
											}
										}
									}
									adapter.notifyDataSetChanged();
								}
							}
						}

						@Override
						public void onFailure(int errorType, Throwable cause) {
						}
					});
		}
	}
}
