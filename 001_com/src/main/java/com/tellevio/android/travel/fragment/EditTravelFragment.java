/*
 * Runs the screen where a signed-in user edits one travel journal, a list of days that each hold
 * places, which in turn hold text or image segments. On creation it loads the journal from the
 * fragment arguments, from local storage, or starts a new one, then builds the header, list
 * adapter and action bar over the shared travelMode. Insert, move, remove and drag methods change
 * travelMode.data in place and each path ends in refreshTravel, which marks the journal unsynced,
 * re-sorts the days and redraws the list. Menu actions end, delete or sync the journal through
 * HTTP callbacks. Leaving saves local journals under a per-user storage key, while journals that
 * came from the server and have unsynced edits are only left after a confirmation.
 */
package com.tellevio.android.travel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.ChangeTravelCoverActivity;
import com.tellevio.android.travel.activity.PoisSortActivity;
import com.tellevio.android.travel.activity.RelevanceTravelProductActivity;
import com.tellevio.android.travel.activity.TravelDetailActivity;
import com.tellevio.android.travel.activity.TravelNoteActivity;
import com.tellevio.android.travel.activity.TravelPicturesActivity;
import com.tellevio.android.travel.adapter.EditTravelAdapter;
import com.tellevio.android.travel.bean.Day;
import com.tellevio.android.travel.bean.Image;
import com.tellevio.android.travel.bean.Poi;
import com.tellevio.android.travel.bean.TravelDayComparator;
import com.tellevio.android.travel.bean.TravelDeleteBean;
import com.tellevio.android.travel.bean.TravelMode;
import com.tellevio.android.travel.bean.fragment;
import com.tellevio.android.travel.fragment.base.BaseTravelFragment;
import com.tellevio.android.travel.utils.ICallBcak;
import com.tellevio.android.travel.utils.SynchronousTravel;
import com.tellevio.android.travel.utils.TravelUtils;
import com.tellevio.android.travel.view.AlertWindow;
import com.tellevio.android.travel.view.EditTravelHeaderView;
import com.tellevio.android.travel.view.EditTravelOperaterWindow;
import com.tellevio.android.travel.view.EditTravelTabView;
import com.tellevio.android.travel.widget.KeyboardLayout;
import com.tellevio.android.travel.widget.editTravel.DragEvent;
import com.tellevio.android.travel.widget.editTravel.DraggableGridView;
import com.tellevio.android.travel.widget.editTravel.DraggableListView;
import com.google.gson.Gson;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.AppInfo;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.LoginUtils;
import com.alsaria.base.util.SelectedImages;
import com.alsaria.comment.activity.MineCommentBucketActivity;
import com.alsaria.resource.other.CmViews;
import com.alsaria.resource.user.UserInfo;
import com.alsaria.storage.StorageManager;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 编辑游记.
 * 没登录则不能进入编辑游记页面.
 */
@NBSInstrumented
public class EditTravelFragment extends BaseTravelFragment implements View.OnClickListener,
							    DraggableListView.DragListener {

	private View rootView;
	/**
	 * Public so the static instance can expose the list; it shows the header at position 0, so
	 * list positions are one higher than day indexes.
	 */
	public DraggableListView listView = null;
	/**
	 * Shared journal model that every edit method changes in place; set to null by
	 * clearLocalTravel and releaseFields, so the methods that run after exit check it for null.
	 */
	public TravelMode travelMode = null;
	/**
	 * True when edits belong in local storage; exitFragment and saveTravelLocal use it to choose
	 * between saving and asking about unsynced data.
	 */
	public boolean isLocal = true;
	private KeyboardLayout keyboardLayout = null;
	private EditTravelTabView tabView = null;
	EditTravelAdapter adapter = null;
	private TravelDayComparator dayComparator = null;
	private EditTravelHeaderView headerView = null;
	private EditTravelOperaterWindow operatorWindow = null;
	private AlertWindow alertWindow = null;
	private View  addImageView= null;
	private View addWordView = null;
	private View takePicturesView = null;
	private View bottomBar = null;
	private View firstNoteView = null;
	/**
	 * Full path of the photo the camera is asked to write, kept between the capture intent and
	 * onActivityResult request code 0.
	 */
	private String photoPath = "";
	private SynchronousTravel synchronousTravel = null;
	/**
	 * Set to 1 when the image picker is opened; onResume reads the shared SelectedImages paths
	 * only while it is 1, then resets it to 0.
	 */
	private int pendingAddImage = 0;
	private String userId = null;
	/**
	 * Earliest journal date as a raw string; insertFragment moves it earlier, and removeFragment
	 * and setHeaderDate replace it.
	 */
	private String travelDate = "";
	/**
	 * Set to 1 by other code in the package; handleEndFailure consumes it once and resets it to 0.
	 */
	int pendingEndRetry = 0;
	private SynchronousTravel.OnUploadListener uploadListener = new SyncUploadListener(this);

	/**
	 * Static reference set in onCreateView and cleared in releaseFields, so getInstance returns
	 * null before the view is created and after exit.
	 */
	private static EditTravelFragment instance = null;

	public static EditTravelFragment getInstance() {
		return instance;
	}
	public EditTravelFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// keyboardLayout is looked up here, before onViewCreated, because loadTravelData may call
		// createNewTravel, which needs it to show the keyboard.
		rootView = inflater.inflate(R.layout.fragment_edit_travel_layout, null);
		keyboardLayout = (KeyboardLayout) rootView.findViewById(R.id.layout);
		instance = this;
		CmViewTracker.trackView(getActivity(), CmViews.TRAVELEDITTRAVELFRAG);
		// The inflated rootView is not returned; onViewCreated adds it into the base fragment's
		// content.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			// rootView must be attached before initViews looks up its children and before the base
			// class finishes setup.
			this.addContentView(rootView);
			initViews(rootView);
			super.onViewCreated(view, savedInstanceState);
		}

		private void initViews(View view){
			// The alert window is built before the login check, so it exists even on the
			// early-exit path.
			initAlertWindow();
			userId = LoginUtils.getUserId(getActivity());
			// 没登录不能进入编辑游记的页面.
			if(TextUtils.isEmpty(userId)){
				ToastUtil.show(getActivity(), R.drawable.face_fail, "请先去登陆", Toast.LENGTH_SHORT);
				getActivity().finish();
			}else{
				// Loads travelMode first, because every header setter below reads travelMode.data.
				loadTravelData();
				tabView = (EditTravelTabView)view.findViewById(R.id.tab);
				tabView.setOnBackClickListener(this);
				tabView.setOnBrowseClickListener(this);
				tabView.setOnMoreClickListener(this);
				bottomBar = view.findViewById(R.id.bottom_bar);

				dayComparator = new TravelDayComparator();
				listView = (DraggableListView)view.findViewById(R.id.editTravelListView);
				// 头部.
				headerView = new EditTravelHeaderView(getActivity());
				keyboardLayout.setHeaderView(headerView);
				headerView.setOnClickListener(this);
				headerView.setTitle(travelMode.data.title);
				headerView.setAvatar(travelMode.data.userImg);
				headerView.setCover(new Image(travelMode.data.coverImg, travelMode.data.localPath));

				travelDate = TravelUtils.getStartDate(travelMode);
				headerView.setDate(AppInfo.formatDate(travelDate, null));
				if(travelMode.data.relatedProduct != null){
					headerView.setProductLabel(travelMode.data.relatedProduct.productName);
				}
				// 游记有图片的时候，显示修改封面按钮.
				if(travelMode.data.imgCount != 0){
					headerView.setChangeCoverVisibility(View.VISIBLE);
				}
				listView.addHeaderView(headerView);
				adapter = new EditTravelAdapter(getActivity(), listView, travelMode);
				listView.setAdapter(adapter);
				listView.setDragListener(this);
				listView.setOnTouchListener(new ListTouchListener(this));
				// ListView 底部留空间.
				listView.setPadding(0, 0, 0, (int)getResources().getDimension(R.dimen.top_bar_height));

				addImageView = view.findViewById(R.id.addImage);
				addImageView.setOnClickListener(this);
				addWordView = view.findViewById(R.id.addWord);
				addWordView.setOnClickListener(this);
				takePicturesView = view.findViewById(R.id.takingPictures);
				takePicturesView.setOnClickListener(this);

				firstNoteView = view.findViewById(R.id.first_note);
				firstNoteView.setOnClickListener(this);

				// 弹出框.
				operatorWindow = new EditTravelOperaterWindow(getActivity());
				operatorWindow.setOnOperaterClickListener(this);
				// 数据上传.
				synchronousTravel = SynchronousTravel.getInstance();
			}
		}

	private void initAlertWindow(){
		alertWindow = new AlertWindow(getActivity());
		alertWindow.setOnClickButtonListener(new AlertCallback(this));
	}

	/**
	 * Builds an empty journal for the signed-in user, stamped with the current time in Unix
	 * seconds. The nickname is used as the display name, and the account name only when the
	 * nickname is empty.
	 */
	private void createNewTravel(){
		travelMode = new TravelMode();
		travelMode.data.createDate = "" + System.currentTimeMillis() / 1000;

		UserInfo.LoginResultData userInfo = LoginUtils.getLoginData(getActivity());
		travelMode.data.userImg = userInfo.imageUrl;
		travelMode.data.userId = userId;
		if(TextUtils.isEmpty(userInfo.nickName)){
			travelMode.data.userName = userInfo.userName;
		}else{
			travelMode.data.userName = userInfo.nickName;
		}
		TravelUtils.showKeyboard(getActivity(), keyboardLayout);
	}

	/**
	 * 游记数据加载分为以下几种情况:<br>
	 * 1.没有传入游记时,加载本地游记;本地游记为空则新建游记.
	 * 本地游记已有id且网络可用时发起请求,如果服务器有最新数据,则提示用户.<br>
	 * 2.传入游记而本地没有游记时,使用传入的游记,游记未结束则按本地游记处理.<br>
	 * 3.传入的游记与本地游记是同一篇时,比较UpdateDate,
	 * 如果本地UpdateDate不早于传过来的时间,则加载本地数据.
	 */
	private void loadTravelData(){
		// 传过来的游记数据.
		String travel = "";
		// The journal passed in arrives as a JSON string under the argument key "travel"; when it
		// is missing or empty, case 1 applies.
		Bundle bundle = getArguments();
		if(bundle != null){
			travel = bundle.getString("travel");
		}
		// Local drafts are stored per user under userId plus "_travel_data", the same key that
		// saveTravelLocal writes and clearLocalTravel removes.
		TravelMode localTravel = JsonUtils.fromJson(StorageManager.getInstance().get(userId + "_travel_data"), TravelMode.class);
		if(TextUtils.isEmpty(travel)){// 1.
			isLocal = true;
			travelMode = localTravel;

			if(travelMode == null || travelMode.data == null){
				createNewTravel();
				return;
			}
			String tripId = travelMode.data.id;
			// Only a draft that already has a server id is checked against the server;
			// LoadTravelCallback compares the dates and asks the user to choose.
			if(!TextUtils.isEmpty(tripId)){
				if(NetworkUtils.isConnected(getActivity())){
					String updateDate = travelMode.data.updateDate;
					RequestParams params = new RequestParams();
					params.put("tripId", tripId);
					HttpClient.get(getActivity(), Urls.UrlEnum.TRIP_NOTE_DETAILS, params,
							new LoadTravelCallback(updateDate));
				}else{
					Toast.makeText(getActivity(), "您的网络未连接哦！", Toast.LENGTH_SHORT).show();
				}
			}
		}else {
			isLocal = false;
			TravelMode remoteTravel = JsonUtils.fromJson(travel, TravelMode.class);
			String remoteTripId = "";
			if(remoteTravel != null && remoteTravel.data != null){
				// Data passed in came from the server, so it starts marked as synced; any later
				// edit sets isSync back to "N" through refreshTravel.
				remoteTravel.data.isSync = "Y";
				travelMode = remoteTravel;
				remoteTripId = remoteTravel.data.id;
			}
			if(localTravel != null && localTravel.data != null){// 3.
				String localTripId = localTravel.data.id;
				if(!TextUtils.isEmpty(localTripId) && !TextUtils.isEmpty(remoteTripId)){
					if(localTripId.equals(remoteTripId)){
						// Same journal as the local draft: it is treated as local whichever copy
						// is kept, so the next save overwrites the draft. The local copy wins when
						// its date is equal or later, otherwise the passed-in copy stays.
						isLocal = true;
						Date localDate = AppInfo.parseDate(localTravel.data.updateDate);
						Date remoteDate = AppInfo.parseDate(remoteTravel.data.updateDate);
						if(localTravel != null && remoteTravel != null && localDate != null && remoteDate != null){
							// 当本地日期在服务端日期的后面，或者本次时间与服务端日期相同，则采用本地数据.
							if(localDate.after(remoteDate) || localDate.compareTo(remoteDate) == 0){
								travelMode = localTravel;
							}
						}
					}
				}
			}else{// 2.
				if(remoteTravel != null && remoteTravel.data != null){
					String state = "" + remoteTravel.data.state;
					// A finished journal returns with isLocal still false, so edits are never
					// saved locally and exit asks for confirmation while unsynced.
					if("Y".equals(state)){// 此时游记已经结束.
						return;
					}
					isLocal = true;
				}
			}
		}
	}

	@Override
	public void onResume() {
		// Adds every image chosen in the picker and keeps the position of the first one that moves
		// both the day index and the segment index lower. Example: results {0,0,3} then {0,0,4};
		// the first replaces MAX values and the second fails 0 < 0, so {0,0,3} is kept.
		if(pendingAddImage == 1 && SelectedImages.paths.size() != 0){
			int[] index = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE};
			for(String url : SelectedImages.paths){
				int[] result = locateImage(url);
				if(result != null){
					if(result[0] < index[0] && result[2] < index[2]){
						index = result;
					}
				}
			}
			if(TextUtils.isEmpty(travelMode.data.coverImg)){
				// The new image becomes the cover only when the journal had no cover and the
				// selected images are all of its images.
				if(index != null && travelMode.data.imgCount == SelectedImages.paths.size()){
					fragment traveFragment = travelMode.data.tripDays.get(index[0]).tracks.get(index[1]).segments.get(index[2]);
					headerView.setCover(traveFragment.image);
				}
			}
			refreshTravel();
			// Clearing the shared selection and the flag stops the same images being added again
			// on the next resume.
			TravelUtils.clearSelectedImages();
			pendingAddImage = 0;
		}
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Request code 0 is the camera capture started in onClick; the photo is filed by date
			// and then opened in the pictures screen at its new position.
			case 0:	// 当前照片.
				int[] result = locateImage(photoPath);
				if(result != null && result.length == 3){
					Intent intent = new Intent();
					intent.setClass(getActivity(), TravelPicturesActivity.class);
					intent.putExtra("indexDay", result[0]);
					intent.putExtra("indexPoi", result[1]);
					intent.putExtra("inedxFragment", result[2]);
					startActivity(intent);
					if(TextUtils.isEmpty(travelMode.data.coverImg)){
						// With no cover set and this photo as the only image, the photo becomes
						// the cover.
						if(result != null && travelMode.data.imgCount == 1){
							headerView.setCover(new Image(photoPath, photoPath));
						}
					}
				}
				break;
			case 35: // 更换游记封面.
				Image image = (Image) data.getSerializableExtra("image");
				if(image != null){
					headerView.setCover(image);
					travelMode.data.isSync = "N";
					// Stamps the change in Unix seconds, the same format refreshTravel uses, and
					// marks the journal unsynced without redrawing the list.
					travelMode.data.updateDate = "" + System.currentTimeMillis() / 1000;
				}
				break;
				case 32973:
					// This request code is handled by the header view's own handler.
					headerView.handleAuthResult(requestCode, resultCode, data);
					break;
			default:
				break;
			}
		}
	}

	/**
	 * Files a text segment by date and returns its {day, place, segment} position, or null when
	 * the segment is null. An empty date is replaced by the current time in seconds before
	 * insertion.
	 */
	public int[] locateFragment(fragment travelFragment){
		int[] position = null;
		if(travelFragment == null){
			ToastUtil.show(getActivity(), R.drawable.face_fail, "读取文字信息出错哦", Toast.LENGTH_SHORT);
			return position;
		}
		String dateTime = travelFragment.travelDate;
		if(TextUtils.isEmpty(dateTime)){
			dateTime = "" + System.currentTimeMillis() / 1000;
		}
		travelFragment.travelDate = dateTime;
		position = insertFragment(travelFragment);
		return position;
	}

	/**
	 * 图片插入.
	 */
	public int[] locateImage(String path){
		// Builds an image segment from the file at path, dated by the file's modification time in
		// seconds, and files it with insertFragment. When ExifInterface cannot open the file it
		// shows a toast and returns null.
		int[] position = null;
		ExifInterface exifInterface = null;
		try {
			exifInterface = new ExifInterface(path);
		} catch (Exception e) {
			ToastUtil.show(getActivity(), R.drawable.face_fail, "读取图片信息出错哦", Toast.LENGTH_SHORT);
			return position;
		}

		// These are raw EXIF GPS strings stored as they are, and null when the image has no GPS
		// tags.
		String latitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
		String longitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);

		String dateTime = "";
		File file = new File(path);
		if(file != null){
			dateTime = "" + file.lastModified() / 1000;
		}
		if(TextUtils.isEmpty(dateTime)){
			dateTime = "" + System.currentTimeMillis() / 1000;
		}
		fragment travelFragment = new fragment();
		travelFragment.type = "image";
		travelFragment.travelDate = dateTime;
		travelFragment.image.localPath = path;
		travelFragment.image.imgUrl = path;
		travelFragment.image.latitude = latitude;
		travelFragment.image.longitude = longitude;
		position = insertFragment(travelFragment);
		return position;
	}

	/**
	 * Files a segment into the day with the same date and returns {day, place, segment}. Inside
	 * that day it joins the first place with no name at its end, otherwise a new unnamed place is
	 * added at index 0. Example: the matching day is 1 and its unnamed place 1 holds 2 segments,
	 * which gives {1,1,2}; with no unnamed place the result is {1,0,0}.
	 */
	public int[] insertFragment(fragment travelFragment){
		int[] position = new int[3];
		Date travelDate = AppInfo.parseDate(this.travelDate);
		Date fragmentDate = AppInfo.parseDate(travelFragment.travelDate);
		if(travelDate != null && fragmentDate != null){
			// 游记的日期，取时间比较靠前的.
			if(travelDate.after(fragmentDate)){
				this.travelDate = travelFragment.travelDate;
				headerView.setDate(travelFragment.travelDate);
			}
		}
		boolean newDay = true;
		List<Day> tripDays = travelMode.data.tripDays;
		// 插入日.
		loop:
		for(Day day : tripDays){
			if(!TextUtils.isEmpty(day.date)){
				if(TravelUtils.isSameDay(day.date, travelFragment.travelDate)){
					position[0] = tripDays.indexOf(day);
					List<Poi> pois = day.tracks;
					boolean newPoi = true;
					// 日内地点是否存在“计划中的”.如果存在则放入这个地点的时光轴中，否则新建计划地点.
					for(Poi  poi : pois){
						if(TextUtils.isEmpty(poi.poiName)){
							position[1] = pois.indexOf(poi);
							position[2] = poi.segments.size();
							poi.segments.add(travelFragment);
							newPoi = false;
							newDay = false;
							break;
						}
					}
					// The new unnamed place goes to the front of the day, so the position returned
					// is 0 for the place and 0 for the segment.
					if(newPoi){	// 新建计划地点.
						position[1] = 0;
						position[2] = 0;
						Poi poi = new Poi();
						poi.poiId = "0";
						poi.segments.add(travelFragment);
						day.tracks.add(0, poi);
						newDay = false;
						break loop;
					}
				}
			}
		}
		// No day matched, so a one-place day is added and the days are sorted; its index is read
		// after sorting because sorting can move it.
		if(newDay){	// 如果日期不存在，则新增一个日.
			Day day = new Day();
			day.date = travelFragment.travelDate;
			Poi poi = new Poi();
			// 将本时光轴添加至计划中的地点.
			poi.segments.add(travelFragment);
			poi.poiId = "0";
			position[1] = 0;
			position[2] = 0;
			day.tracks.add(poi);
			travelMode.data.tripDays.add(day);
			Collections.sort(travelMode.data.tripDays, dayComparator);
			position[0] = travelMode.data.tripDays.indexOf(day);
		}
		// 盘点照片数.
		if(travelFragment.type.equals("image")){
			travelMode.data.imgCount++;
			if(travelMode.data.imgCount != 0){
				headerView.setChangeCoverVisibility(View.VISIBLE);
			}
		}
		refreshTravel();
		return position;
	}

	/**
	 * Removes one segment and then tidies up: an unnamed place left empty is removed, and a day
	 * left empty is removed too. Passing -1 for indexFragment skips the removal and only tidies,
	 * which moveFragment and onDragEnd rely on after they take the segment out themselves.
	 */
	public void removeFragment(int indexDay, int indexPoi, int indexFragment){
		List<Day> days = travelMode.data.tripDays;
		Day day = days.get(indexDay);
		Poi poi = day.tracks.get(indexPoi);
		List<fragment> fragments = poi.segments;
		if(indexFragment != -1){
			fragment segment = fragments.get(indexFragment);
			fragments.remove(segment);
			if(segment != null){
				if(segment.type.equals("image")){
					travelMode.data.imgCount --;
					// 删除的图片是封面，则重新替换封面.
					Image image = segment.image;
					// When the removed image was the cover, TravelUtils picks a replacement, and
					// an empty Image clears the cover when none is found.
					if(image != null && image.imgUrl.equals(travelMode.data.coverImg)){
						Image newCover = TravelUtils.findCoverImage(travelMode);
						if(newCover == null){
							newCover = new Image();
						}
						headerView.setCover(newCover);
					}
				}
			}
		}
		// Named places are kept even when empty; only unnamed places are dropped once they hold no
		// segments.
		if(fragments.size() == 0 && TextUtils.isEmpty(poi.poiName)){
			day.tracks.remove(indexPoi);
			if(day.tracks.size() == 0){// 说明该日没有时光轴和地点.
				days.remove(day);
				// Once a day is removed, the start date follows the first remaining day, which
				// refreshTravel keeps first through sorting.
				if(days.size() != 0){// 游记中其它日的日期前移.
					if(!travelDate.equals(days.get(0).date)){
						travelDate = days.get(0).date;
						headerView.setDate(travelDate);
					}
				}
			}
		}
		refreshTravel();
	}

	/**
	 * 修改poi描述.
	 */
	public void updatePoiDesc(int indexDay, int indexPoi, String poiDesc){
		// A -1 index or an empty text leaves the journal unchanged and does not refresh the list.
		if(indexDay != -1 && indexPoi != -1 && !TextUtils.isEmpty(poiDesc)){
			Day day = travelMode.data.tripDays.get(indexDay);
			if(day != null){
				Poi poi = day.tracks.get(indexPoi);
				if(poi != null){
					poi.poiDesc = poiDesc;
				}
			}
			refreshTravel();
		}
	}

	/**
	 * 时光轴的移动.
	 */
	public void moveFragment(int indexDay, int indexPoi, int indexFragment, Poi poi){
		// Moves one segment to the place matching poi within the same day. It reuses a place that
		// matches in that day, otherwise it appends a copy of poi's fields as a new place. The
		// source place is then tidied by removeFragment with -1.
		if(indexDay == -1 || indexPoi == -1 || indexFragment == -1){
			return;
		}
		List<Poi> pois = travelMode.data.tripDays.get(indexDay).tracks;
		Poi sourcePoi = pois.get(indexPoi);
		if(TravelUtils.isSamePoi(sourcePoi, poi)){
			return;
		}
		fragment segment = sourcePoi.segments.get(indexFragment);
		boolean newPoi = true;
		for(Poi pp : pois){
			if(TravelUtils.isSamePoi(pp, poi)){
				pp.segments.add(segment);
				sourcePoi.segments.remove(indexFragment);
				removeFragment(indexDay, indexPoi, -1);
				newPoi = false;
				break;
			}
		}
		if(newPoi){
			Poi newDestination = new Poi();
			newDestination.poiDesc = poi.poiDesc;
			newDestination.poiId = poi.poiId;
			newDestination.poiName = poi.poiName;
			newDestination.poiType = poi.poiType;
			newDestination.traceId = poi.traceId;
			newDestination.segments.add(segment);
			// The new place is appended at the end, so indexPoi still points at the source place
			// for the removeFragment call below.
			pois.add(newDestination);
			sourcePoi.segments.remove(indexFragment);
			removeFragment(indexDay, indexPoi, -1);
		}
		refreshTravel();
	}

	/**
	 * Sets the product label shown in the header and refreshes, so the journal is marked as
	 * changed.
	 */
	public void setHeaderTitle(String productName){
		headerView.setProductLabel(productName);
		refreshTravel();
	}

	/**
	 * The header shows the formatted date, while the raw value is stored for the date comparisons
	 * in insertFragment.
	 */
	public void setHeaderDate(String date){
		headerView.setDate(AppInfo.formatDate(date, null));
		travelDate = date;
	}

	/**
	 * 处理事件.
	 */
	@Override
	public void onClick(View view) {
		// Tracing enter and exit calls wrap the whole handler, so each branch falls through to the
		// exit call at the end.
		NBSEventTraceEngine.onClickEventEnter(view, this);

		// The soft keyboard is hidden before any action, and one Intent is shared by the branches
		// that start an activity.
		DisplayUtils.hideSoftInput(getActivity());
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.back:	// 退出编辑游记.
			exitFragment();
			break;
		case R.id.addWord:
			intent.setClass(getActivity(), TravelNoteActivity.class);
			startActivity(intent);
			break;
		case R.id.takingPictures:
			if(AppInfo.hasSdCard()){
				// 照相.
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The cache directory is created if missing, then a file name made of the current
				// time in milliseconds plus ".jpg" is appended.
				photoPath = TravelUtils.getCachePath(".temp");
				File temp = new File(photoPath);
				if(!temp.exists()){
					temp.mkdirs();
				}
				photoPath += String.valueOf(System.currentTimeMillis()) + ".jpg";
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					camera.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					//传入FileProvider的第二个参数为:<manifest>.<application>.<provider>中的android:authorities属性
					Uri uri = FileProvider.getUriForFile(getContext(), "com.tellevio.android.fileProvider",
							new File(photoPath));
					camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				} else {
					camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
				}
				camera.putExtra("android.intent.extra.videoQuality", 1);
				startActivityForResult(camera, 0);
			}else{
				ToastUtil.show(getActivity(), R.drawable.face_fail, "请插入sd卡!", Toast.LENGTH_SHORT);
			}
			break;
		case R.id.addImage:
			intent.setClass(getActivity(), MineCommentBucketActivity.class);
			intent.putExtra("type", "travel");
			startActivity(intent);
			// The picker returns through onResume instead of onActivityResult, so this flag tells
			// onResume to read the shared selection.
			pendingAddImage = 1;
			break;
		case R.id.changeCover: // 更换游记封面.
			intent.setClass(getActivity(), ChangeTravelCoverActivity.class);
			// Request code 35 returns the chosen Image, which onActivityResult sets as the cover.
			startActivityForResult(intent, 35);
			break;
		case R.id.releanceProduct:
			intent.setClass(getActivity(), RelevanceTravelProductActivity.class);
			startActivity(intent);
			break;
		case R.id.destinatioSort:
			intent.setClass(getActivity(), PoisSortActivity.class);
			startActivity(intent);
			break;
		case R.id.travelEnd:
			// End, sync and delete share one alert window; only the message and button text
			// differ, and the chosen action runs in AlertCallback.
			alertWindow.setMessage("是否确认结束该游记？");
			alertWindow.setConfirmText("结束");
			alertWindow.show(view);
			break;
		case R.id.travelUpdate:
			// 当没有wifi的时候，提示用户.
			if(NetworkUtils.isWifi(getActivity())){
				syncTravel();
			}else{
				alertWindow.setMessage("您当前的网络为运营商网络，需要同步游记吗?");
				alertWindow.setConfirmText("同步");
				alertWindow.show(view);
			}
			break;
		case R.id.travelDelete:
			alertWindow.setMessage("是否确认删除该游记？");
			alertWindow.setConfirmText("删除");
			alertWindow.show(view);
			break;
		case R.id.travel_browse:
			// The journal is saved first so the preview and the stored draft match; the preview
			// receives the data object in a bundle with type "1".
			saveTravelLocal();
			intent.setClass(getActivity(), TravelDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("type", "1");
			bundle.putSerializable("data", travelMode.data);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			break;
		case R.id.travel_more:
			Rect frame = new Rect();
			getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			// frame.top is the status bar height, so the popup sits just under the tab bar in
			// window coordinates. Example: 48 plus a tab bottom of 120 gives a y offset of 168.
			int statusBarHeight = frame.top;
			int x = tabView.getBottom() + statusBarHeight;
			operatorWindow.show(view, Gravity.RIGHT | Gravity.TOP, 0, x);
			break;
		case R.id.first_note:
			view.setVisibility(View.GONE);
			// Hiding the first-use hint also stores the preference as false.
			SharedPrefsUtil.putBoolean(getActivity(), "TRAVEL_FIRST_NOTE", false);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 结束游记.
	 */
	final void completeTravel() {
		// Asks the server to end the journal; a loading indicator stays up until
		// FinishTravelCallback gets a reply.
		if(travelMode != null && travelMode.data != null){
			showLoading();
			String tripId = travelMode.data.id;
			RequestParams params = new RequestParams();
			params.put("tripId", tripId);
			HttpClient.get(getActivity(), Urls.UrlEnum.TRIP_COMPLETE, params, new FinishTravelCallback(tripId));
		}
	}

	private class FinishTravelCallback extends HttpCallback{
		private String travelId = "";
		public FinishTravelCallback(String travelId) {
			this.travelId = travelId;
		}
		@Override
		public void onSuccess(String context) {
			dismissLoading();
			TravelDeleteBean bean = JsonUtils.fromJson(context, TravelDeleteBean.class);
			// A reply code of 1 means success. Listeners are told before clearLocalTravel, because
			// clearLocalTravel sets travelMode to null.
			if(bean != null && bean.getCode() == 1){
				ToastUtil.show(getActivity(), R.drawable.face_success, "结束游记成功！", Toast.LENGTH_SHORT);
				TravelUtils.notifyTravelChanged(getActivity(), ICallBcak.CallType.FINISH, travelMode);
				// Clearing first leaves travelMode null, so the following exitFragment neither
				// saves the removed draft again nor asks about unsynced data.
				clearLocalTravel();
				if(headerView.isSinaChecked()){
					TravelUtils.shareToSina(getActivity(), travelId);
				}
				exitFragment();
			}else{
				ToastUtil.show(getActivity(), R.drawable.face_fail, "结束游记失败！", Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void onFailure(int errorNo, Throwable error) {
			ToastUtil.show(getActivity(), R.drawable.face_fail, "结束游记失败！", Toast.LENGTH_SHORT);
			dismissLoading();
		}
	}

	final void deleteTravel() {
		// Deleting is refused while any upload is running.
		if (synchronousTravel.isUploading()) {
			Toast.makeText(getActivity(), "有未同步完的游记，请稍后再删除游记！",
					Toast.LENGTH_SHORT).show();
		} else {
			if (travelMode == null || travelMode.data == null) {
				return;
			}
			String tripId = travelMode.data.id;
			// A journal with no server id exists only on this device, so it is removed locally
			// without a request.
			if (TextUtils.isEmpty(tripId)) {
				TravelUtils.notifyTravelChanged(getActivity(), ICallBcak.CallType.DELETE, travelMode);
				clearLocalTravel();
				exitFragment();
				return;
			}
			RequestParams params = new RequestParams();
			showLoading();
			params.put("tripId", tripId);
			params.put("userId", travelMode.data.userId);
			HttpClient.get(getActivity(), Urls.UrlEnum.TRIP_REMOVE, params,
					new DeleteTravelCallback());
		}
	}

	private class DeleteTravelCallback extends HttpCallback{
		@Override
		public void onSuccess(String context) {
			dismissLoading();
			TravelDeleteBean bean = JsonUtils.fromJson(context, TravelDeleteBean.class);
			// The same order as ending: tell listeners, clear the draft and set travelMode to
			// null, then exit without saving.
			if (bean != null && bean.getCode() == 1) {
				TravelUtils.notifyTravelChanged(getActivity(), ICallBcak.CallType.DELETE, travelMode);
				clearLocalTravel();
				exitFragment();
			} else {
				ToastUtil.show(getActivity(), R.drawable.face_fail, "游记删除失败！", Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void onFailure(int errorNo, Throwable error) {
			ToastUtil.show(getActivity(), R.drawable.face_fail, "游记删除失败！", Toast.LENGTH_SHORT);
			dismissLoading();
		}
	}

	/**
	 * Sends the whole journal data as JSON in the "tripData" post parameter once no upload is
	 * running and a title is set. The day count is recomputed first so the posted data is current.
	 */
	public void syncTravel(){
		if (synchronousTravel.isUploading()) {
			Toast.makeText(getActivity(), "游记未同步完，请稍后再试！", Toast.LENGTH_SHORT).show();
		} else {
			travelMode.data.dayCount = TravelUtils.countDays(travelMode);
			if (TextUtils.isEmpty(travelMode.data.title)) {
				ToastUtil.show(getActivity(), R.drawable.face_success, "请先设置标题哦", Toast.LENGTH_SHORT);
			} else {
				RequestParams params = new RequestParams();
				Gson gson = new Gson();
				String tripData = NBSGsonInstrumentation.toJson(gson, travelMode.data);
				// Gson writes the text "null" for a null object, so that value is refused as well
				// as an empty string.
				if(TextUtils.isEmpty(tripData) || tripData.equals("null")){
					ToastUtil.show(getActivity(), R.drawable.face_fail, "游记同步出错！", Toast.LENGTH_SHORT);
					return;
				}
				showLoading();
				params.put("tripData", tripData);
				HttpClient.post(getActivity(), Urls.UrlEnum.TRIP_SYNCRONIZE, params,  new SyncCallback(this));
			}
		}
	}

	/**
	 * 上传游记数据.
	 */
	final void uploadTravel(){
		// The listener is set before upload starts, so progress from this upload reaches this
		// fragment.
		synchronousTravel.setOnUploadListener(uploadListener);
		synchronousTravel.upload(getActivity(), travelMode);
	}

	/**
	 * Returns true and opens the end confirmation again through the end button with a retry
	 * message, but only once per pendingEndRetry being set; otherwise it returns false and does
	 * nothing.
	 */
	final boolean handleEndFailure(){
		boolean handle = true;
		if(pendingEndRetry == 1){
			pendingEndRetry = 0;
			operatorWindow.endView.performClick();
			alertWindow.setMessage("结束游记失败，是否重新结束游记？");
		}else{
			handle = false;
		}
		return handle;
	}

	/** 时光轴拖动开始.*/
	@Override
	public void onDragStart(DragEvent event) {
		// Hides the bottom bar and, unless the last row is already visible, removes the bottom
		// padding so the list has room to drag.
		AppInfo.hideView(getActivity(), bottomBar);
		// 等bottom消失后，ListView才足够的高度去除拉动.
		if(listView.getLastVisiblePosition() != adapter.getCount()){
			listView.setPadding(0, 0, 0, 0);
		}
		dragState = new DragState();
		// 日.
		dragState.dayIndex = listView.getPositionForView((View)event.view) - 1;
		// 地点.
		LinearLayout layout = (LinearLayout) ((View)event.source).getParent().getParent().getParent();
		// The segment grid's grandparent is the place row, and its parent layout holds the places
		// of the day, so the child index is the place index.
		dragState.poiIndex = layout.indexOfChild((View) ((View)event.source).getParent().getParent());
		// 时光轴片段.
		dragState.fragmentIndex = ((DraggableGridView) event.source).indexOfChild((View) event.view);
		if(dragState != null && dragState.dayIndex != -1 && dragState.poiIndex != -1 && dragState.fragmentIndex != -1){
			Day day = travelMode.data.tripDays.get(dragState.dayIndex); 
			if(day != null && day.tracks.size() > 0){
				Poi poi = day.tracks.get(dragState.poiIndex);
				if(poi != null && poi.segments.size() > 0){
					dragState.segments = poi.segments;
					dragState.segment = poi.segments.get(dragState.fragmentIndex);
					// The segment is taken out while it is dragged; dragState keeps its source
					// list and index so onDragEnd can put it back.
					poi.segments.remove(dragState.segment);
				}
			}
		}
	}

	@Override
	public void onDragChanged(DragEvent event) {}

	@Override
	public void onDragEnd(DragEvent event) {
		listView.setPadding(0, 0, 0, (int)getResources().getDimension(R.dimen.top_bar_height));
		AppInfo.showView(getActivity(), bottomBar);
		int indexPoi = -1;
		// 当sourceView放到空白的时候，也不为空，是没有parent的View.
		try{
			// This is the day index of the drop target, found the same way as in onDragStart. A
			// view dropped on empty space has no parent and the lookup finds no position, so the
			// index stays -1 and the segment goes back to where it came from.
			int dropPosition = listView.getPositionForView((View)event.view);
			if(dropPosition != AdapterView.INVALID_POSITION){
				indexPoi = dropPosition - 1;
			}
		}catch(Exception e){
		}
		// 地点.
		LinearLayout layout = (LinearLayout) ((View)event.target).getParent().getParent().getParent();
		int indexTimeLine = layout.indexOfChild((View) ((View)event.target).getParent().getParent());
		// 时光轴片段.
		int indexFragment = ((DraggableGridView) event.target).indexOfChild((View) event.view);
		if(dragState != null && dragState.dayIndex != -1 && dragState.poiIndex != -1 && dragState.fragmentIndex != -1){
			if(indexPoi == -1 || indexTimeLine == -1){
				// Invalid drop: the segment goes back to its original index, unless it is already
				// in the list.
				if(!dragState.segments.contains(dragState.segment)){
					dragState.segments.add(dragState.fragmentIndex, dragState.segment);
				}
			}else{
				if(dragState.segments.contains(dragState.segment)){
					dragState.segments.remove(dragState.segment);
				}
				Day day = travelMode.data.tripDays.get(indexPoi); 
				if(day != null && day.tracks.size() > 0){
					Poi poi = day.tracks.get(indexTimeLine);
					if(poi != null && dragState.segment != null){
						if(indexFragment == -1){
							poi.segments.add(dragState.segment);
						}else{
							poi.segments.add(indexFragment, dragState.segment);
						}
						// The segment takes the target day's date, so it stays in that day when
						// dates are compared again.
						dragState.segment.travelDate = day.date;
					}
				}
				// Tidies the source place and day with -1, since the segment is already detached;
				// this also refreshes the list.
				removeFragment(dragState.dayIndex, dragState.poiIndex, -1);
			}
		}
		// Cleared on every drop so a stale state never reaches the next drag.
		dragState = null;
	}

	/**
	 * 游记的拖放状态.
	 */
	private DragState dragState = null;

	// 刷新.
	public void refreshTravel(){
		// Every edit path ends here: the journal is marked unsynced and stamped with the current
		// time in seconds, which exitFragment and the server date checks read. Days are sorted
		// only when there are two or more.
		travelMode.data.isSync = "N";
		travelMode.data.dayCount = TravelUtils.countDays(travelMode);
		travelMode.data.updateDate = "" + System.currentTimeMillis() / 1000;
		if(travelMode.data.tripDays != null && travelMode.data.tripDays.size() > 1 ){
			Collections.sort(travelMode.data.tripDays, dayComparator);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 本地保存游记.
	 */
	final void saveTravelLocal(){
		// Only local journals are stored, under the per-user key that loadTravelData reads; the
		// whole model, code field included, is saved as JSON.
		if(travelMode != null && travelMode.data != null){
			if(isLocal){
				String localTravel = null;
				Gson gson = new Gson();
				TravelMode tm = travelMode;
				localTravel = NBSGsonInstrumentation.toJson(gson, tm);
				StorageManager.getInstance().put(userId + "_travel_data", localTravel);
			}
		}
	}

	/**
	 * 清除本地游记.
	 */
	final void clearLocalTravel(){
		// The stored draft is removed only for local journals, but travelMode is set to null in
		// every case, and later calls check for that null.
		if(isLocal && travelMode != null && travelMode.data != null){
			StorageManager.getInstance().remove(userId + "_travel_data");
		}
		travelMode = null;
	}

	/**
	 * 退出编辑游记.<br> 本地游记先保存;未同步的游记先提示用户,确认后才退出.
	 */
	final void exitFragment(){
		// Local journals are saved and the screen closes; a server journal with isSync "N" shows a
		// prompt and returns without closing.
		if(isLocal){
			saveTravelLocal();
		}else{
			if(travelMode != null && !TextUtils.isEmpty(travelMode.data.isSync)){
				if(travelMode.data.isSync.equals("N")){
					alertWindow.setMessage("您尚未同步数据，离开后会丢失数据，是否继续离开？");
					alertWindow.setConfirmText("继续离开");
					alertWindow.setCancelText("同步游记");
					alertWindow.show(tabView.getBackView());
					return;
				}
			}
		}
		// The fields and the static instance are released after finish, so nothing may use them
		// after this call.
		getActivity().finish();
		releaseFields();
		System.gc();
	}

	/**
	 * 退出页面.
	 */
	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		if(keyCoder == KeyEvent.KEYCODE_BACK){
			exitFragment();
		}
		return super.onKeyDown(keyCoder, event);
	}
	/**
	 * 低内存的时候，保存当前数据.
	 */
	@Override
	public void onLowMemory() {
		// Saves the draft so edits survive if the process is killed; only local journals are
		// written.
		saveTravelLocal();
		super.onLowMemory();
	}

	/**
	 * Drops view and model references and the static instance; travelMode being null here makes
	 * later save and clear calls do nothing.
	 */
	protected void releaseFields() {
		keyboardLayout = null;
		tabView = null;
		listView = null;
		adapter = null;
		dayComparator = null;
		headerView = null;
		operatorWindow = null;
		uploadListener = null;
		alertWindow = null;
		travelMode = null;
		instance = null;
	}
	private class LoadTravelCallback extends HttpCallback{
		/**
		 * The local draft's date taken when the request was sent, compared with the server copy's
		 * date when the reply arrives.
		 */
		private String updateDate = "";
		public LoadTravelCallback(String updateDate){
			this.updateDate = updateDate;
		}

		@Override
		public void onFailure(int errorNo, Throwable error) {
		}

		@Override
		public void onSuccess(String content) {
			TravelMode remoteTravel = JsonUtils.fromJson(content, TravelMode.class);
			// Only a successful reply with code "1" is used; when either date cannot be parsed,
			// nothing is shown.
			if(remoteTravel != null && remoteTravel.data != null && remoteTravel.code.equals("1")){
				Date localDate = AppInfo.parseDate(updateDate);
				Date remmoteDate = AppInfo.parseDate(remoteTravel.data.updateDate);
				if(localDate != null && remmoteDate != null){
					// 如果远程最后修改的时间在本地时间之后，说明，远程数据是最新数据，提示用户加载，否则不提示.
					if(remmoteDate.after(localDate)){
						alertWindow.setMessage("服务端已有最新游记，是否覆盖本地游记？");
						alertWindow.show(keyboardLayout);
						// The newer server journal is kept as the tag of the alert's anchor
						// layout, for use when the user answers.
						keyboardLayout.setTag(remoteTravel);
					}
				}
			}
		}
	}

}
