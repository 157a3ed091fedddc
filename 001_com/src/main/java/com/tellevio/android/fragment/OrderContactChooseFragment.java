/*
 * Lists the user's saved traveller contacts, loaded through LoadingLayout with this fragment as
 * the callback. With the "isVisCheckbox" argument true the screen becomes a picker with a done
 * button and a checkbox-mode adapter; otherwise it is a management list. Another screen asks for a
 * reload by putting true under "refresh" in the application cache map, which onResume checks and
 * onStop removes.
 */
package com.tellevio.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.Utils.JsonUtil;
import com.tellevio.android.Utils.M;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.adapter.ContactInfoAdapter;
import com.tellevio.android.model.ContactModel;
import com.alsaria.android.foundation.bean.PersonItem;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.LoadingLayout;

import java.util.List;

/**
 * 联系人列表
 * 
 */
public class OrderContactChooseFragment extends BaseFragment {

	ContactInfoAdapter contactAdapter;
	List<PersonItem> contacts;
	Bundle arguments;
	private LoadingLayout loadingLayout;
	private ListView contactListView;
	private RelativeLayout contactLayout;
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_contact_main_activity_zh, null);
		arguments = getArguments();
		ActionBarView mActionBarView = new ActionBarView(
				(BaseFragMentActivity) getActivity(), true);
		mActionBarView.setupBackButton();// 返回
		if(arguments!=null&&arguments.getBoolean("isVisCheckbox")){

			mActionBarView.getTitleView().setText("选择游玩人");
			mActionBarView.getRightButton().setText("完成");
			mActionBarView.getRightButton().setOnClickListener(new ChooseDoneListener(this));

		}else{
			mActionBarView.getTitleView().setText("游玩人管理");
		}
		contactLayout = (RelativeLayout)view.findViewById(R.id.contact_layout);
		contactLayout.setOnClickListener(new AddContactListener(this));

		contactListView = (ListView)view.findViewById(R.id.contact_listview);
		loadingLayout = (LoadingLayout) view.findViewById(2131099727);
		// The same request, with the same key, is repeated in onResume when a reload is asked for.
		loadingLayout.requestGetWithUrl(null,"api.com.user.getContact",1, null, this);
		return view;
	}

	@Override
	public void onResume() {
		M.eb(getActivity(), "J002");
		super.onResume();
		Object obj = LvmmApplication.getInstance().dataHolder.getCacheMap().get("refresh");
		// The stored value is cast to Boolean, so only a Boolean may be put under this key;
		// because onStop removes it, each flag set causes at most one reload.
		if (obj != null && (boolean)(Boolean)obj){
			loadingLayout.requestGetWithUrl(null,"api.com.user.getContact",1, null, this);
		}

	}
	
	@Override
	public void onStop() {
		super.onStop();
		LvmmApplication.getInstance().dataHolder.getCacheMap().remove("refresh");
		M.ee(getActivity(), "J002");
	}


	public void requestFinished(String json, String url){
		try {
			ContactModel contactmodel = JsonUtil.parseJson(json, ContactModel.class);
			if(contactmodel!=null){
				contacts = contactmodel.getDatas();
				// An empty or missing list hides the list view; a non-empty one makes it visible
				// and gets a new adapter on every response, in checkbox mode when the arguments
				// ask for it.
				if(contacts!=null&&contacts.size() > 0){
					if(contactListView.getVisibility()!=View.VISIBLE){
						contactListView.setVisibility(View.VISIBLE);
					}
				}else{
					contactListView.setVisibility(View.GONE);
				}
					if (contacts != null && contacts.size() > 0 && contactListView != null){
						if (this.arguments!=null && arguments.getBoolean("isVisCheckbox"))
							contactAdapter = new ContactInfoAdapter(getActivity(), contacts,true);
						else
							contactAdapter = new ContactInfoAdapter(getActivity(), contacts,false);
						contactListView.setAdapter(contactAdapter);
						contactListView.setOnItemClickListener(new ContactItemClickListener(this));
					}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
