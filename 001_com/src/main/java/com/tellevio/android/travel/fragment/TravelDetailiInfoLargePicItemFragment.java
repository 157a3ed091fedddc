/*
 * Shows one trip picture full screen with its memo, trip title, like count and comment count, and
 * lets the user like or unlike it, open its comments, save it, or open the whole trip. The
 * fragment shares state with its hosting TravelDetailiInfoLargePicActivity. The activity's picList
 * or tripDays supply the current like flag. After a like succeeds, the changed count and flag are
 * written into the activity's maps under this item's position. onResume refetches the photo wall
 * or trip details when the activity's needReload flag is set. Responses are routed by request
 * method through requestFinished and requestFailure, which update the like state and clear
 * needReload.
 */
package com.tellevio.android.travel.fragment;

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

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.TravelDetailActivity;
import com.tellevio.android.travel.activity.TravelDetailiInfoCommentFragmentActivity;
import com.tellevio.android.travel.activity.TravelDetailiInfoLargePicActivity;
import com.tellevio.android.travel.activity.base.BaseTravelActivty;
import com.tellevio.android.travel.bean.DetailiInfoLargePicInter;
import com.tellevio.android.travel.bean.Image;
import com.tellevio.android.travel.bean.TravelJson;
import com.tellevio.android.travel.bean.TravelList;
import com.tellevio.android.travel.bean.TravelMode;
import com.tellevio.android.travel.bean.fragment;
import com.tellevio.android.travel.fragment.base.BaseTravelFragment;
import com.tellevio.android.travel.utils.DownImage;
import com.tellevio.android.travel.utils.TravelUtils;
import com.tellevio.android.travel.widget.photoview.PhotoView;
import com.tellevio.android.travel.widget.photoview.PhotoViewAttacher;
import com.google.gson.Gson;
import com.alsaria.account.login.LoginActivity;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.user.store.LoginUserStore;
import com.alsaria.base.util.LoginUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.ToastUtil;

/**
 * Large image item fragment
 */
@SuppressLint("ValidFragment")
public class TravelDetailiInfoLargePicItemFragment extends BaseTravelFragment implements
        View.OnClickListener, PhotoViewAttacher.OnPhotoTapListener {

	/**
	 * Set in onAttach only when the host implements DetailiInfoLargePicInter; otherwise it stays
	 * null.
	 */
	private TravelDetailiInfoLargePicActivity activity;
	private RelativeLayout topLayout;
	private LinearLayout bottomLayout;
	private PhotoView photoView;
	private TextView describeText;
	private TextView collectText;
	private TextView commentText;
	private TravelDetailiInfoLargePicFragment parentFragment;
	private View rootView;
	public TravelList travelList;
	private int position;
	public String sourceType;
	public String tag;
	private String destId;
	private String commentEnabled;
	private TextView titleText;
	/**
	 * Like state drawn by updateLikeIcon; seeded from travelList.didLike, then overwritten from
	 * the activity's picList or tripDays when those are available.
	 */
	private boolean liked;
	private boolean interactive;
	/**
	 * Like count as it was when the fragment was built; requestFinished compares the new count
	 * with it to tell whether the image has returned to its starting state.
	 */
	private int praiseCount = 0;
	/**
	 * Sent as the page size when the photo wall is refetched.
	 */
	private int pageSize;

	/**
	 * The save photo
	 */
	TextView savePhotoButton;

	/**
	 * context
	 */
	Context context;


	/**
	 * Copies the arguments into fields; parentActivity is stored as parentFragment.
	 */
	public TravelDetailiInfoLargePicItemFragment(Context context, TravelDetailiInfoLargePicFragment parentActivity, TravelList travelList,String tag,
			int position,int pageSize, String sourceType, boolean interactive, String destId, String commentEnabled) {
		this.travelList = travelList;
		this.position = position;
		this.parentFragment = parentActivity;
		this.liked = "Y".equals(travelList.didLike);

		this.sourceType = sourceType;
		this.tag = tag;
		this.destId = destId;
		this.commentEnabled = commentEnabled;
		// A null or empty count becomes 0, for example "12" gives 12 and null gives 0; a
		// non-numeric string makes Integer.parseInt throw NumberFormatException.
		praiseCount = Integer.parseInt(TextUtils
				.isEmpty(travelList.praiseCount) ? "0" : travelList.praiseCount);
		this.interactive = interactive;

		this.context = context;
		this.pageSize = pageSize;

	}

	@Override
	public void onAttach(Activity activity) {
		// 初始化父类的Activity
		super.onAttach(activity);
		if (activity instanceof DetailiInfoLargePicInter) {
			this.activity = (TravelDetailiInfoLargePicActivity) getActivity();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent and kept in rootView; the base class's view is returned, and
		// rootView is added to it later in onViewCreated.
		rootView = inflater.inflate(R.layout.microtravel_detaili_info_largepic_item_fragment, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// rootView must be attached and its views looked up before bindData writes into them.
		addContentView(rootView);
		initViews();
		bindData();
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches only when needReload is set, a user is logged in, and the list matching the
		// source type is null or empty: picList for "photowall", tripDays for "travelDetails". For
		// example, a logged-out user sent to login by the like button comes back logged in with an
		// empty picList, and the list is refetched. If needReload is set but the user is still
		// logged out, the flag is just cleared, so the check does not repeat.
		if(((TravelDetailiInfoLargePicActivity)getActivity()).needReload && (("photowall".equals(sourceType) && (activity.picList == null || (activity.picList != null && activity.picList.size() == 0))) || ("travelDetails".equals(sourceType) && (activity.tripDays == null || (activity.tripDays != null && activity.tripDays
				.size() == 0)))) && LoginUserStore.isLoggedIn(context) ){
			loadRemoteData();
		}else if(((TravelDetailiInfoLargePicActivity)getActivity()).needReload && !LoginUserStore.isLoggedIn(context)){
			((TravelDetailiInfoLargePicActivity)getActivity()).needReload = false;
		}
	}


	/**
	 * Requests page 1 of the destination's photo wall, or the full trip note for
	 * travelList.tripId. Any other source type, or "travelDetails" with an empty tripId, sends
	 * nothing.
	 */
	private void loadRemoteData(){
		//pic wall
		if("photowall".equals(sourceType)){

			RequestParams params = new RequestParams();
			params.put("destId", destId);
			params.put("pageIndex", "1");
			params.put("pageSize", pageSize);

			HttpClient.request(getActivity(), Urls.UrlEnum.TRIP_PIC, params,
					new TripPicCallback(this));
		}else if("travelDetails".equals(sourceType) && !TextUtils.isEmpty(travelList.tripId)){

			RequestParams params = new RequestParams();
			params.put("tripId", travelList.tripId);

			HttpClient.request(context, Urls.UrlEnum.TRIP_NOTE_DETAILS,
					params,
					new TripNoteDetailsCallback(this));
		}
	}


	/**
	 * Only the back button, trip link and save button get click listeners here; the comment and
	 * like views get theirs in bindData, and only when interaction is allowed.
	 */
	private void initViews() {
		photoView = (PhotoView) rootView.findViewById(R.id.image);
		photoView.setOnPhotoTapListener(this);
		describeText = (TextView) rootView.findViewById(R.id.describe);
		titleText = (TextView) rootView.findViewById(R.id.title);
		TextView lookTravelText = (TextView) rootView.findViewById(R.id.looktravel);
		lookTravelText.setOnClickListener(this);
		commentText = (TextView) rootView.findViewById(R.id.comment);
		savePhotoButton = (TextView) rootView.findViewById(R.id.savephoto);
		savePhotoButton.setOnClickListener(this);
		collectText = (TextView) rootView.findViewById(R.id.collect);
		bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom);
		topLayout = (RelativeLayout)rootView.findViewById(R.id.top);
		RadioButton btn = (RadioButton) rootView.findViewById(R.id.fanhui_btn);
		btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// One Bundle is shared by the comment and trip-detail cases; each case fills only its own
		// keys.
		Bundle bundle = new Bundle();
		switch (id) {
		// Like
		case R.id.collect:
			// Logged-out users go to login with needReload set, so onResume refreshes the like
			// state when they return.
			if (!LoginUserStore.isLoggedIn(context)) {
				((TravelDetailiInfoLargePicActivity) getActivity()).needReload = true;

				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
				return;
			}
			// The like view stays disabled until requestFinished or requestFailure re-enables it,
			// so a second tap cannot send another request meanwhile.
			TravelUtils.setViewEnabled(collectText, false);
			// The same request serves both like and unlike; requestFinished picks the direction
			// from the current liked value.
			submitLike("segment", travelList.segmentId, LoginUtils.getUser(getActivity())
					.getName());
			break;
		// Comment
		case R.id.comment:
			bundle.putString("objectId", travelList.segmentId);
			bundle.putString("tripId", travelList.tripId);
			bundle.putString("praiseCount", travelList.praiseCount);
			bundle.putString("objectType", "pic");
			bundle.putString("imageUrl", travelList.imgUrl);
			bundle.putString("imageMemo", travelList.memo);
			bundle.putString("title", "评论相册");
			bundle.putString("position", String.valueOf(position));
			bundle.putString("commentCount", TextUtils.isEmpty(travelList.commentCount) ? "0" : travelList.commentCount);
			Intent intent = new Intent(context, TravelDetailiInfoCommentFragmentActivity.class);
			intent.putExtra("bundle", bundle);
			// Started from the activity rather than the fragment, so the result with request code
			// 300 is delivered to the activity.
			getActivity().startActivityForResult(intent, 300);
			break;
		case R.id.savephoto:
			// Disabled until the handler receives DownImage's message and re-enables it.
			TravelUtils.setViewEnabled(savePhotoButton, false);
			DownImage.download(this.context, TravelUtils.getDownloadUrl(travelList.imgUrl), handler);
			break;
		//Back
		case R.id.fanhui_btn:
			// Restores the screen first, then goes back through the context given to the
			// constructor, which must be a BaseTravelActivty.
			DisplayUtils.restoreScreen(getActivity());
			((BaseTravelActivty) context).onBackPressed();
			break;
		case R.id.looktravel:
			//Travel detail
			bundle.putString(TravelConstant.TRIP_ID, travelList.tripId);
			bundle.putString(TravelConstant.TRIP_SOURCE, "0");
			Intent intent2 = new Intent(context, TravelDetailActivity.class);
			intent2.putExtra("bundle", bundle);
			startActivity(intent2);
			break;
		}

	}

	/**
	 * update comment count
	 */
	public void updateCommentCount(String commentCount) {
		// Stores the new count on the item, shows "0" when it is empty, and records the raw value
		// in the activity's commentCountMap keyed by imgPath.
		travelList.commentCount = commentCount;
		commentText
		.setText(TextUtils.isEmpty(commentCount) ? "0" : commentCount);
		((TravelDetailiInfoLargePicActivity) getActivity()).commentCountMap.put(travelList.imgPath, commentCount);
	}

	/**
	 * like submit
	 */
	public void submitLike(String objectType, String objectId, String userName) {
		// The loading dialog is dismissed in requestFinished or requestFailure when the method
		// matches TRAVEL_LIKE_CREATE.
		showLoadingDialog();
		RequestParams params = new RequestParams();
		params.put("objectId", objectId);
		params.put("objectType", objectType);
		params.put("username", userName);
		HttpClient.request(this.context, Urls.UrlEnum.TRAVEL_LIKE_CREATE, params, new LikeCreateCallback(this));
	}

	/**
	 * handler
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj's text is shown as a toast, and the save button is re-enabled whatever the
			// message says.
			Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			TravelUtils.setViewEnabled(savePhotoButton, true);
		}

	};

	@Override
	public void onPhotoTap(View view, float x, float y) {
		// Tapping the picture closes the whole hosting activity.
		getActivity().finish();
	}

	public void requestFinished(String content, String method) {
		if (Urls.UrlEnum.TRAVEL_LIKE_CREATE.getMethod().equals(method)) {
			dismissLoadingDialog();
			// This local shadows the field; the field keeps the starting count for the comparison
			// further down.
			int praiseCount = 0;
			TravelUtils.setViewEnabled(collectText, true);
			// Request result
			TravelJson json = new Gson().fromJson(content, TravelJson.class);
			// Like submit success
			if (json != null && json.code == 1) {
				// Already liked means this response undid the like: for example a count of "5"
				// becomes 4 and didLike becomes "N"; otherwise the count goes up by one and
				// didLike becomes "Y".
				if (liked) {
					praiseCount = TextUtils.isEmpty(travelList.praiseCount) ? 0
							: Integer.parseInt(travelList.praiseCount);
					praiseCount -= 1;
					travelList.praiseCount = String.valueOf(praiseCount);
					String likeCount = TravelUtils
							.formatCount(praiseCount);
					collectText.setText(likeCount);
					liked = false;
					travelList.didLike = "N";
					Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
				} else {
					praiseCount = TextUtils.isEmpty(travelList.praiseCount) ? 0
							: Integer.parseInt(travelList.praiseCount);
					praiseCount += 1;
					travelList.praiseCount = String.valueOf(praiseCount);
					String likeCount = TravelUtils.formatCount(praiseCount);
					collectText.setText(likeCount);
					liked = true;
					travelList.didLike = "Y";
					Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
				}
				// If the count is back to its starting value, for example 5 to 6 and back to 5,
				// the image's entries are removed from the activity maps. Otherwise the new count
				// and flag are stored under position, plus imgPath for "travelDetails". The
				// activity therefore holds only images whose like state differs from when this
				// fragment was built.
				TravelDetailiInfoLargePicActivity activity = (TravelDetailiInfoLargePicActivity) getActivity();
				// Cancel
				if (Integer.parseInt(travelList.praiseCount) == this.praiseCount) {

					if (activity.praiseCountMap.containsKey(position)) {
						activity.praiseCountMap.remove(position);
						activity.didLikeMap.remove(position);
						if ("travelDetails".equals(sourceType)) {
							activity.imgPathMap.remove(position);
						}
					}
				} else {
					//save the portion changed image
					activity.praiseCountMap.put(position, travelList.praiseCount);
					activity.didLikeMap.put(position, travelList.didLike);
					if ("travelDetails".equals(sourceType)) {
						activity.imgPathMap.put(position, travelList.imgPath);
					}

				}
				// Update like icon
				updateLikeIcon();
			}
			// Like submit failed
			else {
				ToastUtil.showToast(context, R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
			}
		}else if(Urls.UrlEnum.TRIP_PIC.getMethod().equals(method)){
			// Photo-wall reload: the activity's picList contents are replaced by the response list
			// when both exist.
			TravelJson picListJson = JsonUtils.parse(content, TravelJson.class);

			if(activity.picList != null && picListJson != null && picListJson.data != null && picListJson.data.list != null){
				activity.picList.clear();
				activity.picList.addAll(picListJson.data.list);
			}

			// liked is updated only when the response has a non-null entry at this item's
			// position; needReload is cleared either way.
			if(picListJson != null && picListJson.data!= null && picListJson.data.list !=null && picListJson.data.list.size() > position && picListJson.data.list.get(position) != null){
				if("Y".equals(picListJson.data.list.get(position).didLike)){
					liked = true;
					travelList.didLike = "Y";
				}else{
					liked = false;
					travelList.didLike = "N";
				}
				updateLikeIcon();
			}
			((TravelDetailiInfoLargePicActivity)getActivity()).needReload = false;
		}
		else if(Urls.UrlEnum.TRIP_NOTE_DETAILS.getMethod().equals(method)){
			TravelMode travelMode = JsonUtils.parse(content, TravelMode.class);

			// The activity's tripDays are replaced only when the response code is "1" and it has
			// at least one day. resolveLikeState then reads activity.tripDays, so it sees the new
			// days only if this copy ran.
			if(activity.tripDays != null && travelMode != null && "1".equals(travelMode.code) && travelMode.data.tripDays != null
					&& travelMode.data.tripDays.size() > 0){
				activity.tripDays.clear();
				activity.tripDays.addAll(travelMode.data.tripDays);
			}

			if(travelMode != null && travelMode.data!= null && travelMode.data.tripDays != null && travelMode.data.tripDays.size() > 0){
				resolveLikeState();
			}
			((TravelDetailiInfoLargePicActivity)getActivity()).needReload = false;
		}
	}

	// imgPath holds "day-track-segment" indexes into the trip days
	private void resolveLikeState(){
		// imgPath such as "2-0-3" selects tripDays[2].tracks[0].segments[3], cast to fragment, and
		// its didLike sets liked. A null imgPath, a non-numeric part or an out-of-range index is
		// caught, which leaves liked and the icon unchanged.
		try{
			String[] typeIndex = travelList.imgPath.split("-");
			if("Y".equals(((fragment) activity.tripDays.get(Integer.parseInt(typeIndex[0])).tracks
					.get(Integer.parseInt(typeIndex[1])).segments
					.get(Integer.parseInt(typeIndex[2]))).didLike)){
				liked = true;
				travelList.didLike = "Y";
			}else{
				liked = false;
				travelList.didLike = "N";
			}
			updateLikeIcon();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Only a failed like request restores the UI. Failed reloads leave needReload set, so the next
	 * onResume tries again.
	 */
	public void requestFailure(Throwable e, String method) {
		if (Urls.UrlEnum.TRAVEL_LIKE_CREATE.getMethod().equals(method)) {
			dismissLoadingDialog();
			TravelUtils.setViewEnabled(collectText, true);
			ToastUtil.showToast(context, R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
		}
	}

	/**
	 * Unified methods to update the like icon
	 */
	private void updateLikeIcon() {
		if (liked) {
			Drawable image = getResources().getDrawable(
					R.drawable.attention_select);
			// setCompoundDrawables draws the drawable with the bounds it already has, so the
			// bounds are set to its minimum size before it is placed on the left of the like view.
			image.setBounds(0, 0, image.getMinimumWidth(),
					image.getMinimumHeight());
			collectText.setCompoundDrawables(image, null, null, null);
		} else {
			Drawable image = getResources().getDrawable(
					R.drawable.attention_not_select);
			image.setBounds(0, 0, image.getMinimumWidth(),
					image.getMinimumHeight());
			collectText.setCompoundDrawables(image, null, null, null);
		}
	}

	private void bindData() {

		// The bottom bar is hidden when there is no tripId or interaction is off. Comment and like
		// respond to taps only when commentEnabled is empty or "true"; otherwise they just show
		// counts.
		if (TextUtils.isEmpty(travelList.tripId) || !interactive) {
			bottomLayout.setVisibility(View.GONE);
		} else {
			if (TextUtils.isEmpty(commentEnabled)
					|| "true".equals(commentEnabled)) {
				commentText.setOnClickListener(this);
				collectText.setOnClickListener(this);
			}
		}

		if("travelDetails".equals(sourceType)){
			topLayout.setVisibility(View.GONE);
		}

		// For the photo wall the like flag comes from the activity's picList entry at position;
		// for trip details it comes from imgPath. If the list is missing or empty, liked keeps its
		// constructor value.
		if("photowall".equals(sourceType) && activity != null && activity.picList != null && activity.picList.size() > 0 && activity.picList.get(position) != null){
			liked = "Y".equals(activity.picList.get(position).didLike);
		}else if("travelDetails".equals(sourceType) && activity != null && activity.tripDays != null && activity.tripDays.size() > 0){
			resolveLikeState();
		}

		updateLikeIcon();

		if ("travelDetails".equals(sourceType)) {
			Image image = new Image();
			image.imgUrl = travelList.imgUrl;
			image.localPath = travelList.localPath;
			TravelUtils.loadImage(photoView, image, 2);
		} else {
			TravelUtils.loadImage(photoView, new Image(travelList.imgUrl, ""), 2);
		}

		// A memo that is empty after trimming hides the description.
		if(TextUtils.isEmpty(travelList.memo.trim())){
			describeText.setVisibility(View.GONE);
		}else{
			describeText.setText(travelList.memo.trim());
		}
		titleText.setText(travelList.tripTitle);
		// Counts are shown as raw strings here, while a successful like shows the value passed
		// through TravelUtils.formatCount.
		collectText
		.setText(TextUtils.isEmpty(travelList.praiseCount) ? "0"
				: travelList.praiseCount);
		commentText
		.setText(TextUtils.isEmpty(travelList.commentCount) ? "0"
				: travelList.commentCount);
	}
}
