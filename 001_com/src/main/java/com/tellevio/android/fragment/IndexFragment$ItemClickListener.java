package com.tellevio.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.tellevio.android.Utils.HttpUtils;
import com.tellevio.android.Utils.M;
import com.tellevio.android.Utils.S;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.activity.WebViewIndexActivity;
import com.tellevio.android.adapter.IndexFocusListAdapter;
import com.tellevio.android.model.FocusPageInfo$FocusInfo;

/**
 * 首页点击事件处理	
 *
 */
public class IndexFragment$ItemClickListener implements View.OnClickListener{

        private BaseAdapter adapter;
        private int position;
        private Context context;
        public IndexFragment$ItemClickListener(Context con, BaseAdapter adapter, int position){
            super();
            this.adapter = adapter;
            this.position = position;
            context = con;
        }

        @Override
        public void onClick(View v)
        {
            // The event tag is position + 5, zero-padded to two digits: position 0 gives "H005"
            // and position 7 gives "H012".
            String pos = Integer.toString(position+5);
            if(position+5 < 10){
                pos="0"+pos;
            }
            M.e(context, "H0"+pos);
            S.p("position:" + Integer.toString(position));
            S.p("str:" + Integer.toString(position));
            FocusPageInfo$FocusInfo info = ((IndexFocusListAdapter)adapter).getFocusInfo(position);

            Intent intent = new Intent();
            intent.setClass(context, WebViewIndexActivity.class);
            Bundle b = new Bundle();
            String url = info.url;
            // If the URL already has a query, the urlRight text is appended as is. Otherwise its
            // first character is dropped and "?" is put in front, so "&a=1" becomes "?a=1".
            // Nothing is added when the text is null or empty.
            if(url.contains("?"))
                url += HttpUtils.getInstance().urlRight("");
            else{
                String right = HttpUtils.getInstance().urlRight("");
                if(!StringUtils.equalsNullOrEmpty(right)) url += "?" + right.substring(1);
            }
            b.putString("title", info.recommendTitle);
            b.putString("url", url);
            
            intent.putExtras(b);
            context.startActivity(intent);
        }

}
