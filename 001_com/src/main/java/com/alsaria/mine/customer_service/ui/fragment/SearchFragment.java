/*
 * Drives a question search screen: each edit of the search box, and the keyboard's search key,
 * trims the text and either asks SearchPresenter to search or, when it is blank, falls back to an
 * empty suggestion list. The presenter answers through the SearchResultView callbacks:
 * showKeywords fills the suggestion list, showAnswers fills the question list, and showLoading and
 * showError drive the LoadingLayout. Both lists share one RecyclerView, and whichever callback
 * runs last swaps its adapter in. Tapping a suggestion goes back to the presenter, tapping a
 * question opens its detail screen, and the tail of an error message links to the feedback screen.
 */
package com.alsaria.mine.customer_service.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.mine.R;
import com.alsaria.mine.about.ui.activity.MoreFeedBackActivity;
import com.alsaria.mine.customer_service.bean.QuestionDetailBean;
import com.alsaria.mine.customer_service.bean.SearchResultModel;
import com.alsaria.mine.customer_service.presenter.SearchPresenter;
import com.alsaria.mine.customer_service.ui.feedback.SearchResultView;
import com.alsaria.mine.customer_service.ui.activity.QuestionDetailActivity;
import com.alsaria.mine.customer_service.ui.adapter.base.CommonAdapterForRecycleView;
import com.alsaria.mine.customer_service.ui.listener.OnItemClickListener;
import com.alsaria.mine.customer_service.ui.viewholder.ViewHolderForRecyclerView;
import com.alsaria.mine.customer_service.ui.widget.NoUnderlineClickableSpan;
import com.alsaria.mine.customer_service.util.HighlightSpanBuilder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索问题
 */
public class SearchFragment extends MineBaseFragment implements SearchResultView {


    private EditText searchEditText;
    private RecyclerView resultRecyclerView;

    private SearchPresenter presenter;

    /**
     * Suggestions shown by keywordAdapter; showKeywords refills this same list object in place
     * rather than replacing it.
     */
    private List<SearchResultModel.KeywordResult> keywords;
    private CommonAdapterForRecycleView<SearchResultModel.KeywordResult> keywordAdapter;

    /**
     * Question results shown by questionAdapter; showAnswers refills this same list object in
     * place.
     */
    private List<QuestionDetailBean.Data> questions;
    private CommonAdapterForRecycleView<QuestionDetailBean.Data> questionAdapter;

    /**
     * Visible only while question results are on screen and hidden while suggestions are shown.
     */
    private TextView resultTitle;

    /**
     * Both icons are loaded once, with bounds set by loadDrawable; clearIcon sits at the right of
     * the search box only while it holds non-blank text.
     */
    private Drawable clearIcon;
    private Drawable searchIcon;

    private LoadingLayout loadingLayout;
    /**
     * Opens the feedback screen when the highlighted tail of an error message is tapped.
     */
    private NoUnderlineClickableSpan feedbackSpan;

    /**
     * The term from the latest showAnswers call; the question adapter colors it inside each
     * result.
     */
    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initView must run first, because setupRecyclerView uses the RecyclerView that initView
        // looks up.
        initView(savedInstanceState);
        setupRecyclerView();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        final ActionBarView actionBar = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        actionBar.showIcon();
        actionBar.showTitle().setText("");
        actionBar.showMenuOne().setVisibility(View.INVISIBLE);

        searchEditText = (EditText) contentView.findViewById(R.id.et_search);
        TextView cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        resultRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_relate);
        // The watcher calls search() on every text change, so each keystroke either starts a new
        // query or clears the list.
        searchEditText.addTextChangedListener(new SearchTextWatcher());
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setOnTouchListener(new ClearIconTouchListener());
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // setImeOptions makes the keyboard show a search key, and pressing it searches
                // again with the current text; returning true consumes that action, while other
                // actions return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        resultTitle = (TextView)contentView.findViewById(R.id.tv_result_title);
        cancel.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Cancel closes the whole hosting activity, not just this fragment.
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        loadingLayout = (LoadingLayout) contentView.findViewById(R.id.loading);
        clearIcon = loadDrawable(R.drawable.mine_delete);
        searchIcon = loadDrawable(R.drawable.mine_search_icon);

        feedbackSpan = new NoUnderlineClickableSpan() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getActivity(), MoreFeedBackActivity.class);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        };
    }

    private void setupRecyclerView() {
        // The null checks keep the presenter, lists and adapters from an earlier call, so a
        // rebuilt view only gets a new layout manager and animator and reuses everything else.
        if(presenter == null) {
            presenter = new SearchPresenter(this);
        }

        if(keywords == null) {
            keywords = new ArrayList<>();
        }

        resultRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        resultRecyclerView.setHasFixedSize(true);
        resultRecyclerView.setItemAnimator(new DefaultItemAnimator());

        if(keywordAdapter == null) {
            keywordAdapter = new CommonAdapterForRecycleView<SearchResultModel.KeywordResult>(keywords, R.layout.search_prompt_item) {
                @Override
                public void bindData(ViewHolderForRecyclerView holder, SearchResultModel.KeywordResult result) {
                    holder.setText(R.id.tv_prompt, result.keyword);

                    // The count text is set in both branches because holders are reused, and
                    // skipping it for a zero count would leave an earlier item's count on screen.
                    if(result.count > 0) {
                        holder.setText(R.id.tv_prompt_count, String.valueOf(result.count) + "");
                    }else {
                        holder.setText(R.id.tv_prompt_count, "");
                    }
                }
            };

            keywordAdapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The tapped suggestion's keyword and position go back to the presenter
                    // instead of starting a search here.
                    presenter.openKeywordLibs(keywords.get(position).keyword, position);
                }
            });
        }
        // Suggestions are the initial content; showAnswers swaps in questionAdapter later.
        resultRecyclerView.setAdapter(keywordAdapter);


        if(questions == null) {
            questions = new ArrayList<>();
        }
        if(questionAdapter == null) {
            questionAdapter = new CommonAdapterForRecycleView<QuestionDetailBean.Data>(questions, R.layout.search_result_item) {
                @Override
                public void bindData(ViewHolderForRecyclerView holder, QuestionDetailBean.Data data) {
                    // keyword stays null until the first showAnswers call.
                    if(keyword == null) {
                        keyword = "";
                    }

                    // Only the first occurrence is colored. Example: keyword "ab" in question
                    // "xabab" gives index 1 and end 3, so characters 1 and 2 are colored. If the
                    // keyword is absent, both ends fall back to 0, which gives a zero-length span
                    // that colors nothing.
                    int keywordIndex = data.question.indexOf(keyword);
                    int keywordEnd = -1;
                    if(keywordIndex != -1) {
                        keywordEnd = keywordIndex + keyword.length();
                    }
                    keywordIndex = keywordIndex == -1 ? 0 : keywordIndex;
                    keywordEnd = keywordEnd == -1 ? 0 : keywordEnd;

                    SpannableString spannableString = new SpannableString(data.question);
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.lvmamacolor)), keywordIndex, keywordEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView)holder.findView(R.id.tv_result)).setText(spannableString);
                }
            };

            questionAdapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                    // Passes the id of the tapped question to the detail screen.
                    intent.putExtra("", questions.get(position).id);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void showKeywords(List<SearchResultModel.KeywordResult> keywords) {
        // The list is cleared and then refilled in place; null input leaves it empty, which is how
        // search() shows a blank state.
        this.keywords.clear();
        if (keywords != null) {
            this.keywords.addAll(keywords);
        }
        // setAdapter already rebinds every row, so notifyDataSetChanged is needed only when this
        // adapter is the one already attached.
        if(resultRecyclerView.getAdapter() == keywordAdapter) {
            keywordAdapter.notifyDataSetChanged();
        }else {
            resultRecyclerView.setAdapter(keywordAdapter);
        }
        resultTitle.setVisibility(View.GONE);
        // An empty list lets the page background color show through; a list with any entries gets
        // a white background.
        if(this.keywords.size() == 0) {
            resultRecyclerView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.default_page_bg));
        }else {
            resultRecyclerView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.color_ffffff));
        }
        loadingLayout.hideLoading();
    }

    @Override
    public void showAnswers(String keyword, List<QuestionDetailBean.Data> datas) {
        // This is stored before the adapter refresh because bindData reads it while rebinding the
        // rows.
        this.keyword = keyword;
        questions.clear();
        questions.addAll(datas);
        if(resultRecyclerView.getAdapter() == questionAdapter) {
            questionAdapter.notifyDataSetChanged();
        }else {
            resultRecyclerView.setAdapter(questionAdapter);
        }
        resultTitle.setVisibility(View.VISIBLE);
        if(questions.size() == 0) {
            resultRecyclerView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.default_page_bg));
        }else {
            resultRecyclerView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.color_ffffff));
        }
        loadingLayout.hideLoading();
    }

    @Override
    public void showLoading() {
        loadingLayout.showLoading();
    }

    @Override
    public void showError(String msg) {
        // Empty messages are ignored, so the loading layout keeps whatever it was showing.
        if (TextUtils.isEmpty(msg))return;
        msg = msg +"";
        String message = msg +"";
        // The last four characters of the message become a link to feedbackSpan; for example, in a
        // 10-character message, characters 6 to 9 are linked.
        SpannableString spannableString = HighlightSpanBuilder.highlightText(message, message.length() - 4, message.length(), feedbackSpan);
        loadingLayout.showLinkText(spannableString);
    }

    private void search() {
        String key = searchEditText.getText().toString();
        // Blank input, including input of only spaces, takes the else branch; otherwise the
        // trimmed text is searched and the clear icon appears on the right.
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(key.trim())) {
            presenter.search(context, key.trim());
            searchEditText.setCompoundDrawables(searchIcon, null, clearIcon, null);
        }else {
            searchEditText.setCompoundDrawables(searchIcon, null, null, null);
            // Clearing the suggestions also switches the list back to keywordAdapter and hides the
            // result title.
            showKeywords(null);
        }
    }

    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs for every insertion or deletion, including the setText("") done by the
                // clear icon.
                search();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * Empties the search box when a touch lands on the right-hand compound drawable.
     */
    private class ClearIconTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Index 2 is the right drawable in compound-drawable order (left, top, right, bottom);
            // it is null whenever search() has removed the clear icon.
            Drawable drawable = searchEditText.getCompoundDrawables()[2];
            // The hit area spans the icon's intrinsic width just left of the right padding.
            // Example: with a width of 600, right padding of 20 and an icon 40 wide, a touch with
            // x strictly between 540 and 580 clears the text.
            if (null != drawable) {
                // 显示区域
                if (event.getX() > searchEditText.getWidth()
                        - drawable.getIntrinsicWidth()
                        - searchEditText.getPaddingRight()
                        && event.getX() < searchEditText.getWidth()
                        - searchEditText.getPaddingRight()) {
                    // Setting empty text fires the watcher, whose search() call removes the clear
                    // icon and empties the suggestion list.
                    searchEditText.setText("");
                    resultRecyclerView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.default_page_bg));
                }
            }
            // Returning false lets the EditText handle the touch as usual, such as moving the
            // cursor or taking focus.
            return false;
        }
    }



    private Drawable loadDrawable(int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable != null) {
            // setCompoundDrawables draws each drawable within its own bounds, so the bounds must
            // be set here or the icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }
}
