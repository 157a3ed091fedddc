/*
 * Shows one travel-note photo full-screen with its caption, trip title, like count and comment
 * count. From it the user can go back, save the image, open the trip, open its comments or toggle
 * a like. The constructor copies in the photo's TravelList entry and its starting like count.
 * onViewCreated then binds the views and fills them, reading like state from lists held by the
 * hosting TravelDetailiInfoLargePicActivity. Like toggles and comment counts are written back into
 * that activity's maps. After a login started from the like button, onResume reloads the host's
 * data and handleResponse restores the like state from it.
 */
package com.alsaria.travelnote.fuck.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.TravelDetailActivity;
import com.alsaria.travelnote.fuck.activity.TravelDetailiInfoCommentFragmentActivity;
import com.alsaria.travelnote.fuck.activity.TravelDetailiInfoLargePicActivity;
import com.alsaria.travelnote.fuck.activity.base.BaseTravelActivty;
import com.alsaria.travelnote.fuck.bean.DetailiInfoLargePicInter;
import com.alsaria.travelnote.fuck.bean.Image;
import com.alsaria.travelnote.fuck.bean.TravelJson;
import com.alsaria.travelnote.fuck.bean.TravelList;
import com.alsaria.travelnote.fuck.bean.TravelMode;
import com.alsaria.travelnote.fuck.bean.fragment;
import com.alsaria.travelnote.fuck.fragment.base.BaseTravelFragment;
import com.alsaria.travelnote.fuck.utils.ImageSaver;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.alsaria.travelnote.fuck.widget.photoview.PhotoView;
import com.alsaria.travelnote.fuck.widget.photoview.PhotoViewAttacher;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

/**
 * Lint's ValidFragment check is suppressed because the fragment is built through a constructor
 * with arguments instead of a no-argument one. The fragment also implements the click and
 * photo-tap listeners it registers on its own views.
 */
@SuppressLint("ValidFragment")
public class TravelDetailiInfoLargePicItemFragment extends BaseTravelFragment implements
		View.OnClickListener, PhotoViewAttacher.PhotoTapListener {
	/**
	 * Bound in init from the inflated layout; updateData and the response handlers read and update
	 * them afterwards.
	 */
	private TextView describe, title, looktravel, comment, savephoto, collect;
	private PhotoView image;
	private RelativeLayout top;
	private LinearLayout bottom;
	private View view;
	/**
	 * The photo's data object, changed in place (didLike, praiseCount, commentCount), so any other
	 * holder of the same object sees the new values.
	 */
	public TravelList travelList;
	public String sourceType;
	public String pageTitle;
	/**
	 * Index of this photo, used as the key in the host's change maps and as the index into the
	 * host's travelLists and the reloaded TRIP_PIC page.
	 */
	private int position;
	private TravelDetailiInfoLargePicFragment parentFragment;
	/**
	 * Local like state, kept in step with travelList.didLike as "Y" or "N".
	 */
	private boolean didLike;
	private int likeCount = 0;// 初始点赞数，用于判断点赞数是否有变化
	private TravelDetailiInfoLargePicActivity travelDetailiInfoLargePicActivity;
	/**
	 * When false, updateData hides the bottom bar with its like and comment controls.
	 */
	private boolean clickable;
	private String destId;
	/**
	 * The comment and like buttons get listeners only when this is empty or "true".
	 */
	private String commentFlag;
	/**
	 * Sent as the page size when the photo-wall page is reloaded in getData.
	 */
	private int pageSize;
	private Context context;

	/**
	 * Holds the fragment through a WeakReference, so a message still pending from the image saver
	 * does not keep a destroyed fragment alive. Messages that arrive after the fragment is
	 * collected are dropped.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<TravelDetailiInfoLargePicItemFragment> outerFragment;

		private MyHandler(TravelDetailiInfoLargePicItemFragment outerFragment) {
			this.outerFragment = new WeakReference<TravelDetailiInfoLargePicItemFragment>(
					outerFragment);
		}

		@Override
		public void handleMessage(Message msg) {
			TravelDetailiInfoLargePicItemFragment outer = outerFragment.get();
			if (null != outer) {
				outer.setToast(msg.what, (String) (msg.obj));
			}
		}
	}

	/**
	 * Given to ImageSaver.saveImage; its message ends a save by re-enabling the button and showing
	 * msg.obj as a toast.
	 */
	private final Handler handler = new MyHandler(this);

	/**
	 * An empty praiseCount counts as 0. A non-numeric praiseCount makes Integer.parseInt throw
	 * NumberFormatException here.
	 */
	public TravelDetailiInfoLargePicItemFragment(Context context, TravelDetailiInfoLargePicFragment parentFragment,
			TravelList travelList, String title, int position, int pageSize,
			String sourceType, boolean clickable, String destId,
			String commentFlag) {
		this.travelList = travelList;
		this.position = position;
		this.parentFragment = parentFragment;
		this.didLike = "Y".equals(travelList.didLike) ? true : false;
		this.sourceType = sourceType;
		this.pageTitle = title;
		this.destId = destId;
		this.commentFlag = commentFlag;
		likeCount = Integer
				.parseInt(TextUtils.isEmpty(travelList.praiseCount) ? "0"
						: travelList.praiseCount);
		this.clickable = clickable;
		this.context=context;
		this.pageSize = pageSize;
	}

	/**
	 * Re-enables savephoto, which onClick disabled when the save started, so only one save runs at
	 * a time.
	 */
	private void setToast(int type, String message) {
		TravelUtils.setClickableAndFocusable(savephoto, true);
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The host is stored only when it implements DetailiInfoLargePicInter. Otherwise the field
	 * stays null, and updateData's null checks skip reading like state from it.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof DetailiInfoLargePicInter) {
			travelDetailiInfoLargePicActivity = (TravelDetailiInfoLargePicActivity) getActivity();
		}
	}

	/**
	 * The layout is inflated without a parent into the view field, and the base class's view is
	 * returned. onViewCreated then hands this layout to addContent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.microtravel_detaili_info_largepic_item_fragment,
				null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * addContent and init must run before updateData, because updateData uses the views that init
	 * looks up.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		addContent(this.view);
		init();
		updateData();
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// register is set when the like button sent a logged-out user to log in. Reload only if
		// the user is now logged in and the host's list for this source type is null or empty. If
		// the user is still logged out, clear the flag so later resumes do not keep checking.
		if (((TravelDetailiInfoLargePicActivity) getActivity()).register) {
			if (("photowall".equals(sourceType)
					&& (travelDetailiInfoLargePicActivity.travelLists == null || (travelDetailiInfoLargePicActivity.travelLists != null && travelDetailiInfoLargePicActivity.travelLists
							.size() == 0)) || ("travelDetails"
					.equals(sourceType) && (travelDetailiInfoLargePicActivity.days == null || (travelDetailiInfoLargePicActivity.days != null && travelDetailiInfoLargePicActivity.days
					.size() == 0))))
					&& UserManager.isLoggedIn(context)) {
				getData();
			} else {
				if (((TravelDetailiInfoLargePicActivity) getActivity()).register) {
					if (!UserManager.isLoggedIn(context)) {
						((TravelDetailiInfoLargePicActivity) getActivity()).register = false;
					}
				}
			}
		}
	}

	/**
	 * Photo wall asks for page 1 of TRIP_PIC for destId. Travel details asks for the trip by
	 * tripId and sends nothing when tripId is empty. Both callbacks route to handleResponse and
	 * handleFailure, keyed by the endpoint's method string.
	 */
	private void getData() {
		if ("photowall".equals(sourceType)) {
			HttpRequestParams params = new HttpRequestParams();
			params.addParam("destId", destId);
			params.addParam("pageIndex", "1");
			params.addIntParam("pageSize", pageSize);
			ApiProvider.request(getActivity(), Urls.UrlEnum.TRIP_PIC, params, new ApiCallback() {

				@Override
				public void onSuccess(String response) {
					handleResponse(response, Urls.UrlEnum.TRIP_PIC.getMethod());
				}

				@Override
				public void onFailure(int code, Throwable error) {
					handleFailure(error, Urls.UrlEnum.TRIP_PIC.getMethod());
				}
			});
		} else if ("travelDetails".equals(sourceType)) {
			if (!TextUtils.isEmpty(travelList.tripId)) {
				HttpRequestParams params = new HttpRequestParams();
				params.addParam("tripId", travelList.tripId);
				ApiProvider.request(context, Urls.UrlEnum.TRIP_NOTE_DETAILS, params, new ApiCallback() {

					@Override
					public void onSuccess(String response) {
						handleResponse(response, Urls.UrlEnum.TRIP_NOTE_DETAILS.getMethod());
					}

					@Override
					public void onFailure(int code, Throwable error) {
						handleFailure(error, Urls.UrlEnum.TRIP_NOTE_DETAILS.getMethod());
					}
				});
			}
		}
	}

	/**
	 * Looks up the views and sets the listeners that are always on. The comment and like listeners
	 * are added later in updateData only when allowed.
	 */
	private void init() {
		image = (PhotoView) view.findViewById(R.id.image);
		image.setOnViewTapListener(this);
		describe = (TextView) view.findViewById(R.id.describe);
		title = (TextView) view.findViewById(R.id.title);
		looktravel = (TextView) view.findViewById(R.id.looktravel);
		looktravel.setOnClickListener(this);
		comment = (TextView) view.findViewById(R.id.comment);
		savephoto = (TextView) view.findViewById(R.id.savephoto);
		savephoto.setOnClickListener(this);
		collect = (TextView) view.findViewById(R.id.collect);
		bottom = (LinearLayout) view.findViewById(R.id.bottom);
		top = (RelativeLayout) view.findViewById(R.id.top);
		RadioButton fanhui_btn=(RadioButton) view.findViewById(R.id.fanhui_btn);
	    fanhui_btn.setOnClickListener(this);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Hides the soft keyboard before going back through the context, which is cast to
		// BaseTravelActivty.
		if(v.getId() == R.id.fanhui_btn){
			DisplayUtils.hideSoftInput(getActivity());
			((BaseTravelActivty)context).onBackPressed();
		}else if (v.getId() == R.id.savephoto) {
			// The button stays disabled until the handler's message re-enables it in setToast.
			TravelUtils.setClickableAndFocusable(savephoto, false);
			ImageSaver.saveImage(context, TravelUtils.toFullUrl(travelList.imgUrl), handler);
		} else if (v.getId() == R.id.looktravel) {
			Bundle bundle = new Bundle();
			// Opens the trip this photo belongs to, with type "0".
			bundle.putString(TravelConstant.tripIdKey, travelList.tripId);
			bundle.putString(TravelConstant.typeKey, "0");
			Intent intent = new Intent(context,
					TravelDetailActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		} else if (v.getId() == R.id.collect) {
			// Marks register so onResume reloads the like state after login. The tracking call is
			// made here because the return skips the one at the end.
			if (!UserManager.isLoggedIn(context)) {
				((TravelDetailiInfoLargePicActivity) getActivity()).register = true;
				Intent intent = new Intent();
				SchemaRouter.openSchemaWithIntent(context, "account/LoginActivity", intent);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			// Disabled until handleResponse or handleFailure re-enables it, which prevents a
			// second request while one is in flight.
			TravelUtils.setClickableAndFocusable(collect, false);
			// The same request serves both like and unlike; handleResponse decides which one
			// happened from didLike.
			CreateLike("segment", travelList.segmentId,
					UserManager.getLoginData(getActivity()).getName());
		} else if (v.getId() == R.id.comment) {
			// 跳转到评论列表
			Bundle bundle = new Bundle();
			// Passes the photo's details and current counts to the comment screen. The result for
			// request code 300 goes to the host activity.
			bundle.putString("objectId", travelList.segmentId);
			bundle.putString("tripId", travelList.tripId);
			bundle.putString("praiseCount", travelList.praiseCount);
			bundle.putString("objectType", "pic");
			bundle.putString("imageUrl", travelList.imgUrl);
			bundle.putString("imageMemo", travelList.memo);
			bundle.putString("title", "评论相册");
			// position is passed as a string.
			bundle.putString("position", String.valueOf(position));
			bundle.putString(
					"commentCount",
					TextUtils.isEmpty(travelList.commentCount) ? "0"
							: travelList.commentCount);
			Intent intent = new Intent(context,
					TravelDetailiInfoCommentFragmentActivity.class);
			intent.putExtra("bundle", bundle);
			getActivity().startActivityForResult(intent, 300);
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * An empty count is shown as "0". The raw value is recorded in the host's
	 * changeTravelNodeCommentMap, keyed by imgPath.
	 */
	public void updateCommentCount(String count) {
		travelList.commentCount = count;
		comment.setText(TextUtils.isEmpty(count) ? "0" : count);
		((TravelDetailiInfoLargePicActivity) getActivity()).changeTravelNodeCommentMap.put(
				travelList.imgPath, count);
	}

	/**
	 * Shows the progress dialog, which handleResponse or handleFailure dismisses for this
	 * endpoint.
	 */
	public void CreateLike(String objectType, String objectId, String username) {
		dialogShow();
		HttpRequestParams params = new HttpRequestParams();
		params.addParam("objectId", objectId);
		params.addParam("objectType", objectType);
		params.addParam("username", username);
		ApiProvider.request(context, Urls.UrlEnum.TRAVEL_LIKE_CREATE, params, new ApiCallback() {

			@Override
			public void onSuccess(String response) {
				handleResponse(response, Urls.UrlEnum.TRAVEL_LIKE_CREATE.getMethod());
			}

			@Override
			public void onFailure(int code, Throwable error) {
				handleFailure(error, Urls.UrlEnum.TRAVEL_LIKE_CREATE.getMethod());
			}
		});

	}

	/**
	 * Dispatches on the endpoint's method string, so each request's result takes its own branch.
	 */
	public void handleResponse(String response, String method) {
		if (Urls.UrlEnum.TRAVEL_LIKE_CREATE.getMethod().equals(method)) {
			dialogDismiss();
			TravelUtils.setClickableAndFocusable(collect, true);
			TravelJson json = new Gson().fromJson(response, TravelJson.class);
			// Only code 1 counts as success. Any other code, or a null parse, shows the
			// network-failure toast and leaves the like state unchanged.
			if (json != null && json.code == 1) {
				if (didLike) {
					int currentLikeCount = 0;
					// 取消点赞
					currentLikeCount = TextUtils.isEmpty(travelList.praiseCount) ? 0
							: Integer.parseInt(travelList.praiseCount);
					// For example, praiseCount "3" with didLike true becomes "2". That number is
					// shown through formatCount, and the state flips to "N".
					currentLikeCount -= 1;
					travelList.praiseCount = String.valueOf(currentLikeCount);
					String text = TravelUtils.formatCount(currentLikeCount);
					collect.setText(text);
					didLike = false;
					travelList.didLike = "N";
					Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
				} else {
					// 点赞
					int currentLikeCount = 0;
					currentLikeCount = TextUtils.isEmpty(travelList.praiseCount) ? 0
							: Integer.parseInt(travelList.praiseCount);
					currentLikeCount += 1;
					travelList.praiseCount = String.valueOf(currentLikeCount);
					String text = TravelUtils.formatCount(currentLikeCount);
					collect.setText(text);
					didLike = true;
					travelList.didLike = "Y";
					Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
				}
				TravelDetailiInfoLargePicActivity activity = (TravelDetailiInfoLargePicActivity) getActivity();
				// Records a change only when the count differs from the starting likeCount. For
				// example, starting at 5, a like makes 6 and puts this position into the maps;
				// unliking back to 5 removes it, so the host sees no net change.
				if (Integer.parseInt(travelList.praiseCount) == likeCount) {
					if (activity.changeCountMap.containsKey(position)) {
						activity.changeCountMap.remove(position);
						activity.changeStatusMap.remove(position);
						if ("travelDetails".equals(sourceType)) {
							// The image-path map is kept only for travel details, where
							// restoreLikeState also uses imgPath.
							activity.changeImgPathMap.remove(position);
						}
					}
				} else {
					activity.changeCountMap
							.put(position, travelList.praiseCount);
					activity.changeStatusMap.put(position, travelList.didLike);
					if ("travelDetails".equals(sourceType)) {
						activity.changeImgPathMap.put(position, travelList.imgPath);
					}
				}
				updateLikeState();
			} else {
				ToastUtils.showToast(context, R.drawable.comm_face_fail,
						"哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
			}
		} else if (Urls.UrlEnum.TRIP_PIC.getMethod().equals(method)) {
			// 获取相册点赞信息
			TravelJson json = JsonUtils.fromJson(response, TravelJson.class);
			// Replaces the host's list contents in place with the reloaded page, so every holder
			// of that list sees the new entries.
			if (travelDetailiInfoLargePicActivity.travelLists != null
					&& json != null && json.data != null && json.data.list != null) {
				travelDetailiInfoLargePicActivity.travelLists.clear();
				travelDetailiInfoLargePicActivity.travelLists
						.addAll(json.data.list);
			}
			if (json != null && json.data != null && json.data.list != null
					&& json.data.list.size() > position) {
				// position indexes the first page requested in getData, so it must be smaller than
				// the returned list size. Otherwise the entry is skipped.
				if (json.data.list.get(position) != null) {
					// Copies the server's like flag onto both didLike and travelList, then redraws
					// the icon.
					if ("Y".equals(json.data.list.get(position).didLike)) {
						didLike = true;
						travelList.didLike = "Y";
					} else {
						didLike = false;
						travelList.didLike = "N";
					}
					updateLikeState();
				}
			}
			((TravelDetailiInfoLargePicActivity) getActivity()).register = false;
		} else if (Urls.UrlEnum.TRIP_NOTE_DETAILS.getMethod().equals(method)) {
			TravelMode travelDetailsJson = JsonUtils.fromJson(response, TravelMode.class);
			// Here success is the string "1", unlike the integer code checked for likes. The
			// host's days are replaced only when that list exists.
			if (travelDetailsJson != null && "1".equals(travelDetailsJson.code)
					&& travelDetailsJson.data.tripDays != null
					&& travelDetailsJson.data.tripDays.size() > 0
					&& travelDetailiInfoLargePicActivity.days != null) {
				travelDetailiInfoLargePicActivity.days.clear();
				travelDetailiInfoLargePicActivity.days
						.addAll(travelDetailsJson.data.tripDays);
			}
			// Restores even when the host's days were not replaced; restoreLikeState catches any
			// lookup failure.
			if (travelDetailsJson != null && travelDetailsJson.data != null
					&& travelDetailsJson.data.tripDays != null
					&& travelDetailsJson.data.tripDays.size() > 0) {
				restoreLikeState();
			}
			((TravelDetailiInfoLargePicActivity) getActivity()).register = false;
		}
	}

	/**
	 * imgPath holds three dash-separated indexes into the host's days. For example, "0-2-1" reads
	 * days[0].tracks[2].segments[1], cast to fragment, and takes its didLike. A parse error, a bad
	 * index or a null anywhere is caught and printed, and the state and icon are left as they
	 * were.
	 */
	private void restoreLikeState() {
		try {
			String[] array = travelList.imgPath.split("-");
			if ("Y".equals(((fragment) travelDetailiInfoLargePicActivity.days
					.get(Integer.parseInt(array[0])).tracks
					.get(Integer.parseInt(array[1])).segments
					.get(Integer.parseInt(array[2]))).didLike)) {
				didLike = true;
				travelList.didLike = "Y";
			} else {
				didLike = false;
				travelList.didLike = "N";
			}
			updateLikeState();// 更新点赞图标
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only like failures are handled; they undo the dialog and the disabled button. Failed reloads
	 * leave register set.
	 */
	public void handleFailure(Throwable t, String method) {
		if (Urls.UrlEnum.TRAVEL_LIKE_CREATE.getMethod().equals(method)) {
			dialogDismiss();
			TravelUtils.setClickableAndFocusable(collect, true);
			ToastUtils.showToast(context, R.drawable.comm_face_fail,
					"哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Chooses the selected or unselected icon from didLike.
	 */
	private void updateLikeState() {
		if (didLike) {
			// 已点赞
			Drawable drawable = getResources().getDrawable(
					R.drawable.comm_attention_select);
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			// setCompoundDrawables uses the bounds set above, which is why setBounds runs first.
			collect.setCompoundDrawables(drawable, null, null, null);
		} else {
			// 未点赞
			Drawable drawable = getResources().getDrawable(
					R.drawable.attention_not_select);
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			collect.setCompoundDrawables(drawable, null, null, null);
		}
	}

	/**
	 * The bottom bar is hidden when there is no tripId or when clicks are off. The top bar is
	 * hidden for travel details.
	 */
	private void updateData() {
		if (TextUtils.isEmpty(travelList.tripId) || !clickable) {
			bottom.setVisibility(View.GONE);
		} else {
			if (TextUtils.isEmpty(commentFlag) || "true".equals(commentFlag)) {
				comment.setOnClickListener(this);
				collect.setOnClickListener(this);
			}
		}
		if ("travelDetails".equals(sourceType)) {
			top.setVisibility(View.GONE);
		}
		if ("photowall".equals(sourceType)
				&& (travelDetailiInfoLargePicActivity != null
						&& travelDetailiInfoLargePicActivity.travelLists != null && travelDetailiInfoLargePicActivity.travelLists
						.size() > 0)) {
			// Photo wall reads the like flag from the host's entry at position; travelList.didLike
			// is left as it was.
			if (travelDetailiInfoLargePicActivity.travelLists.get(position) != null) {
				didLike = "Y".equals(travelDetailiInfoLargePicActivity.travelLists
						.get(position).didLike) ? true : false;
			}
		} else if ("travelDetails".equals(sourceType)
				&& (travelDetailiInfoLargePicActivity != null
						&& travelDetailiInfoLargePicActivity.days != null && travelDetailiInfoLargePicActivity.days
						.size() > 0)) {
			restoreLikeState();
		}
		updateLikeState();
		if ("travelDetails".equals(sourceType)) {
			// Travel details passes the local path along with the URL, so a file already on the
			// device can be used.
			Image image = new Image();
			image.imgUrl = travelList.imgUrl;
			image.localPath = travelList.localPath;
			// 图片SDCard上的路径
			TravelUtils.loadImage(this.image, image, 2);
		} else {
			// 图片URL
			TravelUtils.loadImage(this.image, new Image(travelList.imgUrl, ""),
					2);
		}
		// memo must be non-null, because trim() is called before the emptiness check.
		if (TextUtils.isEmpty(travelList.memo.trim())) {
			describe.setVisibility(View.GONE);
		} else {
			describe.setText(travelList.memo.trim());
		}
		// 标题
		title.setText(travelList.tripTitle);
		// 赞数
		collect.setText(TextUtils.isEmpty(travelList.praiseCount) ? "0"
				: travelList.praiseCount);
		// 评论数
		comment.setText(TextUtils.isEmpty(travelList.commentCount) ? "0"
				: travelList.commentCount);
	}

	/**
	 * A single tap on the photo closes the host activity.
	 */
	@Override
	public void onViewTap(View view, float x, float y) {
		getActivity().finish();
	}

}
