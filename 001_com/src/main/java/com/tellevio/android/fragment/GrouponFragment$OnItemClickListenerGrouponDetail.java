package com.tellevio.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.tellevio.android.activity.GrouponDetailActivity;
import com.tellevio.android.adapter.GrouponListAdapter;
import com.tellevio.android.model.GouponPageInfo$GouponInfo;

/**
 * Click handler bound to one list row that opens the detail screen for its item. The adapter must
 * be a GrouponListAdapter, because onClick casts it.
 */
public class GrouponFragment$OnItemClickListenerGrouponDetail
  implements View.OnClickListener
{
  private BaseAdapter adapter;
  private Context context;
  private int position;

  public GrouponFragment$OnItemClickListenerGrouponDetail(Context context, BaseAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
    this.context = context;
  }

  @Override
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent();
    // The item is looked up at click time, so it reflects the adapter's data at that moment.
    GouponPageInfo$GouponInfo localGouponInfo = ((GrouponListAdapter)this.adapter).getGrouponInfo(this.position);
    localIntent.setClass(this.context, GrouponDetailActivity.class);
    localIntent.putExtra("productType", localGouponInfo.productType);
    localIntent.putExtra("productId", localGouponInfo.productId);
    this.context.startActivity(localIntent);
  }
}
