/*
 * Shows the comments on one object of a trip and lets the user add and delete them. It reads its
 * identifiers from the fragment arguments and fetches comments 15 per page. After each first-page
 * response it fetches up to 6 likes to fill a list header. Every network result for the list,
 * likes, create and remove goes through onResponse or onRequestError, which branch on the
 * request's method string. The shared fields pageIndex, comments and commentCount drive paging and
 * the adapter. On exit, finishWithResult hands the new count back with result code 400 when it
 * changed or a login was requested.
 */
package com.alsaria.travelnote.fuck.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.adapter.CommentAdapter;
import com.alsaria.travelnote.fuck.bean.TravelJson;
import com.alsaria.travelnote.fuck.bean.TravelList;
import com.alsaria.travelnote.fuck.fragment.base.BaseTravelFragment;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.alsaria.travelnote.fuck.view.TravelDetailiInfoCommentHeader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TravelDetailiInfoCommentFragmentFragment extends
        BaseTravelFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView listView;

    private EditText commentInput;
    private LinearLayout editLayout;
    /**
     * This is the page sent with the next list request. While it is 1, the next list response
     * replaces the list instead of appending; each successful list response then increments it.
     */
    private int pageIndex = 1;
    private String objectId;
    private String tripId;
    private String objectType;
    private TravelDetailiInfoCommentHeader headerView;
    private String imageUrl, imageMemo, praiseCount;
    /**
     * This list is shared with the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than being replaced.
     */
    private List<TravelList> comments = new ArrayList<TravelList>();
    private List<TravelList> likeList = new ArrayList<TravelList>();
    private CommentAdapter commentAdapter;
    private TextView sendView, removeView;
    /**
     * Holds the index in comments of the pending delete. removeComment sets it and the remove
     * response reads it.
     */
    private int removePosition = -1;
    public String commentCount;
    public View rootView;
    /**
     * Set when sending redirects to login. onResume clears it if the user came back still logged
     * out. It is reported as isLoadTravelDetails in the result.
     */
    public boolean loginRequested = false;
    /**
     * "-1" means no position argument was passed; any other value is returned in the result
     * bundle.
     */
    public String position = "-1";

    /**
     * The count as it stood on opening. finishWithResult compares it with commentCount to decide
     * whether to set a result.
     */
    public String initialCommentCount;

    public String segmentPath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.layoutInflater = inflater;
        // The layout is inflated without a parent and kept in rootView; it is attached in
        // onViewCreated through addContent.
        rootView = inflater.inflate(R.layout.microtravel_detaili_info_comment_fragment_fragment, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        addContent(rootView);

        // initViews must come first, because initArguments ends with a list request whose response
        // uses listView, editLayout and commentInput.
        initViews();

        initArguments();

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A login that was requested but did not happen is forgotten, so returning alone does not
        // trigger a reload result.
        if (loginRequested && !UserManager.isLoggedIn(getActivity())) {
            loginRequested = false;
        }
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        // Without arguments there is nothing to load, so the host activity is closed.
        if (bundle == null) {
            getActivity().finish();
            return;
        }
        String title = bundle.getString("title");
        objectId = bundle.getString("objectId");
        tripId = bundle.getString("tripId");

        String commentCountTemp = bundle.getString("commentCount");
        // An empty count becomes "0", so the Integer.parseInt calls in the create and remove
        // branches always get a number to parse.
        commentCount = TextUtils.isEmpty(commentCountTemp) ? "0"
                : commentCountTemp;
        initialCommentCount = commentCount;

        segmentPath = bundle.getString("segmentPath");
        objectType = bundle.getString("objectType");
        imageUrl = bundle.getString("imageUrl");
        imageMemo = bundle.getString("imageMemo");
        praiseCount = bundle.getString("praiseCount");
        String tempPosition = bundle.getString("position");
        if (!TextUtils.isEmpty(tempPosition)) {
            position = tempPosition;
        }

        ((LvmmBaseActivity) getActivity()).getSupportActionBar().show();
        // The back icon goes through finishWithResult, so the caller hears about count changes
        // before the activity closes.
        final ActionBarView actionBar = new ActionBarView((LvmmBaseActivity) getActivity(), true);

        actionBar.showIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finishWithResult();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The filter is set before the title text, so titles longer than 8 characters are cut to
        // 8.
        actionBar.showTitle().setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
        actionBar.showTitle().setText(title);
        actionBar.showMenuOne().setVisibility(View.INVISIBLE);

        // The first page is loaded through loadingLayout, unlike the refresh requests.
        requestCommentList(true);
    }

    public void finishWithResult() {
        // A result is set only if comments were added or removed, or a login was requested. For
        // example, opening with "3", adding one and deleting one leaves "3", so no result is set.
        if (!initialCommentCount.equals(commentCount) || loginRequested) {
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("changeCommentCount", commentCount);
            bundle.putString("segmentPath", segmentPath);
            bundle.putBoolean("isLoadTravelDetails", loginRequested);
            if (!"-1".equals(position)) {
                bundle.putString("position", position);
            }

            data.putExtras(bundle);
            getActivity().setResult(400, data);
        }

        // The keyboard is hidden only when a focused view with a window token exists.
        if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getApplicationWindowToken() != null) {
            ((InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        getActivity().finish();
    }


    /**
     * This always asks for page 1 with 6 entries and an objectType of "segment", whatever
     * objectType the fragment was given.
     */
    private void requestLikeList(boolean loading) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("objectId", objectId);
        params.addParam("objectType", "segment");
        params.addParam("pageIndex", "1");
        params.addParam("pageSize", "6");

        // With loading set, the request runs through the base class's loadingLayout; otherwise it
        // goes straight to ApiProvider. Both paths forward to the same handlers.
        if (loading) {
            loadingLayout.fetchData(Urls.UrlEnum.TRIP_LIKE_LIST, params,
                    new ApiCallback() {
                        @Override
                        public void onSuccess(String response) {
                            AppLogger.logInfo("requestRemainOperateNum:" + response);
                            onResponse(response, Urls.UrlEnum.TRIP_LIKE_LIST
                                    .getMethod());
                        }

                        @Override
                        public void onFailure(int id, Throwable error) {
                            onRequestError(error, Urls.UrlEnum.TRIP_LIKE_LIST
                                    .getMethod());
                        }
                    });
        } else {
            ApiProvider.request(getActivity(), Urls.UrlEnum.TRIP_LIKE_LIST,
                    params, new ApiCallback() {
                        @Override
                        public void onSuccess(String response) {
                            AppLogger.logInfo("requestRemainOperateNum:" + response);
                            onResponse(response, Urls.UrlEnum.TRIP_LIKE_LIST
                                    .getMethod());
                        }

                        @Override
                        public void onFailure(int id, Throwable error) {
                            onRequestError(error, Urls.UrlEnum.TRIP_LIKE_LIST
                                    .getMethod());
                        }
                    });
        }
    }

    /**
     * This sends the current pageIndex with 15 comments per page. It does not change pageIndex;
     * onResponse advances it.
     */
    private void requestCommentList(boolean loading) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("objectType", objectType);
        params.addParam("tripId", tripId);
        params.addParam("objectId", objectId);
        params.addIntParam("pageIndex", pageIndex);
        params.addIntParam("pageSize", 15);

        if (loading) {
            loadingLayout.fetchData(
                    Urls.UrlEnum.TRIP_COMMENT_LIST,
                    params,
                    new ApiCallback() {
                        @Override
                        public void onSuccess(String response) {
                            AppLogger.logInfo("requestRemainOperateNum:" + response);
                            onResponse(response,
                                    Urls.UrlEnum.TRIP_COMMENT_LIST.getMethod());
                        }

                        @Override
                        public void onFailure(int id, Throwable error) {
                            onRequestError(error,
                                    Urls.UrlEnum.TRIP_COMMENT_LIST.getMethod());
                        }
                    });
        } else {
            ApiProvider.request(
                    getActivity(),
                    Urls.UrlEnum.TRIP_COMMENT_LIST,
                    params,
                    new ApiCallback() {
                        @Override
                        public void onSuccess(String response) {
                            AppLogger.logInfo("requestRemainOperateNum:" + response);
                            onResponse(response,
                                    Urls.UrlEnum.TRIP_COMMENT_LIST.getMethod());
                        }

                        @Override
                        public void onFailure(int id, Throwable error) {
                            onRequestError(error,
                                    Urls.UrlEnum.TRIP_COMMENT_LIST.getMethod());
                        }
                    });
        }
    }

    public void onResponse(String responseString,
                           String method) {
        if (Urls.UrlEnum.TRIP_COMMENT_LIST.getMethod().equals(method)) {
            TravelJson travelDetailJson = new Gson().fromJson(responseString, TravelJson.class);
            // Page 1 comes from the first load or a pull-down. The header is hidden and collapsed
            // with a negative top padding equal to its height, and the old comments are dropped so
            // the new page replaces them.
            if (pageIndex == 1) {
                if (headerView != null && headerView.getVisibility() == View.VISIBLE) {
                    headerView.setVisibility(View.GONE);
                    headerView.setPadding(0, -headerView.getHeight(), 0, 0);
                }
                comments.clear();
            }
            if (pageIndex == 1) {
                // The like list for the header is requested only after a first-page list response,
                // whether or not that response parsed as successful.
                requestLikeList(false);
            }
            // Success requires code 1 and non-null data. Only then is the edit bar shown and
            // pageIndex advanced.
            if (travelDetailJson != null && travelDetailJson.code == 1 && travelDetailJson.data != null) {
                editLayout.setVisibility(View.VISIBLE);
                if (travelDetailJson.data.list != null
                        && travelDetailJson.data.list.size() > 0) {
                    commentInput.setVisibility(View.VISIBLE);
                    // The comment total is written into the first item's likeCount. The create and
                    // remove branches keep that first item's value in step.
                    travelDetailJson.data.list.get(0).likeCount = commentCount;
                    comments.addAll(travelDetailJson.data.list);
                }
                // This runs after any successful response, even an empty page. For example, after
                // page 1 succeeds pageIndex is 2, so the next pull-up asks for page 2.
                pageIndex++;

                // Only the exact string "true" keeps paging open; a missing or other value marks
                // the list as having no more data.
                if (!TextUtils.isEmpty(travelDetailJson.data.hasNext) && "true".equals(travelDetailJson.data.hasNext)) {
                    listView.setNoMoreData(false);
                } else {
                    listView.setNoMoreData(true);
                }

            } else {
                commentInput.setVisibility(View.GONE);
            }

            // The first list response creates the header and the adapter. The header is added
            // before setAdapter, the order that ListView on older Android versions requires.
            if (commentAdapter == null) {
                headerView = new TravelDetailiInfoCommentHeader(getActivity());
                listView.getRefreshableView().addHeaderView(headerView);
                commentAdapter = new CommentAdapter(getActivity(), this, comments, 2);
                listView.setAdapter(commentAdapter);
            } else {
                commentAdapter.notifyDataSetChanged();
            }
            listView.onRefreshComplete();
        } else if (Urls.UrlEnum.TRIP_LIKE_LIST.getMethod().equals(method)) {
            TravelJson travelDetailJson = new Gson().fromJson(responseString, TravelJson.class);
            // If the like response fails or has no list, likeList keeps its earlier entries, but
            // the header is still shown.
            if (travelDetailJson != null && travelDetailJson.code == 1 && travelDetailJson.data != null && travelDetailJson.data.list != null) {
                likeList.clear();
                likeList.addAll(travelDetailJson.data.list);
            }
            // The header becomes visible and its padding is reset, undoing the collapse applied by
            // the first-page list response.
            headerView.setVisibility(View.VISIBLE);
            headerView.bindHeader(getActivity(), imageUrl, imageMemo, likeList, praiseCount);
            headerView.setPadding(0, 0, 0, 0);
            commentAdapter.notifyDataSetChanged();
            listView.onRefreshComplete();
        } else if (Urls.UrlEnum.TRAVEL_COMMENT_CREATE.getMethod().equals(method)) {
            dialogDismiss();
            TravelUtils.setClickableAndFocusable(sendView, true);
            // The send button is enabled again before parsing, so a failed submit can be retried.
            TravelJson travelDetailJson = new Gson().fromJson(responseString, TravelJson.class);

            if (travelDetailJson != null && travelDetailJson.code == 1) {
                // The count is parsed and incremented; for example, "4" becomes "5".
                commentCount = String.valueOf(Integer.parseInt(commentCount) + 1);
                TravelList list = new TravelList();
                // The local entry is stamped in whole seconds since the epoch.
                list.createTime = String.valueOf(new Date().getTime() / 1000);
                // The memo is read from the input before it is cleared below. It holds the raw
                // text, not the %20 form that was sent.
                list.memo = commentInput.getText().toString();
                list.comment_id = travelDetailJson.data.commentId;
                list.objectId = objectId;
                list.objectType = objectType;
                list.userImage = UserManager.getLoginData(getActivity()).imageUrl;
                list.userName = UserManager.getLoginData(getActivity()).getName();
                list.userId = UserManager.getLoginData(getActivity()).userId;
                list.likeCount = commentCount;

                // The new comment goes to the top, so index 0 carries the updated count in
                // likeCount.
                comments.add(0, list);
                commentAdapter.notifyDataSetChanged();
                commentInput.setText("");
                Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
            } else {
                ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "提交失败，请重试", 0);
            }
        } else if (Urls.UrlEnum.TRAVEL_COMMENT_REMOVE.getMethod().equals(method)) {
            dialogDismiss();
            TravelJson travelDetailJson = new Gson().fromJson(responseString, TravelJson.class);
            TravelUtils.setClickableAndFocusable(removeView, true);

            if (travelDetailJson != null && travelDetailJson.code == 1) {
                // removePosition was recorded by removeComment. After removal, whichever comment
                // is now first receives the decremented count; an empty list skips that step.
                comments.remove(removePosition);
                commentCount = String.valueOf(Integer.parseInt(commentCount) - 1);

                if (comments.size() > 0) {
                    comments.get(0).likeCount = commentCount;
                }
                commentAdapter.notifyDataSetChanged();
                Toast.makeText(getActivity(), "评论已删除", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "提交失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onRequestError(Throwable error,
                               String method) {
        if (Urls.UrlEnum.TRIP_COMMENT_LIST.getMethod().equals(method)) {
            if (listView != null) {
                listView.onRefreshComplete();
            }
            // A failed first page shows no toast here; only failures while loading later pages do.
            if (pageIndex != 1) {
                ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
            }
        } else if (Urls.UrlEnum.TRAVEL_COMMENT_CREATE.getMethod().equals(method)) {
            dialogDismiss();
            TravelUtils.setClickableAndFocusable(sendView, true);
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
        } else if (Urls.UrlEnum.TRIP_LIKE_LIST.getMethod().equals(method)) {
            // If the like list fails, the header is still shown, with the praise count passed in
            // and whatever likeList already held.
            headerView.setVisibility(View.VISIBLE);
            // If the like list fails, the header is still shown, with the praise count passed in and
            // whatever likeList already held.
            headerView.bindHeader(getActivity(), imageUrl, imageMemo, likeList, praiseCount);
            headerView.setPadding(0, 0, 0, 0);
            commentAdapter.notifyDataSetChanged();
            listView.onRefreshComplete();
        } else if (Urls.UrlEnum.TRAVEL_COMMENT_REMOVE.getMethod().equals(method)) {
            dialogDismiss();
            TravelUtils.setClickableAndFocusable(removeView, true);
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
        }
    }


    private void initViews() {
        commentInput = (EditText) rootView.findViewById(R.id.sub_comment);
        commentInput.addTextChangedListener(commentTextWatcher);
        // Puts the cursor at the end of any existing text.
        commentInput.setSelection(commentInput.length());
        editLayout = (LinearLayout) rootView
                .findViewById(R.id.edit_comment_ll);
        // The edit bar stays hidden until a list response succeeds.
        editLayout.setVisibility(View.GONE);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.sl_listview);
        listView.setOnRefreshListener(this);

        sendView = (TextView) rootView.findViewById(R.id.send);
        sendView.setOnClickListener(sendClickListener);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 1 makes the response clear the list and reload both the comments and the
        // header.
        pageIndex = 1;
        requestCommentList(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up fetches only while more pages exist; otherwise it just ends the refresh
        // indicator.
        if (!listView.isNoMoreData()) {
            requestCommentList(false);
        } else {
            listView.onRefreshComplete();
        }
    }

    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // When the user is not logged in, the login screen opens and loginRequested is set;
            // nothing is submitted.
            if (!UserManager.isLoggedIn(getActivity())) {
                loginRequested = true;
                Intent intent = new Intent();
                SchemaRouter.openSchemaWithIntent(getActivity(), "account/LoginActivity", intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            String content = commentInput.getText().toString();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "请输入点评内容", 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The 150 limit is measured with StringUtils.getCharCount, not String.length, and
            // matches the limit the text watcher enforces.
            if (StringUtils.getCharCount(content) > 150) {
                ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "评论超过150个字限度", 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            submitComment();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void submitComment() {
        // The send button stays disabled until the create request's response or failure enables it
        // again.
        TravelUtils.setClickableAndFocusable(sendView, false);
        dialogShow();

        HttpRequestParams params = new HttpRequestParams();
        params.addParam("objectType", objectType);
        params.addParam("tripId", tripId);
        params.addParam("objectId", objectId);
        // Spaces in the content are replaced with "%20" before sending.
        params.addParam("content", commentInput.getText().toString().replaceAll(" ", "%20"));
        params.addParam("username", UserManager.getLoginData(getActivity()).getName());
        ApiProvider.request(getActivity(), Urls.UrlEnum.TRAVEL_COMMENT_CREATE, params, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                onResponse(response, Urls.UrlEnum.TRAVEL_COMMENT_CREATE
                        .getMethod());
            }

            @Override
            public void onFailure(int id, Throwable error) {
                onRequestError(error,
                        Urls.UrlEnum.TRAVEL_COMMENT_CREATE.getMethod());
            }
        });
    }

    /**
     * position is an index into comments, kept in removePosition for the response. The tapped view
     * stays disabled until the request finishes.
     */
    public void removeComment(String commentId, TextView textView, int position) {
        this.dialogShow();
        removeView = textView;
        TravelUtils.setClickableAndFocusable(removeView, false);
        removePosition = position;

        HttpRequestParams params = new HttpRequestParams();
        params.addParam("commentId", commentId);

        ApiProvider.request(getActivity(), Urls.UrlEnum.TRAVEL_COMMENT_REMOVE, params, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                onResponse(response, Urls.UrlEnum.TRAVEL_COMMENT_REMOVE
                        .getMethod());
            }

            @Override
            public void onFailure(int id, Throwable error) {
                onRequestError(error,
                        Urls.UrlEnum.TRAVEL_COMMENT_REMOVE.getMethod());
            }
        });
    }



    private TextWatcher commentTextWatcher = new TextWatcher() {
        // These hold the cursor range captured at the start of afterTextChanged and adjusted as
        // characters are deleted.
        private int selectionStart, selectionEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = commentInput.getSelectionStart();
            selectionEnd = commentInput.getSelectionEnd();
            // The watcher removes itself while it edits s, so its own deletions do not call
            // afterTextChanged again. It is added back at the end.
            commentInput.removeTextChangedListener(commentTextWatcher);
            // While the text is over 150, one character just before the cursor is deleted per
            // pass, moving the cursor back each time. For example, typing a 151st character at the
            // end deletes that character. The toast repeats on every pass.
            while (StringUtils.getCharCount(commentInput.getText().toString()) > 150) {
                s.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;

                ToastUtils.showToast(getActivity(),
                        R.drawable.comm_face_fail, "评论超过150个字限度", 0);
            }

            // chars is read once, before these deletions. Each character that fails
            // isValidXmlChar is deleted, walking from the end so earlier indices stay valid.
            char[] chars = commentInput.getText().toString().toCharArray();
            for (int i = chars.length - 1; i >= 0; i--) {
                if (!TravelUtils.isValidXmlChar(chars[i])) {
                    s.delete(i, i + 1);
                    if (i < selectionStart) selectionStart--;
                    if (i < selectionEnd) selectionEnd--;

                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "不支持此输入类型", 0);
                }
            }


            // Only the adjusted start is used, so any selection collapses to a cursor at
            // selectionStart.
            commentInput.setSelection(selectionStart);
            commentInput.addTextChangedListener(commentTextWatcher);
        }
    };
}
