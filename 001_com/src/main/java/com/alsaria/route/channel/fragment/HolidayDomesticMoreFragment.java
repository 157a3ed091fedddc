/*
 * Shows every keyword entry handed over by the domestic page in a grid, and opens the holiday
 * search list for a tapped keyword. onCreate reads the Datas object from the host activity's
 * intent and builds the adapter, then onCreateView inflates the layout and attaches that adapter
 * to the grid, so the adapter already exists by then. The infos list backs both the adapter and
 * the click handler, so a grid position maps straight to a list entry.
 */
package com.alsaria.route.channel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.router.ActivityRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.statistic.cm.CmTracker;
import com.alsaria.android.foundation.statistic.cm.CmViews;
import com.alsaria.android.foundation.uikit.adapter.CommonAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.base.view.adapterview.LineGridView;
import com.alsaria.route.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 国内旅游——更多
 */
public class HolidayDomesticMoreFragment extends LvmmBaseFragment {
    private CommonAdapter adapter;
    private LineGridView gridView;
    private List<CrumbInfoModel.Info> infos;
    private CrumbInfoModel.Datas datas;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdapter();
        CmTracker.trackPageView(getActivity(), CmViews.HOLIDAYDOMESTIC_MOREFRAG);
    }

    private void initAdapter() {
        // 数据由国内游页面通过 bundle 传入
        datas = (CrumbInfoModel.Datas) getActivity().getIntent().getBundleExtra("bundle").getSerializable("keyword");
        // Expects the intent to carry a bundle under "bundle" holding a serializable Datas under
        // "keyword"; if either is absent, these calls throw a NullPointerException.
        infos = datas.getInfos();
        adapter = new CommonAdapter<CrumbInfoModel.Info>(getContext(), infos, R.layout.holiday_ticket_middle_gridview_item) {
            @Override
            public void convert(CommonViewHolder holder, int position, CrumbInfoModel.Info info) {
                if (info != null) {
                    // The tag shows only when back_word3 is non-empty; the first cell gets the
                    // winner icon background and every other cell gets the cone shape.
                    holder.setText(R.id.tag, !TextUtils.isEmpty(info.getBack_word3()) ? info.getBack_word3() : "")
                            .setVisible(R.id.tag, !TextUtils.isEmpty(info.getBack_word3()))
                            .setBackgroundRes(R.id.tag, position == 0 ? R.drawable.holiday_icon_winner : R.drawable.holiday_shape_cone_ed7612);

                    // A missing keyword is shown as empty text instead of being passed through.
                    holder.setText(R.id.title, !TextUtils.isEmpty(info.getKeyword()) ? info.getKeyword() : "");
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's own layout_ attributes are not applied when it is
        // inflated.
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.holiday_domestic_more, null);
        initGridView(rootView);
        return rootView;
    }

    private void initGridView(LinearLayout containerView) {
        gridView = (LineGridView) containerView.findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Enter and Exit calls bracket the handler body so the instrumentation can
                // pair them.
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The origin is saved before routing; the list screen receives the keyword,
                // back_word1 as auto_search_type and back_word2 as word_belong, all inside the
                // "bundle" extra.
                SharedPrefsUtil.save(getContext(), "holidy_from", "from_domestic");
                Intent intent = new Intent();
                Bundle b = new Bundle();
                // position indexes infos directly, because this adapter shows the whole list
                // without a cap.
                CrumbInfoModel.Info info = infos.get(position);
                b.putString("keyword", info.getKeyword());
                b.putString("auto_search_type", info.getBack_word1());
                b.putString("word_belong", info.getBack_word2());
                b.putString("from", "from_domestic");
                intent.putExtra("bundle", b);
                ActivityRouter.open(getActivity(), "search/HolidayAbroadListActivity", intent);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        gridView.setAdapter(adapter);
    }
}
