/*
 * Feeds a list whose first row is the view held in headerView and whose remaining rows show focus
 * items with image, title, content and price. Positions are shifted by one: position p maps to
 * focusItems index p-1, and getCount adds one row for the header. Two view types keep the list
 * view from handing the header back for an item row, or the reverse. Each item row gets an
 * ItemClickListener. That listener logs a tracking event derived from the row's position and then
 * opens WebViewIndexActivity with the item's title and URL.
 */
package com.tellevio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.ImageCache;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.base.http.Urls;
import com.tellevio.android.model.FocusPageInfo;

import java.util.ArrayList;
import java.util.List;
import android.content.Intent;
import android.os.Bundle;
import com.tellevio.android.Utils.M;
import com.tellevio.android.Utils.S;
import com.tellevio.android.activity.WebViewIndexActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class V5IndexFocusListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty, so getCount is 1 (the header alone) until items are added.
     */
    private List<FocusPageInfo.FocusInfo> focusItems = new ArrayList<FocusPageInfo.FocusInfo>();
    /**
     * Returned as is for position 0 in both branches of getView. It is never inflated or bound
     * here.
     */
    private View headerView;

    @Override
    public Object getItem(int position) {
        return getFocusInfo(position);
    }

    public V5IndexFocusListAdapter(Context context){
        this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header at position 0 and type 1 is every item row. Both values must stay
        // within 0..getViewTypeCount()-1.
        if(position == 0)
            return 0;
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // Adds one row for the header, so three items give a count of 4.
        return focusItems.size() + 1;
    }

    public FocusPageInfo.FocusInfo getFocusInfo(int position){
        // The header position has no item and yields null, which getView relies on to skip
        // binding.
        if(position == 0)
            return null;
        // Undoes the header offset, so position 3 reads focusItems index 2.
        return focusItems.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        int type = getItemViewType(position);
        FocusViewHolder holder = null;
        FocusPageInfo.FocusInfo focusInfo = getFocusInfo(position);
        if(convertView == null){
            if(type == 0){
            	
                // For the header type, holder stays null. The binding step below is still skipped
                // because focusInfo is null at position 0.
                convertView = headerView;
            }
            else if(type == 1){
                convertView = inflater.inflate(R.layout.v5_index_focus_item, null);
                holder = new FocusViewHolder();
                holder.imageView = (ImageView)convertView.findViewById(R.id.focus_image);
                holder.titleText = (TextView)convertView.findViewById(R.id.focus_title_text);
                holder.contentText = (TextView)convertView.findViewById(R.id.focus_content_text);
                holder.priceText = (TextView)convertView.findViewById(R.id.focus_price_text);
                convertView.setTag(holder);
                // The listener captures this row's position, which it later turns into an event
                // code and an item lookup.
                convertView.setOnClickListener(new ItemClickListener(context, this, position));
            }
        }
        else{
            if(type == 0)
                convertView = headerView;
            else if(type == 1){
                // A recycled type-1 view without a holder tag is discarded and a fresh row is
                // inflated in its place. Otherwise its holder is reused.
                if(convertView.getTag() != null)
                    holder = (FocusViewHolder)convertView.getTag();
                else{
                    convertView = inflater.inflate(R.layout.v5_index_focus_item, null);
                    holder = new FocusViewHolder();
                    holder.imageView = (ImageView)convertView.findViewById(R.id.focus_image);
                    holder.titleText = (TextView)convertView.findViewById(R.id.focus_title_text);
                    holder.priceText = (TextView)convertView.findViewById(R.id.focus_price_text);
                    holder.contentText = (TextView)convertView.findViewById(R.id.focus_content_text);
                    convertView.setTag(holder);
                }
                // The listener is replaced on every bind, so a recycled row opens the item now at
                // its position rather than the one it showed before.
                convertView.setOnClickListener(new ItemClickListener(context, this, position));
            }
        }
        if(focusInfo != null){
            holder.titleText.setText(focusInfo.recommendTitle);
            holder.priceText.setText("10");
            holder.contentText.setText(focusInfo.recommendContent);
            // A relative image path gets Urls.IMAGE_URL_PREFIX in front of it. A value starting
            // with "http", which also covers https, is used unchanged.
            String imageUrl = Urls.IMAGE_URL_PREFIX + focusInfo.recommendImageUrl;
            if(!StringUtils.isEmpty(focusInfo.recommendImageUrl) && focusInfo.recommendImageUrl.startsWith("http")){
                imageUrl = focusInfo.recommendImageUrl;
            }
            ImageCache.displayImage(imageUrl, holder.imageView, R.drawable.default_img);
        }
        return convertView;
    }

	static class FocusViewHolder {
		ImageView imageView;
		TextView titleText;
		TextView contentText;
		TextView priceText;
	}

    /**
     * Click handler for an item row. It keeps the adapter as a plain BaseAdapter and casts it back
     * to V5IndexFocusListAdapter to look up the item, so it only works with that adapter.
     */
    public static class ItemClickListener implements View.OnClickListener {

        private Context context;
        private BaseAdapter adapter;
        private int position;


        public ItemClickListener(Context context, BaseAdapter adapter,
                int position) {
            this.adapter = adapter;
            this.position = position;
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            NBSEventTrace.onClickEvent(view);
            // The event number is the position plus 5, zero-padded to two digits. Position 1 gives
            // "06" and the event "H006"; position 7 gives 12 and "H012".
            String str = Integer.toString(5 + this.position);
            if (5 + this.position < 10)
                str = "0" + str;
            M.trackEvent(this.context, "H0" + str);
            S.log("position:" + Integer.toString(position));
            S.log("str:" + Integer.toString(position));
            // Looks the item up at click time, so the result reflects whatever focusItems holds at
            // that position when the tap happens.
            FocusPageInfo.FocusInfo focusInfo = ((V5IndexFocusListAdapter) this.adapter)
                    .getFocusInfo(this.position);
            Intent intent = new Intent();
            intent.setClass(this.context, WebViewIndexActivity.class);
            Bundle bundle = new Bundle();
            String url = focusInfo.url;
            bundle.putString("title", focusInfo.recommendTitle);
            // Title and URL travel to the activity in a Bundle under the keys "title" and "url".
            bundle.putString("url", url);
            intent.putExtras(bundle);
            this.context.startActivity(intent);
            // A second event, A024, records the item title after the activity has been started.
            M.trackEvent(this.context, "A024", focusInfo.recommendTitle);
        }
    }
}
