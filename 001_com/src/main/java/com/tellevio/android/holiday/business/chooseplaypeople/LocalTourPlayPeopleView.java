/*
 * Shows a grid of travellers under each related local-tour product and checks that each product
 * has its required number ticked. setPlayPeople stores the required count and hands the traveller
 * list to refreshPlayPeople. That method gives every product its own copies of the travellers and
 * carries tick state over by receiver id. ProductAdapter draws one row per product, each with a
 * PersonAdapter over that product's people. isAllFilled, getGoodsIds and getCheckedReceiverIds all
 * read the same productList objects that refreshPlayPeople updates.
 */
package com.tellevio.android.holiday.business.chooseplaypeople;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.fragment.HolidayChoosePlayPeopleAbroadAndDomesticFragment;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.base.bean.order.RopTicketCheckOrderResponse.RelationLocalProductVo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LocalTourPlayPeopleView implements IChoosePlayPeopleView {
	private View rootView;
	Context context;
	private HolidayChoosePlayPeopleAbroadAndDomesticFragment fragment;
	private ListView listView;
	private ProductAdapter productAdapter;
	List<RelationLocalProductVo> productList;
	/**
	 * Compared with each product's traveller count during a refresh. It stays zero until
	 * setPlayPeople runs.
	 */
	private int travellerNum;

	/**
	 * The count is stored even for a null or empty list. In that case nothing is refreshed and
	 * products keep their current person lists.
	 */
	public void setPlayPeople(List<PersonItem> peopleList, int travellerNum){
		this.travellerNum=travellerNum;
		if(peopleList!=null&&peopleList.size()>0){
			refreshPlayPeople(peopleList);
		}
	}

	/**
	 * Keeps the caller's list by reference, so person lists set later are visible on the caller's
	 * product objects.
	 */
	public LocalTourPlayPeopleView(LvmmBaseFragment fragment,
			ViewGroup root, List<RelationLocalProductVo> relationProductList) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		this.productList = relationProductList;
		initViews(fragment, root);
	}

	/**
	 * Needs a non-null fragment of the cast type. Otherwise productAdapter stays null and
	 * refreshPlayPeople fails at notifyDataSetChanged.
	 */
	public void initViews(LvmmBaseFragment fragment, ViewGroup root) {
		this.fragment = (HolidayChoosePlayPeopleAbroadAndDomesticFragment) fragment;
		if (this.fragment != null) {
			context = this.fragment.getActivity();
			rootView = LayoutInflater.from(context).inflate(
					R.layout.holiday_abroad_local_tour_view_module, root, false);
			initListView();
		}
	}
	
	void initListView(){
		listView = (ListView) rootView.findViewById(R.id.lvLocalTour);
		productAdapter = new ProductAdapter();
		listView.setAdapter(productAdapter);
	}

	public View getRootView() {
		return rootView;
	}
	

	public void refreshPlayPeople(List<PersonItem> peopleList) {
		if (productList != null && productList.size() > 0) {
			for (RelationLocalProductVo vo : productList) {
				// The copies are built again for each product, so products never share PersonItem
				// objects and a tick in one product leaves the others unchanged.
				List<PersonItem> localTourPersons = new ArrayList<PersonItem>();
				// 首先进行深拷贝
				if (peopleList != null && peopleList.size() > 0) {
					PersonItem copy;
					for (int i = 0, size = peopleList.size(); i < size; i++) {
						copy = copyPerson(peopleList.get(i));
						// Null copies and copies that fail isNotEmpty are left out.
						if (copy != null && copy.isNotEmpty()) {
							localTourPersons.add(copy);
						}
					}
				}
				if (vo != null) {
					// 设置勾选的人员
					if (localTourPersons != null&& localTourPersons.size() > 0) {
						for (int i = 0, size = localTourPersons.size(); i < size; i++) {
							// Looks up each copy in the product's previous list. This overrides
							// the tick state copied by copyPerson.
							markChecked(localTourPersons.get(i),
									vo.getPersonItems());
						}
					}
					// The old list is replaced only after markChecked has read it. Setting it
					// first would make each copy match itself.
					vo.setPersonItems(localTourPersons);
					// If the product needs exactly the stored count, everyone is ticked. For
					// example, travellerNum 2 and a product needing 2 ticks both of two people.
					if (vo.getTravellerNum() == this.travellerNum) {
						checkAll(vo.getPersonItems());
					}
				}
			}
		}
		// Runs even when there are no products, so the adapter must already exist.
		productAdapter.notifyDataSetChanged();
	}

	/**
	 * Copies the tick from the entry with the same receiver id. No match, or a null list, leaves
	 * the person unticked.
	 */
	private void markChecked(PersonItem localTourPerson,
			List<PersonItem> currentDatas) {
		int index = indexOfReceiver(currentDatas, localTourPerson);
		if (index != -1 && index >= 0 && index < currentDatas.size()) {
			if (currentDatas.get(index).isCheck()) {
				localTourPerson.setCheck(true);
			} else {
				localTourPerson.setCheck(false);
			}
		} else {
			localTourPerson.setCheck(false);
		}
	}
	
	private List<PersonItem> checkAll(List<PersonItem> items){
		if(items!=null&&items.size()>0){
			for(PersonItem item:items){
				item.setCheck(true);
			}
		}
		return items;
	}

	/**
	 * Linear search in which the first matching receiver id wins. Returns -1 for a null or empty
	 * list or a null receiver. The receiver's id must be non-null for equals to be called.
	 */
	private int indexOfReceiver(List<PersonItem> list, PersonItem receiver) {
		if (list != null && list.size() > 0 && receiver != null) {
			for (int i = 0, size = list.size(); i < size; i++) {
				PersonItem p = list.get(i);
				if (receiver.getReceiverId().equals(p.getReceiverId())) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Returns null for null input, and refreshPlayPeople skips it.
	 */
	private PersonItem copyPerson(PersonItem person) {
		PersonItem copy = null;
		if (person != null) {
			copy = new PersonItem();
			copy.setFirstName(person.getFirstName());
			copy.setLastName(person.getLastName());
			copy.setCertNo(person.getCertNo());
			copy.setCertType(person.getCertType());
			copy.setValidatity(person.getValidatity());
			copy.setIssued(person.getIssued());
			copy.setBirthday(person.getBirthday());
			copy.setReceiverGender(person.getReceiverGender());
			copy.setMobileNumber(person.getMobileNumber());
			copy.setReceiverId(person.getReceiverId());
			copy.setReceiverName(person.getReceiverName());
			copy.setEmail(person.getEmail());
			copy.setPeopleType(person.getPeopleType());
			copy.setCheck(person.isCheck());
			copy.setCurrentVisible(person.isCurrentVisible());
		}
		return copy;
	}

	/**
	 * Needs exact equality, so a product that needs 2 fails with either 1 or 3 ticked. It stops at
	 * the first mismatch and names its 1-based position. No products counts as filled.
	 */
	public boolean isAllFilled() {
		if (productList != null && productList.size() > 0) {
			for (int i = 0, size = productList.size(); i < size; i++) {
				RelationLocalProductVo vo = productList.get(i);
				if (countCheckedItems(vo.getPersonItems()) != vo
						.getTravellerNum()) {
					ToastUtil.showToast(context, "第" + (i + 1) + "个当地游的游玩人没有填写完整");
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Null entries are skipped and not counted.
	 */
	private int countCheckedItems(List<PersonItem> items) {
		int count = 0;
		if (items != null && items.size() > 0) {
			for (int i = 0, size = items.size(); i < size; i++) {
				PersonItem item = items.get(i);
				if (item != null && item.isCheck()) {
					++count;
				}
			}
		}
		return count;
	}

	/**
	 * Returns null rather than an empty list when there are no products. Null products are
	 * skipped.
	 */
	public List<String> getGoodsIds() {
		List<String> goodsIds = null;
		if (productList != null && productList.size() > 0) {
			goodsIds = new ArrayList<String>();
			for (RelationLocalProductVo vo : productList) {
				if (vo != null) {
					goodsIds.add(vo.getGoodsId());
				}
			}
		}
		return goodsIds;
	}

	/**
	 * Adds one string per product that has a non-empty person list, joining ticked receiver ids
	 * with "_". For example, A, B, C with A and C ticked gives "A_C". Products with a null or
	 * empty list add no entry here, though getGoodsIds still lists them.
	 */
	public List<String> getCheckedReceiverIds() {
		List<String> idsList = null;
		if (productList != null && productList.size() > 0) {
			idsList = new ArrayList<String>();
			for (RelationLocalProductVo vo : productList) {
				if (vo != null) {
					List<PersonItem> items = vo.getPersonItems();
					if (items != null && items.size() > 0) {
						StringBuilder sb = new StringBuilder();
						PersonItem one;
						// Every ticked item except the last gets a trailing "_". The last item is
						// handled below.
						for (int i = 0, j = items.size() - 1; i < j; i++) {
							one = items.get(i);
							if (one != null && one.isCheck()) {
								sb.append(one.getReceiverId() + "_");
							}
						}
						one = items.get(items.size() - 1);
						if (one != null && one.isCheck()) {
							sb.append(one.getReceiverId());
						} else if (sb.length() > 0) {
							sb.setLength(sb.length() - 1);
						}
						idsList.add(sb.toString());
					}
				}
			}
		}
		return idsList;
	}

	/**
	 * Counts non-null ticked entries and returns zero for a null or empty list.
	 */
	final int countCheckedPersons(List<PersonItem> personItems) {
		int count = 0;
		if (personItems != null && personItems.size() > 0) {
			for (int i = 0, size = personItems.size(); i < size; i++) {
				PersonItem item = personItems.get(i);
				if (item != null && item.isCheck()) {
					++count;
				}
			}
		}
		return count;
	}

	/**
	 * The holder caches the row's views so recycled rows skip findViewById.
	 */
	class ProductAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return productList == null ? 0 : productList.size();
		}

		@Override
		public Object getItem(int position) {
			return productList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ProductViewHolder holder;
			if (convertView == null) {
				holder = new ProductViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.holiday_abroad_local_tour_item, null);
				holder.divider = convertView.findViewById(R.id.divideView);
				holder.productNameView = (TextView) convertView
						.findViewById(R.id.tvProductName);
				holder.adultNumView = (TextView) convertView
						.findViewById(R.id.tvAdultNum);
				holder.childNumView = (TextView) convertView
						.findViewById(R.id.tvChildNum);
				holder.playPeopleGrid = (WrapHeightGridView) convertView
						.findViewById(R.id.gvPlayPeople);
				convertView.setTag(holder);
			} else {
				holder = (ProductViewHolder) convertView.getTag();
			}
			// Only the first row hides its divider.
			if (position == 0) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
			holder.productNameView.setText(productList.get(position)
					.getProductName());
			holder.adultNumView.setText("成人"
					+ productList.get(position).getAdultQuantity());
			holder.childNumView.setText("儿童"
					+ productList.get(position).getChildQuantity());
			// A fresh PersonAdapter is built on every bind over the product's current list. A
			// recycled row therefore never shows another product's people.
			PersonAdapter personAdapter = new PersonAdapter(productList.get(
					position).getPersonItems());
			holder.playPeopleGrid.setAdapter(personAdapter);
			// The listener receives this adapter, the row position and the row's person adapter.
			holder.playPeopleGrid
					.setOnItemClickListener(new ProductItemClickListener(this, position, personAdapter));
			return convertView;
		}

		class ProductViewHolder {
			View divider;
			TextView productNameView;
			TextView adultNumView;
			TextView childNumView;
			WrapHeightGridView playPeopleGrid;
		}

	}

	/**
	 * Wraps the given list without copying it, so tick changes on those PersonItems show on the
	 * next redraw.
	 */
	class PersonAdapter extends BaseAdapter {
		private List<PersonItem> personList;

		public PersonAdapter(List<PersonItem> objects) {
			this.personList = objects;
		}

		@Override
		public int getCount() {
			return personList == null ? 0 : personList.size();
		}

		@Override
		public Object getItem(int position) {
			return personList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PersonViewHolder holder;
			if (convertView == null) {
				holder = new PersonViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.holiday_abroad_play_people_item, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tvPlayPeople);
				convertView.setTag(holder);
			} else {
				holder = (PersonViewHolder) convertView.getTag();
			}
			PersonItem people = personList.get(position);
			if (people.isCheck()) {
				// The padding is saved here and reapplied after the background change, because a
				// new background drawable can replace the view's padding with its own.
				int paddingBottom = holder.nameView.getPaddingBottom();
				int paddingTop = holder.nameView.getPaddingTop();
				int paddingRight = holder.nameView.getPaddingRight();
				int paddingLeft = holder.nameView.getPaddingLeft();
				holder.nameView.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.holiday_play_people_choosed));
				holder.nameView.setPadding(paddingLeft, paddingTop,
						paddingRight, paddingBottom);
				holder.nameView.setTextColor(context.getResources().getColor(R.color.theme_color));
			} else {
				holder.nameView.setBackgroundDrawable(context.getResources()
						.getDrawable(
								R.drawable.shape_white_with_color_aaaaaa_stroke_and_radius));
				holder.nameView.setTextColor(context.getResources().getColor(R.color.color_666666));
			}
			holder.nameView.setText(people.getReceiverName());
			return convertView;
		}
		
		class PersonViewHolder {
			TextView nameView;
		}
	}
}
