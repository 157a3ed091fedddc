/*
 * Creates a ReMaiFragment, hands it the intent's "bundle" extra as its arguments, and adds it to
 * the layout once the content view is set.
 */
package com.tellevio.android.ticket.activity;

import android.os.Bundle;

import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.ticket.fragment.ReMaiFragment;

public class ReMaiActivity extends BaseFragMentActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(2130903068);
    Bundle bundle = getIntent().getBundleExtra("bundle");
    ReMaiFragment fragment = new ReMaiFragment();
    fragment.setArguments(bundle);
    getSupportFragmentManager().beginTransaction().add(2131558554, fragment).commit();
  }
}
