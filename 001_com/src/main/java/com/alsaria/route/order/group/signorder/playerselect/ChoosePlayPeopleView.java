/*
 * Lets the user pick the travellers for a group order from a grid of saved contacts, and shows the
 * picks in a list below the grid. The view keeps two lists: every known contact (allPeople) and
 * the current picks (selectedPeople). The two are matched by receiver id, and each contact's check
 * flag mirrors whether it is picked. After each change the missing-person hint, the grid adapter
 * and the chosen-list adapter are refreshed in that order. Adding, editing and bulk picking happen
 * on other screens opened for a result, whose answers return through onActivityResult with request
 * codes 21, 289 and 17.
 */
package com.alsaria.route.order.group.signorder.playerselect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientCheckPerson;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.order.group.signorder.mvp.SignOrderContract;
import com.alsaria.route.order.group.signorder.person.PersonInfoValidator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChoosePlayPeopleView extends PersonInfoValidator {
	/**
	 * One entry per traveller the order needs. Its size caps how many contacts can be picked, and
	 * entry i supplies the requirements that pick i is checked against and edited with.
	 */
	private List<ClientCheckPerson> requiredTravellers;
	private Context context;
	private List<PersonItem> allPeople;
	/**
	 * Starts as an empty list so adapters and size checks never see null. The constructor and
	 * setSelectedPeople replace it only with a non-empty list.
	 */
	private List<PersonItem> selectedPeople = new ArrayList<>();
	private View rootView;
	private PlayPeopleGridAdapter gridAdapter;
	private ChosenPeopleAdapter chosenAdapter;
	private String promptText;

	private TextView titleView;
	private TextView promptView;
	private WrapHeightGridView peopleGridView;
	private WrapHeightListView peopleListView;

	public ChoosePlayPeopleView(SignOrderContract presenter, List<ClientCheckPerson> requiredTravellers, List<PersonItem> allPeople, List<PersonItem> selectedPeople, String promptText){
		super(presenter);
		this.requiredTravellers = requiredTravellers;
		this.allPeople = allPeople;
		if(selectedPeople != null && selectedPeople.size() > 0){
			this.selectedPeople = selectedPeople;
		}
		this.promptText = promptText;

		// Must run before initViews, because it inflates rootView, in which initViews finds its
		// child views.
		attachContext(presenter.getContext2());

		initViews();
	}
	@Override
	public View getExtraView() {
		return rootView;
	}

	@Override
	public int getLayoutId() {
		return R.layout.holiday_group_choose_play_people_view;
	}

	@Override
	public ViewGroup getContainer() {
		return presenter.getContainerView();
	}
	public List<PersonItem> getSelectedPeople(){
		return selectedPeople;
	}

	public void attachContext(Context context){
		this.context = context;
		rootView = inflateView();
	}

	void initViews(){
		titleView = (TextView) rootView.findViewById(R.id.tvPlayPeopleTitle);
		peopleGridView = (WrapHeightGridView) rootView.findViewById(R.id.gvPlayPeople);
		peopleListView = (WrapHeightListView) rootView.findViewById(R.id.lvPlayPeople);
		promptView = (TextView) rootView.findViewById(R.id.tvTravellerPrompt);

		promptView.setText(promptText);
		showMissingPersonHint(requiredTravellers, selectedPeople, titleView);

		// Drops picks whose receiver id no longer appears among all contacts, and checks the
		// contacts that stay picked, so the grid highlight and the chosen list start in agreement;
		// null picks are left in place. The hint is shown again afterwards because dropping picks
		// can change the count.
		if(selectedPeople != null && selectedPeople.size() > 0 && allPeople != null && allPeople.size() > 0){
			for (Iterator<PersonItem> iterator = selectedPeople.iterator(); iterator.hasNext();){
				PersonItem person = iterator.next();
				if (person != null) {
					int index = findPersonIndex(person.getReceiverId(), allPeople);
					if (index != -1) {// 已选中
						allPeople.get(index).setCheck(true);
					}else{
						iterator.remove();
					}
				}
			}
			showMissingPersonHint(requiredTravellers, selectedPeople, titleView);
		}

		gridAdapter = new PlayPeopleGridAdapter(context, allPeople);
 		peopleGridView.setAdapter(gridAdapter);

 		chosenAdapter = new ChosenPeopleAdapter(context, selectedPeople, this, requiredTravellers, peopleListView);
 		peopleListView.setAdapter(chosenAdapter);

 		refreshChosenList();

 		// The last grid cell is the action cell. With more than 7 contacts it reads 更多 and opens
 		// the bulk picker; otherwise it reads 新增 and opens the add screen. Every other cell
 		// toggles the contact at that position.
 		peopleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SensorsDataInstrumented
	  		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(position == gridAdapter.getCount() - 1){
					if(allPeople.size() > 7){
						openSelectMineInfoActivity();
					}else{
						openTraverInfoActivity();
					}

                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
 					return;
 				}

 				PersonItem person = allPeople.get(position);
				toggleSelection(person);

                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
 		});

 		chosenAdapter.setListener(new ChosenPeopleAdapter.OnPersonActionListener(){
 			@Override
 			public void onEdit(PersonItem person, int position){
 				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isEdit", true);
 				bundle.putSerializable("contact", person);
 				// Requirements are attached only when the row index has a matching required
 				// traveller.
 				if (position > -1 && position < requiredTravellers.size()) {
 					bundle.putParcelable("TraverRequired", HolidayUtils.buildTraverRequired(requiredTravellers.get(position), ""));
 				}
 				intent.putExtra("bundle", bundle);
 				SchemaRouter.openSchemaForResult(context, "comminfo/CommonTraverActivity", intent, 289);
 			}
 			@Override
 			public void onDelete(PersonItem person, int position){
				// The contact is found by receiver id because its grid index differs from its row
				// index in the chosen list. The picks themselves are trimmed by row index.
				int persionIndex = findPersonIndex(person.getReceiverId(), allPeople);
				if(persionIndex> -1 && persionIndex < allPeople.size()){
					allPeople.get(persionIndex).setCheck(false);
				}
				selectedPeople.remove(position);
				showMissingPersonHint(requiredTravellers, selectedPeople, titleView);

				refreshGridAdapter();
				refreshChosenList();
			}
 		});
	}

	private void openTraverInfoActivity(){
		Intent intent = new Intent();

		Bundle bundle = new Bundle();
		// The new contact is built against the first required traveller's requirements.
		bundle.putParcelable("TraverRequired", HolidayUtils.buildTraverRequired(requiredTravellers.get(0), ""));
		intent.putExtra("bundle", bundle);
		SchemaRouter.openSchemaForResult(context, "comminfo/CommonTraverActivity", intent, 21);
	}

	private void toggleSelection(PersonItem person){
		if(person != null){
			// Membership is decided by receiver id, not by object identity, so a contact object
			// replaced after editing still matches its pick.
			int selectedIndex = findPersonIndex(person.getReceiverId(), selectedPeople);

			if(selectedIndex != -1){//已选中
				person.setCheck(false);
				if (selectedIndex < selectedPeople.size() && selectedIndex > -1){
					selectedPeople.remove(selectedIndex);
					showMissingPersonHint(requiredTravellers, selectedPeople, titleView);
				}

				refreshGridAdapter();
				refreshChosenList();
			}else{
				// The cap check uses equality. With 2 required travellers and 2 picks, tapping a
				// third contact shows a toast and changes nothing.
				boolean beyondNum = selectedPeople.size() == requiredTravellers.size();
				if(beyondNum){//已达所需游玩人数限制
					AppToast.showLong(context, "超过所需选择的游玩人");
				}else{
					selectedPeople.add(person);
					showMissingPersonHint(requiredTravellers, selectedPeople, titleView);

					person.setCheck(true);

					refreshGridAdapter();
					refreshChosenList();
				}
			}
		}
	}

	private void openSelectMineInfoActivity() {
		Intent intent = new Intent();

		Bundle bundle = new Bundle();
		// The bulk picker receives the cap, the receiver ids already picked (null when nothing is
		// picked) and each traveller's requirements. It answers with request code 17.
		bundle.putInt("sum", requiredTravellers.size());
		bundle.putBoolean("getTraverInfo",true);
		bundle.putSerializable("selectedList",(Serializable) getSelectedReceiverIds());
		bundle.putParcelableArrayList("TraverRequiredS", HolidayUtils.buildTraverRequiredList(requiredTravellers, ""));
		intent.putExtra("bundle", bundle);
		SchemaRouter.openSchemaForResult(context,"comminfo/SelectMineCommonInfoActivity", intent, 17);
	}

	private List<String> getSelectedReceiverIds(){
		List<String> selectedReceiverIds = null;
		if(selectedPeople != null && selectedPeople.size() > 0){
			selectedReceiverIds = new ArrayList<>();
			for (PersonItem beSelectedPerson : selectedPeople) {
				if(beSelectedPerson != null){
					selectedReceiverIds.add(beSelectedPerson.getReceiverId());
				}
			}
		}

		return selectedReceiverIds;
	}

	/**
	 * Passes allPeople again because setPeopleLists may swap in a new list object, which the
	 * adapter would otherwise not see.
	 */
	public void refreshGridAdapter(){
		if (gridAdapter != null) {
			gridAdapter.setPeople(allPeople);
			gridAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Passes the current picks list for the same reason, and hides the list entirely when there
	 * are no picks.
	 */
	public void refreshChosenList(){
		if(chosenAdapter != null){
			chosenAdapter.setPeople(selectedPeople);

			if (CollectionUtils.isNotEmpty(selectedPeople)) {
				peopleListView.setVisibility(View.VISIBLE);
			} else {
				peopleListView.setVisibility(View.GONE);
			}

			chosenAdapter.notifyDataSetChanged();
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK answers are handled; any other result leaves both lists untouched.
		switch (resultCode) {
			case Activity.RESULT_OK:
				Bundle bundle = data.getBundleExtra("bundle");
				switch (requestCode) {
					// An edited contact either replaces, or with isDelete is removed from, both
					// lists, at the index found by its receiver id. It is marked checked first
					// because it was opened from the chosen list.
					case 289://编辑已选游玩人
						if(bundle != null) {
							PersonItem person = (PersonItem) bundle.getSerializable("personItem");
							boolean delete = bundle.getBoolean("isDelete");
							if(person != null){
								person.setCheck(true);

								int personIndexInAllList = findPersonIndex(person.getReceiverId(), allPeople);
								if(personIndexInAllList != -1){
									if(delete){
										allPeople.remove(personIndexInAllList);
									}else{
										allPeople.set(personIndexInAllList, person);
									}
								}

								int selectedPersonIndex = findPersonIndex(person.getReceiverId(), selectedPeople);
								if(selectedPersonIndex > -1 && selectedPersonIndex < selectedPeople.size()){
									if(delete){
										selectedPeople.remove(selectedPersonIndex);
									}else{
										selectedPeople.set(selectedPersonIndex, person);
									}

								}
								showMissingPersonHint(requiredTravellers, selectedPeople, titleView);
								refreshGridAdapter();
								refreshChosenList();

							}
						}
						break;
					// A contact not yet known is appended to the grid but is not picked. A known
					// contact is replaced or removed in allPeople only.
					case 21://新增游玩人
						if(bundle != null) {
							PersonItem receiver = (PersonItem) bundle.getSerializable("personItem");
							boolean isDelete = bundle.getBoolean("isDelete");

							if (receiver != null) {
								int personIndexInAllList = findPersonIndex(receiver.getReceiverId(), allPeople);
								if (personIndexInAllList == -1) {//不在游玩人列表中，需要添加到选择列表里
									allPeople.add(receiver);
								} else {//否则只要更新选择列表对应位置人员
									if (isDelete) {
										allPeople.remove(personIndexInAllList);
									} else {
										allPeople.set(personIndexInAllList, receiver);
									}
								}
								refreshGridAdapter();
								refreshChosenList();
							}
						}
						break;
					// The bulk picker returns both the full contact list and the picks, and both
					// are adopted as new list objects.
					case 17://从常用信息中选择游玩人
						if(bundle != null) {
							List<PersonItem> savePersonItems = (List<PersonItem>) bundle.getSerializable("all_person_item_list");
							List<PersonItem> selectedPersons = (List<PersonItem>) bundle.getSerializable("list");
							setPeopleLists(savePersonItems, selectedPersons);
						}
						break;
				}
				break;
		}
	}

	/**
	 * Rebuilds the check flags from scratch: every contact is unchecked, then each pick's matching
	 * contact (by receiver id) is checked. Unlike initViews, picks without a matching contact are
	 * kept. A null allPeople becomes an empty list.
	 */
	public void setPeopleLists(List<PersonItem> allPeople, List<PersonItem> selectedPeople){
		this.allPeople = allPeople;
		if (this.allPeople == null) {
			this.allPeople = new ArrayList<>();
		}
		if (this.allPeople.size() > 0) {//游玩人初始化标记为不选择
			for (PersonItem person : this.allPeople) {
				person.setCheck(false);
			}
		}

		if (selectedPeople == null) {
			selectedPeople = new ArrayList<>();
		}

		if (selectedPeople.size() > 0) {//获取已选择的对应于游玩人的人员
			for (PersonItem beSelectedPerson : selectedPeople) {
				if (beSelectedPerson != null) {
					int playPersonIndex = findPersonIndex(beSelectedPerson.getReceiverId(), this.allPeople);
					if (playPersonIndex > -1 && playPersonIndex < this.allPeople.size()) {
						this.allPeople.get(playPersonIndex).setCheck(true);
					}
				}
			}
		}

		setSelectedPeople(selectedPeople);

		refreshGridAdapter();
		refreshChosenList();
	}

	/**
	 * A non-empty list is adopted as it is. An empty or null list instead clears the current list
	 * in place, so selectedPeople never becomes null.
	 */
	private void setSelectedPeople(List<PersonItem> selectedPeople) {
		if(selectedPeople != null && selectedPeople.size() > 0) {
			this.selectedPeople = selectedPeople;
			showMissingPersonHint(requiredTravellers, this.selectedPeople, titleView);
		}else{
			this.selectedPeople.clear();
			showMissingPersonHint(requiredTravellers, this.selectedPeople, titleView);
		}
	}

	/**
	 * If too few are picked, fails with a toast naming the shortfall; for example, 3 required and
	 * 1 picked gives 还需添加2位游玩人. It then checks each non-null pick i against requirement i and
	 * stops at the first failure. With no requirements it returns true whatever is picked.
	 */
	public boolean validatePeople(){
		boolean validate = true;

		if(requiredTravellers != null && requiredTravellers.size() > 0) {
			int requiredCount = requiredTravellers.size();
			if(selectedPeople.size() < requiredCount){
				AppToast.showLong(context, "还需添加" + (requiredCount - selectedPeople.size()) + "位游玩人");
				return false;
			}

			int peopleSize = selectedPeople.size();
			for (int i = 0; i < peopleSize; i++){
				PersonItem person = selectedPeople.get(i);
				if (person != null) {
					if (!validatePersonInfo(context, person, i, requiredTravellers)) {
						return false;
					}
				}
			}
		}

		return validate;
	}

	/**
	 * Writes nothing when there are no picks.
	 */
	public void fillRequestParams(HttpRequestParams requestParams){
		if(selectedPeople != null && selectedPeople.size() > 0) {
			fillTravellerParams(requestParams, selectedPeople);
		}
	}
}
