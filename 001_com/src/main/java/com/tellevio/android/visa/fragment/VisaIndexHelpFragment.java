/*
 * Shows one help entry. onCreate reads the title and content from the fragment arguments under
 * title_name and index_content and builds an action bar titled with it. onCreateView then inflates
 * the layout and places the content in its text view.
 */
package com.tellevio.android.visa.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.util.LogUtil;

/**
 * 签证首页帮助信息详情Fragment
 *
 */
public class VisaIndexHelpFragment extends LvmmBaseFragment {

    private View rootView;
    //拿到页面传递的参数
    private Bundle arguments;
    private String title,content;
    private ActionBarView actionBar;
    private TextView contentView;

    public VisaIndexHelpFragment(){
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readArguments must run first, because initActionBar sets the bar title from the title
        // field.
        readArguments();
        initActionBar();
    }

    /**
     * read Arguments
     */
    private void readArguments(){
        arguments = this.getArguments();
        // Without arguments, title and content stay null, and both the bar title and the body show
        // empty.
        if(arguments!=null){
            title = arguments.getString("title_name");
            content = arguments.getString("index_content");
            LogUtil.debug("VisaIndexHelpFragment actionBarTitle content:"+title);
            if (title!=null && content==null){
            }
        }
    }

    /**
     * 初始化actionBar
     */
    private void initActionBar() {
        // Back finishes the host activity; the right-hand view is made invisible but keeps its
        // space.
        actionBar = new ActionBarView((LvmmBaseActivity)getActivity(), true);
        actionBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        actionBar.getTitleView().setText(title);
        actionBar.getRightView().setVisibility(View.INVISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.visa_index_help, null);
        initContentView();
        return rootView;
    }

    /**
     * Uses the content read in onCreate, which runs before onCreateView.
     */
    private void initContentView() {
        contentView = (TextView) rootView.findViewById(R.id.visa_help_content);
        contentView.setText(content);
    }
}
