/*
 * Shows a product's company section: a collapsible description, a horizontal list of item cards
 * and a link to the full company screen. onCreate reads the product id from the arguments,
 * onViewCreated binds the views, and setupViews wires the listeners and then creates a
 * ShipCompanyListLoader with this fragment as its ShipCompanyView before starting the load. The
 * show methods switch the LoadingLayout between loading, empty, error and content, and fill the
 * adapter. Tapping a card opens the image gallery with that item's photos, and the refresh button
 * reloads with the same product id.
 */
package com.alsaria.ship.company.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.imagegallery.ImageGalleryActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.ship.R;
import com.alsaria.ship.company.ShipCompanyActivity;
import com.alsaria.ship.company.loader.ShipCompanyListLoader;
import com.alsaria.ship.company.adapter.ShipCompanyItemAdapter;
import com.alsaria.ship.company.bean.ShipCompanyItem;

import java.util.List;

// TODO 已废弃
@Deprecated
public class ShipCompanyMidFragment extends LvmmBaseFragment implements View.OnClickListener, ShipCompanyView {

    private TextView allButton;
    /**
     * The collapsed description, limited to two lines by collapseLongText.
     */
    private TextView descView;
    /**
     * The full description, shown in place of descView while the description is expanded.
     */
    private TextView moreDescView;
    private ImageView arrowView;
    private LoadingLayout loadingLayout;
    private RecyclerView recyclerView;
    private ShipCompanyItemAdapter adapter;
    /**
     * Created at the end of setupViews; the refresh button's listener reads it when it is clicked.
     */
    private ShipCompanyListLoader presenter;
    /**
     * Null when there are no arguments or the key is absent; it is passed on unchanged to the
     * loader and to ShipCompanyActivity.
     */
    private String productId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The same "shipProductId" key is used when onClick forwards the id to
            // ShipCompanyActivity.
            productId = bundle.getString("shipProductId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_ship_company_mid, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        loadingLayout = view.findViewById(R.id.loading_layout);
        descView = view.findViewById(R.id.tv_desc);
        moreDescView = view.findViewById(R.id.tv_desc_more);
        arrowView = view.findViewById(R.id.iv_desc_arrow);
        allButton = view.findViewById(R.id.tv_to_all);
        recyclerView = view.findViewById(R.id.rv);

        // setupViews dereferences every view field, so it must run only after all of them are
        // assigned above.
        setupViews();
    }

    private void setupViews() {
        allButton.setOnClickListener(this);

        descView.setOnClickListener(toggleListener);
        moreDescView.setOnClickListener(toggleListener);

        // The horizontal orientation makes the cards scroll sideways in a single row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        // The adapter is assigned inside this call so the item click listener below and showItems
        // can both use it.
        recyclerView.setAdapter(adapter = new ShipCompanyItemAdapter(getContext(), R.layout.item_ship_company));
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int pos) {
                // An item with no usable URLs gives an empty list, and then no gallery is opened.
                List<String> list = adapter.getPhotoUrls(pos);
                if(list.size() > 0) {
                    String[] urls = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        urls[i] = list.get(i);
                    }
                    Intent intent = new Intent(getContext(), ImageGalleryActivity.class);
                    Bundle bundle = new Bundle();
                    // The URLs travel as a string array under "images", inside a Bundle extra
                    // named "bundle".
                    bundle.putStringArray("images", urls);
                    intent.putExtra("bundle", bundle);

                    startActivity(intent);
                }
            }
        });

        loadingLayout.getRefreshButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry reuses the same productId that the first load used.
                presenter.loadItems(productId);
            }
        });

        // The loader is created only after the adapter and listeners exist, so a view callback
        // fired during loadItems finds the adapter already set.
        presenter = new ShipCompanyListLoader(getContext(), this);
        presenter.loadItems(productId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_to_all) {
            Analytics.logEvent(getContext(), "");
            Intent intent = new Intent(getContext(), ShipCompanyActivity.class);
            Bundle bundle = new Bundle();
            // The id is forwarded under the same key and the same "bundle" extra layout that the
            // gallery intent uses.
            bundle.putString("shipProductId", productId);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }
    }

    @Override
    public void showEmpty(String msg) {
        loadingLayout.showLoadingText(msg);
    }

    @Override
    public void showLoading() {
        loadingLayout.showLoading();
    }

    @Override
    public void showItems(List<ShipCompanyItem> items) {
        // The loading layout is hidden before the list is filled, so the cards are not covered.
        loadingLayout.hideLoading();
        adapter.replaceAll2(items);
    }

    @Override
    public void showError(Throwable error) {
        loadingLayout.showNetworkError(error);
    }

    @Override
    public void showDescription(String desc) {
        // A null or empty description hides the short text, the full text and the arrow together.
        if (TextUtils.isEmpty(desc)) {
            descView.setVisibility(View.GONE);
            moreDescView.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(desc);
            // Both views hold the same text; the toggle only swaps which one is visible.
            moreDescView.setText(desc);

            // The line-count check is deferred, because it needs the text to have been laid out.
            collapseLongText(descView, arrowView);
        }
    }

    private void collapseLongText(final TextView textView, final ImageView arrow) {
        // post runs the check after the next layout pass; before that, getLineCount can still
        // reflect the old text. For example, a 5-line description is cut to 2 lines and the arrow
        // is shown, while a 2-line one keeps its lines and the arrow is hidden.
        textView.post(new Runnable() {
            @Override
            public void run() {
                if (textView.getLineCount() > 2) {
                    textView.setLines(2);
                    arrow.setVisibility(View.VISIBLE);
                } else {
                    arrow.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shared by descView and moreDescView, so tapping either view flips between them. The arrow
     * points up while the full text is shown and down while the short text is shown.
     */
    private View.OnClickListener toggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (descView.getVisibility() == View.VISIBLE) {
                descView.setVisibility(View.GONE);
                moreDescView.setVisibility(View.VISIBLE);
                DisplayUtils.setImageDrawable(arrowView, R.drawable.comm_top_arrow);
            } else {
                descView.setVisibility(View.VISIBLE);
                moreDescView.setVisibility(View.GONE);
                DisplayUtils.setImageDrawable(arrowView, R.drawable.comm_bottom_down_arrow);
            }
        }
    };

}
