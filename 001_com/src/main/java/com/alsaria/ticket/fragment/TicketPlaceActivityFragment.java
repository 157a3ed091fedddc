/*
 * Shows the details of one limited-time activity passed under "ticket_activity_detail". onCreate
 * sets the action bar title to the activity theme and hides the right action. onCreateView only
 * finds the views. onActivityCreated fills the title, the date range, the description and one
 * image. Each field is written only when its value is present, so the layout's defaults remain
 * otherwise.
 */
package com.alsaria.ticket.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.resource.base.ClientImageBaseVo;
import com.alsaria.resource.ticket.ClientProdActivityVo;
import com.alsaria.ticket.R;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 门票限时优惠信息
 */
public class TicketPlaceActivityFragment extends LvmmBaseFragment {
    private ClientProdActivityVo activity;
    private TextView titleView, timeView, contentView;
    private ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (ClientProdActivityVo) getArguments().getSerializable("ticket_activity_detail");
        // The right view is made INVISIBLE rather than GONE, so it keeps its space in the bar.
        ActionBarView barView = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        barView.getTitleView().setText(activity.getActTheme());
        barView.setup();
        barView.getRightView().setVisibility(View.INVISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ticket_place_activity_fragment, null);
        titleView = (TextView) view.findViewById(R.id.title_view);
        timeView = (TextView) view.findViewById(R.id.time_view);
        contentView = (TextView) view.findViewById(R.id.content_view);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!StringUtils.isEmpty(activity.getActTheme())) {
            titleView.setText(activity.getActTheme());
        }
        // The range is shown only when both ends are present. Each end is cut to its first 10
        // characters, so a longer timestamp keeps just that prefix before the two are joined
        // around "到".
        if (!StringUtils.isEmpty(activity.getStartTime()) && !StringUtils.isEmpty(activity.getEndTime())) {
            String startTime = activity.getStartTime();
            if (startTime.length() > 10) {
                startTime = startTime.substring(0, 10);
            }
            String endTime = activity.getEndTime();
            if (endTime.length() > 10) {
                endTime = endTime.substring(0, 10);
            }
            String text = String.format("%s到%s", startTime, endTime);
            timeView.setText(text);
        }

        if (!StringUtils.isEmpty(activity.getActDesc())) {
            contentView.setText(activity.getActDesc());
        }
        // Uses the first entry with a non-empty compressed URL. If every entry's URL is empty, the
        // loader is still called with the starting value, and the view stays visible. The view is
        // hidden only when the list is null or empty.
        if (activity.getImageList() != null && activity.getImageList().size() > 0) {
            String imageUrl = "";
            for (ClientImageBaseVo image : activity.getImageList()) {
                if (!StringUtils.isEmpty(image.getCompressPicUrl())) {
                    imageUrl = image.getCompressPicUrl();
                    break;
                }
            }
            ImageLoader.displayImage(imageUrl, imageView, Integer.valueOf(R.drawable.coverdefault_180));
        } else {
            imageView.setVisibility(View.GONE);
        }

    }
}
