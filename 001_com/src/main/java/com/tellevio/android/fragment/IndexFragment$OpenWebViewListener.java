package com.tellevio.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tellevio.android.Utils.M;
import com.tellevio.android.activity.WebViewIndexActivity;

/**
 * 通用的打开WebView界面
 */
public class IndexFragment$OpenWebViewListener implements View.OnClickListener{
		final IndexFragment fragment;
        private String url;
        private String title;

        public IndexFragment$OpenWebViewListener(IndexFragment fragment, String title, String url){
        	super();
			this.fragment = fragment;
            this.title = title;
            this.url = url;
        }

        @Override
        public void onClick(View v)
        {
            // The event tag depends on the exact title text: "限时特卖" logs H002 and "热销排行" logs
            // H004. Any other or null title logs nothing, so changing a title in IndexFragment
            // changes tracking.
            if(title!=null){
            if(title.equals("限时特卖")){
                M.e(fragment.getActivity(), "H002");
            }else if(title.equals("热销排行")){
                M.e(fragment.getActivity(), "H004");
            }
            }
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(), WebViewIndexActivity.class);
            Bundle b = new Bundle();
            // Uses the same "title" and "url" keys as ItemClickListener for WebViewIndexActivity.
            b.putString("title", title);
           b.putString("url", url);
            intent.putExtras(b);
            fragment.getActivity().startActivity(intent);
        }
}
