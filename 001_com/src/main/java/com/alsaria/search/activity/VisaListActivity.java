/*
 * Shows visa search results under an action bar holding a search box that cannot be typed into.
 * The box is filled from the "keyword" of the incoming "bundle" extra. Tapping it opens the visa
 * search screen for a result with request code 1, passing the current text. When that screen
 * returns a non-empty keyword that differs from the box text, onActivityResult hands it to the
 * VisaListFragment created in onCreate. That fragment received the same incoming bundle as its
 * arguments. setupActionBar runs in onCreate before any result can arrive, so searchEdit is set by
 * the time onActivityResult reads it.
 */
package com.alsaria.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.search.R;
import com.alsaria.search.fragment.holiday.VisaListFragment;

/**
 * 签证搜索
 */
public class VisaListActivity extends LvmmBaseActivity {


    /**
     * Kept so onActivityResult can push a new keyword into the list already on screen instead of
     * rebuilding it.
     */
    private VisaListFragment visaListFragment;

    /**
     * Set in setupActionBar and read both by the touch listener and by onActivityResult for the
     * keyword comparison.
     */
    private EditText searchEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        setupActionBar();

        visaListFragment = new VisaListFragment();
        visaListFragment.setArguments(getIntent().getBundleExtra("bundle"));

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fragment_container, visaListFragment);
        ft.commit();

    }


    private void setupActionBar() {
        ActionBarView actionBarView = new ActionBarView(this, true);
        View.inflate(this, R.layout.search_edit_new, actionBarView.getCustomView());
        searchEdit = (EditText) actionBarView.findViewById(R.id.seacher_edit);

        // The extra is optional. Without it, or with an empty keyword, the box is left as the
        // layout defines it.
        if (getIntent().getBundleExtra("bundle") != null) {
            String keyword = getIntent().getBundleExtra("bundle").getString("keyword");
            if (!StringUtils.isEmpty(keyword))
                searchEdit.setText(keyword);
        }
        actionBarView.findViewById(R.id.voice).setVisibility(View.GONE);
        // TYPE_NULL keeps the soft keyboard from opening, so the box behaves as a button that
        // leads to the search screen.
        searchEdit.setInputType(InputType.TYPE_NULL);
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {//手指抬起时触发
                    DisplayUtils.hideKeyboard(searchEdit, VisaListActivity.this);

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The current box text goes out as "keyword" together with from_result = true,
                    // wrapped under the same "bundle" key this activity reads its own input from.
                    bundle.putString("keyword", searchEdit.getText().toString());
                    bundle.putBoolean("from_result", true);
                    intent.putExtra("bundle", bundle);
                    SchemaRouter.openSchemaForResult(VisaListActivity.this, "search/VisaSearchActivity", intent, 1);
                    overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left);
                }
                // Returning false leaves the touch unconsumed, so the EditText still receives its
                // normal handling of the event.
                return false;
            }
        });
        actionBarView.showIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, the code the touch listener uses when it opens the
        // search screen.
        switch (requestCode) {
            case 1:
                Bundle bundle = data.getBundleExtra("bundle");
                if (bundle == null)
                    return;
                String keyword = bundle.getString("keyword");
                // Stops on an empty keyword or one equal to the box text, so the list reloads only
                // on a real change. For example, a box showing "Japan" ignores a returned "Japan"
                // but passes on "Korea".
                if (StringUtils.isEmpty(keyword))
                    return;
                else if(keyword.equals(searchEdit.getText().toString()))
                    return;
                visaListFragment.setKeyword(keyword);
        }
    }
}
