/*
 * Drives the traveller-picker section of a booking form: it inflates one layout, shows saved
 * contacts as a grid of toggle cells and the required traveller slots as a list, then turns the
 * filled slots into request parameters. selectedPersons holds one entry per rule in checkPersons,
 * and blank PersonItem objects mark unfilled slots. Every path that changes the slots (a
 * contacts-screen result, an edit, a grid toggle, updateAllPersons) then refreshes both adapters
 * and passes the slot list to the fragment's local-tour view when one exists. Validation comes in
 * a strict form and a delay form, and the delay form only checks values already entered. The
 * constructor must call bindFragment before initViews, because initViews reads the inflated
 * rootView.
 */
package com.tellevio.android.holiday.abroad.viewmodule.chooseplaypeople;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.ToastUtils;
import com.tellevio.android.activity.CommonInfoActivity;
import com.tellevio.android.dialog.AlsariaDialog;
import com.tellevio.android.holiday.abroad.fragment.HolidayAbroadChoosePlayPeopleFragment;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.bean.PersonItem.PersonType;
import com.alsaria.base.bean.order.RopTicketCheckOrderResponse.ClientCheckPerson;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most fields are package-private, so other classes in this package can read and change the view's
 * state directly.
 */
public class ChoosePlayPeopleView implements IChoosePlayPeopleView {

	public ChoosePlayPeopleView(BaseFragment viewModuleFragment,
			ViewGroup container, List<ClientCheckPerson> checkPersons,
			List<PersonItem> allPersons, List<PersonItem> selectedPersons,
			String tip, boolean delayMode, String travellerDesc) {
		this.checkPersons = checkPersons;
		// Runs before selectedPersons is assigned, so the fresh empty list from the field
		// initializer is padded with one blank slot per rule.
		fillEmptyPersons();
		this.allPersons = allPersons;
		// A non-empty caller list replaces the padded list outright, so its size is whatever the
		// caller passed rather than the rule count.
		if (selectedPersons != null && selectedPersons.size() > 0) {
			this.selectedPersons = selectedPersons;
		}
		this.tip = tip;
		this.delayMode = delayMode;
		this.travellerDesc = travellerDesc;
		bindFragment(viewModuleFragment, container);
		initViews();
	}

	/**
	 * Taken from the fragment's activity in bindFragment; it stays null when no fragment is bound.
	 */
	Context context;
	HolidayAbroadChoosePlayPeopleFragment fragment;
	private View rootView;

	WrapHeightGridView gridView;
	WrapHeightListView listView;

	GridAdapter gridAdapter;
	private ListAdapter listAdapter;

	TextView promptText;
	View divideView;

	List<PersonItem> allPersons;// 全部常用联系人
	/**
	 * Index i holds the traveller for checkPersons.get(i). Removing a traveller writes a blank
	 * PersonItem instead of shrinking the list, so slot positions and their rule pairing stay
	 * stable.
	 */
	List<PersonItem> selectedPersons = new ArrayList<PersonItem>();// 已选中的出游人
	private List<ClientCheckPerson> checkPersons;// 出游人填写规则
	String tip;// 提示语
	private String travellerDesc;
	/**
	 * Parameter names for fillParams and fillDelayParams, addressed by position as keys[0] to
	 * keys[8], so their order must not change. Each key gets a list with one entry per processed
	 * traveller, and the lists line up by index.
	 */
	private String[] keys = new String[] { "travellerNames",
			"travellerLastNames", "travellerFirstNames", "travellerGenders",
			"travellerBirths", "travellerMobiles", "travellerEmails",
			"travellerIdTypes", "travellerIdNos" };

	/**
	 * When true, the form may be sent with travellers only partly filled; rows, checks and
	 * parameters then use the lenient delay variants.
	 */
	private boolean delayMode;
	private LinearLayout delayLayout;
	TextView switchText, descText;

	public List<PersonItem> getSelectedPersons() {
		return selectedPersons;
	}

	@Override
	public void bindFragment(BaseFragment viewModuleFragment,
			ViewGroup container) {

		// The cast requires a HolidayAbroadChoosePlayPeopleFragment. A null fragment passes the
		// cast but leaves context and rootView unset.
		this.fragment = (HolidayAbroadChoosePlayPeopleFragment) viewModuleFragment;

		if (fragment != null) {
			context = fragment.getActivity();

			// attachToRoot is false: the container only supplies layout parameters, and the
			// inflated view is handed out through getRootView.
			rootView = LayoutInflater.from(context).inflate(
					R.layout.holiday_abroad_choose_play_people_view_module,
					container, false);
		}

	}

	/**
	 * Non-null once a certificate-error dialog has been created; showCertError opens no new dialog
	 * while this is set.
	 */
	AlsariaDialog dialog;

	/**
	 * Looks up the views, then sets visibility for three cases: not delay mode, delay mode with
	 * travellers to fill, and delay mode without. It then marks the selected contacts and attaches
	 * both adapters.
	 */
	void initViews() {
		delayLayout = (LinearLayout) rootView
				.findViewById(R.id.llTravellerDelay);
		switchText = (TextView) rootView.findViewById(R.id.tvSwitch);
		descText = (TextView) rootView.findViewById(R.id.tvTravellerDesc);
		descText.setText(travellerDesc);
		if (StringUtils.isEmpty(travellerDesc)) {
			descText.setVisibility(View.GONE);
		} else {
			descText.setVisibility(View.VISIBLE);
		}
		switchText.setOnClickListener(new SwitchClickListener(this));
		gridView = (WrapHeightGridView) rootView.findViewById(R.id.gvPlayPeople);
		listView = (WrapHeightListView) rootView.findViewById(R.id.lvPlayPeople);
		promptText = (TextView) rootView.findViewById(R.id.tvTravellerPrompt);
		divideView = rootView.findViewById(R.id.divideView);
		// An empty tip hides the prompt and divider here; the delay-mode branches below may show
		// or hide them again.
		if (StringUtils.isEmpty(tip)) {
			divideView.setVisibility(View.GONE);
			promptText.setVisibility(View.GONE);
		}
		promptText.setText(tip);

		// Without delay mode, the delay bar and description are hidden and the grid and list keep
		// their layout visibility. In delay mode, needFillTraveller decides whether the grid, list
		// and tip show, or only the description when it is non-empty; the switch label changes to
		// match.
		if (delayMode) {
			if (fragment.needFillTraveller) {
				delayLayout.setVisibility(View.VISIBLE);
				descText.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.VISIBLE);
				// 若为延迟模式，若存在提示信息，则显示出来
				if (StringUtils.isNotEmpty(tip)) {
					promptText.setVisibility(View.VISIBLE);
					divideView.setVisibility(View.VISIBLE);
				}
				switchText.setText("暂不填写");
			} else {
				delayLayout.setVisibility(View.VISIBLE);
				if (StringUtils.isEmpty(travellerDesc)) {
					descText.setVisibility(View.GONE);
				} else {
					descText.setVisibility(View.VISIBLE);
				}
				gridView.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				// 若为延迟模式，若存在提示信息，则隐藏
				if (StringUtils.isNotEmpty(tip)) {
					promptText.setVisibility(View.GONE);
					divideView.setVisibility(View.GONE);
				}
				switchText.setText("填写游玩人");
			}
		} else {
			delayLayout.setVisibility(View.GONE);
			descText.setVisibility(View.GONE);
		}
		// 标记常用联系人中已选中的出游人
		if (selectedPersons != null && selectedPersons.size() > 0
				&& allPersons != null && allPersons.size() > 0) {
			for (int i = 0, size = selectedPersons.size(); i < size; i++) {
				PersonItem person = selectedPersons.get(i);
				if (!person.isNotEmpty()) {
					continue;
				}
				int index = indexOfReceiver(person.getReceiverId(), allPersons);
				if (index != -1) {
					allPersons.get(index).setCheck(true);
				} else {
					selectedPersons.set(i, new PersonItem());
				}
			}
		}
		// Created after the marking pass so the first draw already shows the check state; the
		// fields keep them for notifyGrid and notifyList.
		gridView.setAdapter(gridAdapter = new GridAdapter());
		listView.setAdapter(listAdapter = new ListAdapter());
		// 点击常用联系人
		gridView.setOnItemClickListener(new PlayPeopleItemClickListener(this));

	}

	/**
	 * Shows at most five contacts plus one trailing action cell whose label depends on how many
	 * contacts exist.
	 */
	class GridAdapter extends BaseAdapter {

		/**
		 * One extra cell follows the contacts, capped at six cells. Examples: null list gives 0; 0
		 * contacts gives 1 (just the add cell); 3 gives 4; 5 gives 6 with an add cell; 8 gives 6,
		 * five contacts plus a more cell.
		 */
		public int getCount() {
			return allPersons == null ? 0
					: (allPersons.size() > 5 ? 6 : allPersons.size() + 1);
		}

		public Object getItem(int pos) {
			return allPersons.get(pos);
		}

		public long getItemId(int pos) {
			return pos;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			GridItemHolder holder;

			if (convertView == null) {
				holder = new GridItemHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.holiday_abroad_play_people_item, null);
				holder.button = (TextView) convertView
						.findViewById(R.id.tvPlayPeople);
				convertView.setTag(holder);
			} else {
				holder = (GridItemHolder) convertView.getTag();
			}

			// The last cell is never a contact. With more than five contacts it reads as a more
			// link, otherwise as an add-traveller link; both use the same outlined background and
			// theme colour.
			if (position == getCount() - 1) {
				if (allPersons.size() > 5) {
					holder.button.setBackgroundDrawable(context.getResources()
							.getDrawable(
									R.drawable.shape_white_with_color_aaaaaa_stroke_and_radius));
					holder.button.setTextColor(context.getResources().getColor(
							R.color.theme_color));
					holder.button.setText("更多");
				} else {
					holder.button.setBackgroundDrawable(context.getResources()
							.getDrawable(
									R.drawable.shape_white_with_color_aaaaaa_stroke_and_radius));
					holder.button.setTextColor(context.getResources().getColor(
							R.color.theme_color));
					holder.button.setText("新增游玩人");
				}
			} else {
				PersonItem person = allPersons.get(position);
				holder.button.setText(person.getReceiverName());// name
				if (person.isCheck()) {
					// Padding is read before the background changes and restored after it, because
					// setting a background drawable can replace the view's padding with the
					// drawable's own. The names do not match the sides, but setPadding gets left,
					// top, right, bottom in the right order.
					int dl = holder.button.getPaddingBottom();
					int dt = holder.button.getPaddingTop();
					int dr = holder.button.getPaddingRight();
					int de = holder.button.getPaddingLeft();
					holder.button.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.holiday_play_people_choosed));
					holder.button.setPadding(de, dt, dr, dl);
					holder.button.setTextColor(context.getResources().getColor(
							R.color.theme_color));
				} else {
					holder.button.setBackgroundDrawable(context.getResources()
							.getDrawable(
									R.drawable.shape_white_with_color_aaaaaa_stroke_and_radius));
					holder.button.setTextColor(context.getResources().getColor(
							R.color.color_666666));
				}
			}

			return convertView;
		}

		class GridItemHolder {
			TextView button;// 按钮
		}

	}

	/**
	 * One row per slot: a blank slot shows only its index label, a filled one shows name,
	 * document, warning and edit/delete controls.
	 */
	class ListAdapter extends BaseAdapter {

		public int getCount() {
			return selectedPersons == null ? 0 : selectedPersons.size();
		}

		public Object getItem(int pos) {
			return selectedPersons.get(pos);
		}

		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 1 is a filled slot and type 0 a blank one. With getViewTypeCount returning 2, a
			// recycled convertView always comes from the same type, so casting its tag to the
			// matching holder holds.
			return selectedPersons.get(position).isNotEmpty() ? 1 : 0;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Every path below relies on type being 0 or 1; the default branches leave both
			// holders null.
			int type = getItemViewType(position);

			EmptyHolder eh = null;
			ListItemHolder holder = null;

			if (convertView == null) {
				switch (type) {
				case 0:
					convertView = LayoutInflater.from(context).inflate(
							R.layout.holiday_abroad_play_people_choosed_empty_item,
							null);
					eh = new EmptyHolder();
					eh.indexText = (TextView) convertView
							.findViewById(R.id.tvPlayPeople);
					convertView.setTag(eh);
					break;
				case 1:
					convertView = LayoutInflater.from(context).inflate(
							R.layout.holiday_abroad_play_people_choosed_item,
							null);

					holder = new ListItemHolder();

					holder.indexText = (TextView) convertView
							.findViewById(R.id.tvPlayPeople);
					holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
					holder.certText = (TextView) convertView.findViewById(R.id.tvId);
					holder.editLayout = (LinearLayout) convertView
							.findViewById(R.id.llEdit);
					holder.deleteImage = (ImageView) convertView
							.findViewById(R.id.ivDelete);
                    holder.warningText = (TextView) convertView.findViewById(R.id.tvWarning);
                    convertView.setTag(holder);
					break;
				default:
					break;
				}
			} else {
				switch (type) {
				case 0:
					eh = (EmptyHolder) convertView.getTag();
					break;
				case 1:
					holder = (ListItemHolder) convertView.getTag();
					break;
				default:
					break;
				}
			}

			switch (type) {
			case 0:

				// Labels count from 1, so the first slot shows index 1.
				eh.indexText.setText("出游人" + (position + 1));
				eh.indexText.setOnClickListener(new EmptyPersonClickListener(this));

				break;
			case 1:

				holder.indexText.setText("出游人" + (position + 1));
				holder.nameText.setText(getPersonName(position));
				// The document label comes from the type's display name. The customer-service
				// option is shown by itself, and every other type is followed by a colon and the
				// number through safeText.
				String cardType = com.alsaria.base.constant.ConstantValues.CertTypeNames
						.nameOf(selectedPersons.get(position).getCertType());

				if ("客服联系我提供".equals(cardType)) {
					holder.certText.setText(cardType);
				} else {
					holder.certText.setText(cardType
							+ ":"
							+ StringUtils.safeText(selectedPersons.get(position)
									.getCertNo()));
				}
				// delayMode picks the lenient check. Only the exact string OK hides the warning;
				// any message, or a null result for a slot index beyond the rules, makes it
				// visible.
				String error = null;
				if (delayMode) {
					error = getDelayPersonError(selectedPersons.get(position), position);
				} else {
					error = getPersonError(selectedPersons.get(position),
							position);
				}

				if ("OK".equals(error)) {
					holder.warningText.setVisibility(View.GONE);
				} else {
					holder.warningText.setVisibility(View.VISIBLE);
					holder.warningText.setText(error);
				}

				// New listeners carry the current position on every bind, so a recycled row never
				// acts on the slot it showed before.
				holder.editLayout.setOnClickListener(new EditPersonClickListener(this, position));

				holder.deleteImage.setOnClickListener(new DeletePersonClickListener(this, position));

				break;
			default:

				break;
			}

			return convertView;
		}

		/**
		 * Joins the display name with the romanised name. Examples: name, LAST, FIRST gives "name
		 * LAST/FIRST"; only FIRST set gives "name FIRST"; neither set gives just the name, with no
		 * trailing space.
		 */
		private String getPersonName(int position) {
			StringBuilder sb = new StringBuilder();
			PersonItem p = selectedPersons.get(position);
			if (StringUtils.isNotEmpty(p.getReceiverName())) {
				sb.append(p.getReceiverName());
			}
			if (StringUtils.isNotEmpty(p.getFirstName())
					|| StringUtils.isNotEmpty(p.getLastName())) {
				sb.append(" ");
			}
			if (StringUtils.isNotEmpty(p.getLastName())) {
				sb.append(p.getLastName());
			}
			if (StringUtils.isNotEmpty(p.getFirstName())
					&& StringUtils.isNotEmpty(p.getLastName())) {
				sb.append("/");
			}
			if (StringUtils.isNotEmpty(p.getFirstName())) {
				sb.append(p.getFirstName());
			}
			return sb.toString();
		}

		class EmptyHolder {
			TextView indexText;// 出游人序号
		}

		class ListItemHolder {
			TextView indexText;// 出游人序号
			TextView nameText;// 中英文名
			TextView certText;// 证件号码
			TextView warningText;// 警告信息
			LinearLayout editLayout;// 修改按钮
			ImageView deleteImage;// 删除按钮
		}

	}

	/**
	 * Opens the contacts screen via the host activity with request code 0, which onActivityResult
	 * handles as the contacts-screen result. It sends the rule count as sum and the ids of the
	 * checked slots.
	 */
	final void openCommonInfo() {
		fragment.trackPlayPeopleEvent(false, true, false);
		Intent intent = new Intent(context, CommonInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("sum", checkPersons.size());
		bundle.putBoolean("getTraverInfo", true);
		// getSelectedIds returns null when there are no slots, so selectedList may be stored as
		// null.
		bundle.putSerializable("selectedList", (Serializable) this.getSelectedIds());
		bundle.putString("from", this.fragment.getFromSource());
		intent.putExtra("bundle", bundle);
		fragment.getActivity().startActivityForResult(intent, 0);
	}

	@Override
	public void fillParams(RequestParams params) {

		// Put before the early return, so the ids are sent even when there are no slots.
		params.put("travellerIds", this.getSelectedIds());

		if (selectedPersons == null || selectedPersons.size() <= 0)
			return;

		Map<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
		for (String key : keys) {
			map.put(key, new ArrayList<String>());
		}

		// Walks the rules and takes slot i for rule i, blank slots included; selectedPersons must
		// have at least as many entries as checkPersons, or get throws IndexOutOfBoundsException.
		int i = 0;
		for (ClientCheckPerson checkPerson : checkPersons) {
			PersonItem selectedPerson = selectedPersons.get(i++);
			String type = selectedPerson.getCertType();
			if (checkPerson.isFullNameFlag()) {
				map.get(keys[0]).add(selectedPerson.getReceiverName());
			} else {
				map.get(keys[0]).add("");
			}
			// For an ID_CARD document, the last name, first name and gender are sent empty
			// whatever the rule flags say; the full name follows only its own flag.
			if (!PersonType.ID_CARD.name().equals(type)
					&& checkPerson.isLastNameFlag()) {
				map.get(keys[1]).add(selectedPerson.getLastName());
			} else {
				map.get(keys[1]).add("");
			}
			if (!PersonType.ID_CARD.name().equals(type)
					&& checkPerson.isFirstNameFlag()) {
				map.get(keys[2]).add(selectedPerson.getFirstName());
			} else {
				map.get(keys[2]).add("");
			}
			if (!PersonType.ID_CARD.name().equals(type)
					&& checkPerson.isGenderFlag()) {
				String gender = selectedPerson.getReceiverGender();
				if (StringUtils.isNotEmpty(gender)) {
					// Maps "M" to MAN and any other non-empty value to FEMAN; an empty gender is
					// sent as an empty string.
					String g = "M".equals(gender) ? "MAN" : "FEMAN";
					map.get(keys[3]).add(g);
				} else {
					map.get(keys[3]).add("");
				}
			} else {
				map.get(keys[3]).add("");
			}
			// Both branches add the birthday through safeText, so it is sent whatever the type or
			// flag.
			if (!PersonType.ID_CARD.name().equals(type)
					&& checkPerson.isBirthFlag()) {
				map.get(keys[4]).add(
						StringUtils.safeText(selectedPerson.getBirthday()));
			} else {
				map.get(keys[4]).add(
						StringUtils.safeText(selectedPerson.getBirthday()));
			}
			if (checkPerson.isMobileFlag()) {
				map.get(keys[5]).add(selectedPerson.getMobileNumber());
			} else {
				map.get(keys[5]).add("");
			}
			if (checkPerson.isEmailFlag()) {
				map.get(keys[6]).add(selectedPerson.getEmail());
			} else {
				map.get(keys[6]).add("");
			}
			// If the rule allows any of the six document kinds, the slot's type and number are
			// sent as given; otherwise both are empty.
			if (checkPerson.isIdFlag() || checkPerson.isHkResidentFlag()
					|| checkPerson.isPassFlag() || checkPerson.isPassportFlag()
					|| checkPerson.isTwPassFlag()
					|| checkPerson.isTwResidentFlag()) {
				map.get(keys[7]).add(selectedPerson.getCertType());
				map.get(keys[8]).add(selectedPerson.getCertNo());
			} else {
				map.get(keys[7]).add("");
				map.get(keys[8]).add("");
			}
		}

		// Each key already has its own list, so HashMap iteration order has no effect on the
		// result.
		for (Map.Entry<String, ArrayList<String>> kv : map.entrySet()) {
			params.put(kv.getKey(), kv.getValue());
		}

	}

	@Override
	public void fillDelayParams(RequestParams params) {

		params.put("travellerIds", this.getSelectedIds());

		if (selectedPersons == null || selectedPersons.size() <= 0)
			return;

		Map<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
		for (String key : keys) {
			map.put(key, new ArrayList<String>());
		}

		int i = 0;
		for (ClientCheckPerson checkPerson : checkPersons) {
			PersonItem selectedPerson = selectedPersons.get(i++);
			if (!selectedPerson.isNotEmpty()) {
				continue;
			}
			String type = selectedPerson.getCertType();
			if (checkPerson.isFullNameFlag()) {
				map.get(keys[0]).add(selectedPerson.getReceiverName());
			} else {
				map.get(keys[0]).add("");
			}
			if (!PersonType.ID_CARD.name().equals(type)
					&& checkPerson.isLastNameFlag()) {
				map.get(keys[1]).add(selectedPerson.getLastName());
			} else {
				map.get(keys[1]).add("");
			}
			if (!PersonType.ID_CARD.name().equals(type)
					&& checkPerson.isFirstNameFlag()) {
				map.get(keys[2]).add(selectedPerson.getFirstName());
			} else {
				map.get(keys[2]).add("");
			}
			if (!PersonType.ID_CARD.name().equals(type)
					&& checkPerson.isGenderFlag()) {
				String gender = selectedPerson.getReceiverGender();
				if (StringUtils.isNotEmpty(gender)) {
					String g = "M".equals(gender) ? "MAN" : "FEMAN";
					map.get(keys[3]).add(g);
				} else {
					map.get(keys[3]).add("");
				}
			} else {
				map.get(keys[3]).add("");
			}
			if (!PersonType.ID_CARD.name().equals(type)
					&& checkPerson.isBirthFlag()) {
				map.get(keys[4]).add(
						StringUtils.safeText(selectedPerson.getBirthday()));
			} else {
				map.get(keys[4]).add(
						StringUtils.safeText(selectedPerson.getBirthday()));
			}
			// In delay mode an invalid mobile number is sent as empty rather than rejected; email
			// is handled the same way below.
			if (checkPerson.isMobileFlag()
					&& StringUtils.isValidMobile(selectedPerson.getMobileNumber())) {
				map.get(keys[5]).add(selectedPerson.getMobileNumber());
			} else {
				map.get(keys[5]).add("");
			}
			if (checkPerson.isEmailFlag()
					&& StringUtils.isValidEmail(selectedPerson.getEmail())) {
				map.get(keys[6]).add(selectedPerson.getEmail());
			} else {
				map.get(keys[6]).add("");
			}
			if (checkPerson.isIdFlag() || checkPerson.isHkResidentFlag()
					|| checkPerson.isPassFlag() || checkPerson.isPassportFlag()
					|| checkPerson.isTwPassFlag()
					|| checkPerson.isTwResidentFlag()) {
				// The type and number are sent only when the type is ID_CARD and isValidIdCard
				// accepts the number; any other document type goes out as two empty strings in
				// delay mode.
				if (!PersonType.ID_CARD.name().equals(type)
						|| !StringUtils.isValidIdCard(selectedPerson.getCertNo())) {
					map.get(keys[7]).add("");
					map.get(keys[8]).add("");
				} else {
					map.get(keys[7]).add(selectedPerson.getCertType());
					map.get(keys[8]).add(selectedPerson.getCertNo());
				}
			} else {
				map.get(keys[7]).add("");
				map.get(keys[8]).add("");
			}
		}

		for (Map.Entry<String, ArrayList<String>> kv : map.entrySet()) {
			params.put(kv.getKey(), kv.getValue());
		}

	}

	/**
	 * Returns null for a null or empty slot list, otherwise the receiver ids of slots whose
	 * isCheck is true, in slot order. Null slots and unchecked slots are skipped.
	 */
	private List<String> getSelectedIds() {

		List<String> ids = null;

		if (selectedPersons != null && selectedPersons.size() > 0) {
			ids = new ArrayList<String>();

			for (PersonItem entry : selectedPersons) {
				if (entry == null || !entry.isCheck())
					continue;
				ids.add(entry.getReceiverId());
			}

		}

		return ids;

	}

	@Override
	public View getRootView() {
		return rootView;
	}

	@Override
	public void notifyGrid() {
		if (gridAdapter != null) {
			gridAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void notifyList() {
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 0 brings back the full contact list and the chosen contacts; code 1 brings back a
		// single added, edited or deleted contact. Both end by refreshing the grid and list and
		// pushing the slots to the local-tour view.
		switch (requestCode) {
		case 0:// 常用联系人
			Bundle bd = data.getBundleExtra("bundle");
			if (bd != null) {
				allPersons = (List<PersonItem>) bd
						.getSerializable("all_person_item_list");
				if (allPersons == null) {
					allPersons = new ArrayList<PersonItem>();
				}
				// Every contact is unchecked first, so only those in the returned list end up
				// checked.
				if (allPersons.size() > 0) {
					for (PersonItem entity : allPersons) {
						entity.setCheck(false);
					}
				}
				List<PersonItem> list = (List<PersonItem>) bd
						.getSerializable("list");
				if (list == null) {
					list = new ArrayList<PersonItem>();
				}
				if (list.size() > 0) {
					for (PersonItem entity : list) {

						if (entity == null) {
							continue;
						}

						entity.setCheck(true);
						int index = indexOfReceiver(entity.getReceiverId(),
								allPersons);
						if (index != -1) {
							// The returned object replaces the contact entry, and syncSelected
							// puts the same object into a slot. Grid and slot list then share one
							// instance, so a later setCheck on either side shows in both.
							allPersons.set(index, entity);
						}
					}
				}
				syncSelected(list);
				this.notifyGrid();
				this.notifyList();
				// 去更新地接
				if (fragment.getLocalTourPlayPeopleView() != null) {
					fragment.getLocalTourPlayPeopleView().refreshSelected(
							this.selectedPersons);
				}
			}
			break;
		case 1:// 添加、修改、删除常用联系人
			Bundle bundle = data.getBundleExtra("bundle");
			if (bundle != null) {
				PersonItem person = (PersonItem) bundle
						.getSerializable("personItem");
				// The returned person is marked checked even when it was deleted. A delete drops
				// it from the contacts and blanks its slot; an edit replaces it in both lists. An
				// id found in neither list changes nothing, so a brand-new contact is not added
				// here.
				boolean isDelete = bundle.getBoolean("isDelete");
				if (person != null) {
					person.setCheck(true);
					int index = indexOfReceiver(person.getReceiverId(),
							allPersons);
					if (index != -1) {
						if (isDelete) {
							allPersons.remove(index);
						} else {
							allPersons.set(index, person);
						}
					}
					// The index is looked up again, now in the slot list, because a contact's
					// position in the two lists can differ.
					index = indexOfReceiver(person.getReceiverId(),
							selectedPersons);
					if (index != -1) {

						if (isDelete) {
							selectedPersons.set(index, new PersonItem());
						} else {
							selectedPersons.set(index, person);
						}
					}
					this.notifyGrid();
					this.notifyList();
					// 去更新地接
					if (fragment.getLocalTourPlayPeopleView() != null) {
						fragment.getLocalTourPlayPeopleView().refreshSelected(
								this.selectedPersons);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void updateAllPersons(List<PersonItem> allPersons,
			List<PersonItem> lastSelectedPersons) {
		this.allPersons = allPersons;
		if (this.allPersons == null) {
			this.allPersons = new ArrayList<PersonItem>();
		}
		if (this.allPersons.size() > 0) {
			for (PersonItem entity : this.allPersons) {
				entity.setCheck(false);
			}
		}
		List<PersonItem> list = lastSelectedPersons;
		if (list == null) {
			list = new ArrayList<PersonItem>();
		}
		if (list.size() > 0) {
			for (PersonItem entity : list) {

				if (entity == null) {
					continue;
				}

				entity.setCheck(true);
				int index = indexOfReceiver(entity.getReceiverId(),
						this.allPersons);
				if (index != -1) {
					this.allPersons.set(index, entity);
				}
			}
		}
		syncSelected(list);
		this.notifyGrid();
		this.notifyList();
		// 去更新地接
		if (fragment.getLocalTourPlayPeopleView() != null) {
			fragment.getLocalTourPlayPeopleView().refreshSelected(
					this.selectedPersons);
		}
	}

	/**
	 * 同步以选择的出游人列表 lastSelectedPersons 上次指定的出游人
	 * */
	private void syncSelected(List<PersonItem> lastSelectedPersons) {
		// Keeps travellers in their current slots where they are still chosen, blanks the rest,
		// then fills blanks with newly chosen ones. Example: slots [A, B, blank] and chosen [B,
		// C]: A's slot is blanked, B stays in slot 1, and C takes the first blank, giving [C, B,
		// blank]. Chosen people beyond the blank slots are dropped.
		if (lastSelectedPersons != null && lastSelectedPersons.size() > 0) {
			// Works on a copy because matched entries are removed from it, and the caller's list
			// must stay intact.
			List<PersonItem> list = new ArrayList<PersonItem>();
			for (int i = 0, size = lastSelectedPersons.size(); i < size; i++) {
				list.add(lastSelectedPersons.get(i));
			}
			for (int i = 0, size = selectedPersons.size(); i < size; i++) {
				PersonItem player = selectedPersons.get(i);
				if (player == null) {
					continue;
				}
				int index = indexOfReceiver(player.getReceiverId(), list);
				if (index == -1) {
					// This also re-blanks slots that were already blank, since their empty id
					// never matches.
					selectedPersons.set(i, new PersonItem());
				} else {
					selectedPersons.set(i, list.get(index));
					list.remove(index);
				}
			}
			for (int i = 0, size = list.size(); i < size; i++) {
				PersonItem person = list.get(i);
				if (person == null) {
					continue;
				}
				int index = findEmptySlot();
				if (index != -1) {
					selectedPersons.set(index, person);
				}
			}
		} else {
			// 前后两次选择出游人为0，则清除所有一次选择出游人
			selectedPersons.clear();
			fillEmptyPersons();
		}
	}

	/**
	 * 填充整体出游人
	 */
	void fillEmptyPersons() {
		// Pads only a list that is currently empty, adding one blank PersonItem per rule; a
		// non-empty list, or null or empty rules, is left unchanged.
		if (checkPersons != null && checkPersons.size() > 0
				&& selectedPersons != null && selectedPersons.size() <= 0) {
			for (int i = 0, size = checkPersons.size(); i < size; i++) {
				PersonItem person = new PersonItem();
				selectedPersons.add(person);
			}
		}
	}

	/**
	 * 查找已完成出游人填写的下一个去填写出游人
	 * */
	private int findEmptySlot() {
		// Returns the index of the first non-null slot that is still blank, or -1 when every slot
		// is filled or the list is null or empty.
		if (selectedPersons != null && selectedPersons.size() > 0) {
			for (int i = 0, size = selectedPersons.size(); i < size; i++) {
				PersonItem slot = selectedPersons.get(i);
				if (slot == null) {
					continue;
				}
				if (!slot.isNotEmpty()) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * A contact already in a slot is removed: its slot is blanked and it is unchecked. Otherwise
	 * the scan looks for the first blank slot to place it in.
	 */
	private void togglePerson(PersonItem entity) {
		if (entity != null) {
			int index = indexOfReceiver(entity.getReceiverId(), selectedPersons);
			if (index != -1) {
				selectedPersons.set(index, new PersonItem());

				entity.setCheck(false);
				this.notifyGrid();
				this.notifyList();
				// 去更新地接
				if (fragment.getLocalTourPlayPeopleView() != null) {
					fragment.getLocalTourPlayPeopleView().refreshSelected(
							this.selectedPersons);
				}
			} else {
				// flag stays true while every slot scanned so far is filled, and the loop breaks
				// with x at the first blank. Example: [A, blank, blank] puts the contact in slot
				// 1. With all slots filled, or none at all, flag stays true and a toast gives the
				// slot count as the limit.
				boolean flag = true;
				int x = 0;
				int lastFilled = 0;
				int size = selectedPersons.size();
				// 如果包含有空出游人,则直接选中下一个空出游人项
				while (true) {
					if (x >= size) {
						x = lastFilled;
						break;
					}
					PersonItem player = selectedPersons.get(x);
					if (player != null) {
						flag = flag && player.isNotEmpty();
						if (!flag) {
							break;
						}
						lastFilled = x;
					} else {
						flag = false;
					}
					x++;
				}
				if (!flag) {
					selectedPersons.set(x, entity);

					entity.setCheck(true);
					this.notifyGrid();
					this.notifyList();
					// 去更新地接
					if (fragment.getLocalTourPlayPeopleView() != null) {
						fragment.getLocalTourPlayPeopleView().refreshSelected(
								this.selectedPersons);
					}
				} else {

					ToastUtils.show(context, "最多添加" + selectedPersons.size()
							+ "个游玩人");
				}
			}
		}
	}

	/**
	 * 检索出游人的索引 personId 出游人的人员id persons 出游人列表
	 * */
	private int indexOfReceiver(String personId, List<PersonItem> persons) {
		// An empty id always gives -1, so blank slots never match anything. Null entries are
		// skipped and the first match wins.
		if (StringUtils.isEmpty(personId)) {
			return -1;
		}
		if (persons != null && persons.size() > 0) {
			for (int i = 0, size = persons.size(); i < size; i++) {
				PersonItem person = persons.get(i);
				if (person == null) {
					continue;
				}
				if (personId.equals(person.getReceiverId())) {
					return i;
				}
			}
		}
		return -1;
	}

	// 检验出游人
	public boolean checkPerson(PersonItem person, int position) {

		if (person == null) {
			return false;
		}
		if (checkPersons == null || checkPersons.size() <= 0 || position < 0
				|| position >= checkPersons.size()) {
			return false;
		}
		ClientCheckPerson checkPerson = checkPersons.get(position);
		if (checkPerson == null) {
			return true;
		}

		if (checkPerson.isFullNameFlag()
				&& StringUtils.isEmpty(person.getReceiverName())) {
			ToastUtils.show(context, String.format("请输入第%s位游玩人的姓名",
					(position + 1)));
			return false;
		}
		if (checkPerson.isMobileFlag()) {
			if (StringUtils.isEmpty(person.getMobileNumber())) {
				ToastUtils.show(context, String.format("请输入第%s位游玩人的手机号码",
						(position + 1)));
				return false;
			} else if (!StringUtils.isValidMobile(person.getMobileNumber())) {
				ToastUtils.show(context, String.format("请输入第%s位游玩人正确的手机号码",
						(position + 1)));
				return false;
			}
		}
		if (checkPerson.isEmailFlag()) {
			if (StringUtils.isEmpty(person.getEmail())) {
				ToastUtils.show(context, String.format("请输入第%s位游玩人的邮箱地址",
						(position + 1)));
				return false;
			} else if (!StringUtils.isValidEmail(person.getEmail())) {
				ToastUtils.show(context, String.format("第%s位游玩人的邮箱格式有误",
						(position + 1)));
				return false;
			}
		}

		// Document checks run only when the rule allows at least one type. The customer-service
		// type and any type not allowed open the dialog. Otherwise an empty number, then an
		// invalid ID card number, is reported by toast.
		String type = person.getCertType();
		List<String> certTypes = getRequiredCertTypes(checkPerson);
		if (certTypes != null && certTypes.size() > 0) {
			if ("CUSTOMER_SERVICE_ADVICE".equals(type)) {
				showCertError(checkPerson, position, "游玩人");
				return false;
			} else if (!certTypes.contains(type)) {
				showCertError(checkPerson, position, "游玩人");
				return false;
			} else if (certTypes.contains(type)
					&& StringUtils.isEmpty(person.getCertNo())) {
				ToastUtils.show(context, String.format("第%s位游玩人的证件号码不能为空",
						(position + 1)));
				return false;
			} else if (PersonType.ID_CARD.name().equals(type)
					&& !StringUtils.isValidIdCard(person.getCertNo())) {
				ToastUtils.show(context, String.format("第%s位游玩人的证件号码有误",
						(position + 1)));
				return false;
			} else if (!PersonType.ID_CARD.name().equals(type)) {
				if (checkPerson.isLastNameFlag()
						&& StringUtils.isEmpty(person.getLastName())) {
					ToastUtils.show(context, String.format("请输入第%s位游玩人的姓(拼音)",
							(position + 1)));
					return false;
				} else if (checkPerson.isFirstNameFlag()
						&& StringUtils.isEmpty(person.getFirstName())) {
					ToastUtils.show(context, String.format("请输入第%s位游玩人的名(拼音)",
							(position + 1)));
					return false;
				} else if (StringUtils.isEmpty(person.getReceiverGender())) {
					ToastUtils.show(context, String.format("请选择第%s位游玩人的性别",
							(position + 1)));
					return false;
				} else if (StringUtils.isEmpty(person.getBirthday())) {
					ToastUtils.show(context, String.format("请输入第%s位游玩人的出生日期",
							(position + 1)));
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * 在延迟之前进行这次检查
	 */
	public boolean checkPersonBeforeDelay(PersonItem entity, int position) {
		if (entity == null) {
			return false;
		}

		if (checkPersons == null || checkPersons.size() <= 0 || position < 0
				|| position >= checkPersons.size()) {
			return false;
		}

		ClientCheckPerson checkper = checkPersons.get(position);
		if (checkper == null) {
			return true;
		}

		if (checkper.isMobileFlag() && fragment.needFillTraveller
				&& StringUtils.isNotEmpty(entity.getMobileNumber())
				&& !StringUtils.isValidMobile(entity.getMobileNumber())) {

			ToastUtils.show(context, String.format("请输入第%s位游玩人正确的手机号码",
					(position + 1)));
			return false;
		}
		if (checkper.isEmailFlag() && fragment.needFillTraveller
				&& StringUtils.isNotEmpty(entity.getEmail())
				&& !StringUtils.isValidEmail(entity.getEmail())) {
			ToastUtils.show(context, String.format("第%s位游玩人的邮箱格式有误",
					(position + 1)));
			return false;
		}

		String type = entity.getCertType();
		List<String> certTypes = getRequiredCertTypes(checkper);
		if (certTypes != null && certTypes.size() > 0) {
			// 不填游玩人时不检查证件
			if (fragment.needFillTraveller
					&& PersonType.ID_CARD.name().equals(type)
					&& !StringUtils.isValidIdCard(entity.getCertNo())) {
				ToastUtils.show(context, String.format("第%s位游玩人的证件号码有误",
						(position + 1)));
				return false;
			}
		}
		return true;
	}

	/**
	 * Same checks and order as checkPerson, but it returns the message instead of showing it. OK
	 * means the slot passes and null means the person or position could not be checked; messages
	 * start with an exclamation mark as a warning marker.
	 */
	public String getPersonError(PersonItem person, int position) {
		if (person == null) {
			return null;
		}

		if (checkPersons == null || checkPersons.size() <= 0 || position < 0
				|| position >= checkPersons.size()) {
			return null;
		}

		ClientCheckPerson checkPerson = checkPersons.get(position);
		if (checkPerson == null) {
			return "OK";
		}

		if (checkPerson.isFullNameFlag()
				&& StringUtils.isEmpty(person.getReceiverName())) {

			return "！姓名不能为空";
		}
		if (checkPerson.isMobileFlag()) {
			if (StringUtils.isEmpty(person.getMobileNumber())) {

				return "!请输入" + person.getReceiverName() + "的手机号码";
			} else if (!StringUtils.isValidMobile(person.getMobileNumber())) {

				return "!手机号码格式不正确";
			}
		}
		if (checkPerson.isEmailFlag()) {
			if (StringUtils.isEmpty(person.getEmail())) {

				return "!请输入" + person.getReceiverName() + "的邮箱地址";
			} else if (!StringUtils.isValidEmail(person.getEmail())) {
				return "!邮箱格式有误";
			}
		}

		String type = person.getCertType();
		List<String> certTypes = getRequiredCertTypes(checkPerson);
		if (certTypes != null && certTypes.size() > 0) {
			// Both the customer-service type and a type the rule does not allow give the same
			// message listing the allowed types.
			if ("CUSTOMER_SERVICE_ADVICE".equals(type)) {
				return buildCertError(checkPerson, position, "游玩人");
			} else if (!certTypes.contains(type)) {
				return buildCertError(checkPerson, position, "游玩人");
			} else if (certTypes.contains(type)
					&& StringUtils.isEmpty(person.getCertNo())) {
				return "!请输入" + person.getReceiverName() + "的证件号码";
			} else if (PersonType.ID_CARD.name().equals(type)
					&& !StringUtils.isValidIdCard(person.getCertNo())) {
				return "!身份证号码格式有误";
			} else if (!PersonType.ID_CARD.name().equals(type)) {
				if (checkPerson.isLastNameFlag()
						&& StringUtils.isEmpty(person.getLastName())) {

					return "!请输入" + person.getReceiverName() + "的姓(拼音)";
				} else if (checkPerson.isFirstNameFlag()
						&& StringUtils.isEmpty(person.getFirstName())) {

					return "!请输入" + person.getReceiverName() + "的名(拼音)";
				} else if (StringUtils.isEmpty(person.getReceiverGender())) {

					return "!请输入" + person.getReceiverName() + "的性别";
				} else if (StringUtils.isEmpty(person.getBirthday())) {

					return "!请输入" + person.getReceiverName() + "的出生日期";
				}
			}
		}

		return "OK";

	}

	/**
	 * Lenient row check for delay mode: only invalid values that are present are reported. Unlike
	 * checkPersonBeforeDelay, it does not depend on fragment.needFillTraveller.
	 */
	public String getDelayPersonError(PersonItem person, int position) {
		if (person == null) {
			return null;
		}

		if (checkPersons == null || checkPersons.size() <= 0 || position < 0
				|| position >= checkPersons.size()) {
			return null;
		}

		ClientCheckPerson checkPerson = checkPersons.get(position);
		if (checkPerson == null) {
			return "OK";
		}

		if (checkPerson.isMobileFlag()
				&& StringUtils.isNotEmpty(person.getMobileNumber())
				&& !StringUtils.isValidMobile(person.getMobileNumber())) {

			return "!手机号码格式不正确";
		}
		if (checkPerson.isEmailFlag() && StringUtils.isNotEmpty(person.getEmail())
				&& !StringUtils.isValidEmail(person.getEmail())) {
			return "!邮箱格式有误";
		}

		String type = person.getCertType();
		List<String> certTypes = getRequiredCertTypes(checkPerson);
		if (certTypes != null && certTypes.size() > 0) {
			// 只校验已填写的身份证号码
			if (PersonType.ID_CARD.name().equals(type)
					&& StringUtils.isNotEmpty(person.getCertNo())
					&& !StringUtils.isValidIdCard(person.getCertNo())) {
				return "!身份证号码格式有误";
			}
		}

		return "OK";
	}

	/**
	 * 根据证件规则生成可用证件类型
	 * 
	 * @param checkPer
	 *            证件规则
	 * */
	private List<String> getRequiredCertTypes(ClientCheckPerson checkPer) {
		// Returns the PersonType names the rule allows, in the fixed flag order. A rule with no
		// flags gives an empty list, which callers treat as no document requirement; a null rule
		// gives null.
		if (checkPer == null) {
			return null;
		}
		List<String> certTypes = new ArrayList<String>();
		if (checkPer.isIdFlag()) {
			certTypes.add(PersonType.ID_CARD.name());
		}
		if (checkPer.isHkResidentFlag()) {
			certTypes.add(PersonType.HUIXIANG.name());
		}
		if (checkPer.isPassFlag()) {
			certTypes.add(PersonType.GANGAO.name());
		}
		if (checkPer.isPassportFlag()) {
			certTypes.add(PersonType.HUZHAO.name());
		}
		if (checkPer.isTwPassFlag()) {
			certTypes.add(PersonType.TAIBAO.name());
		}
		if (checkPer.isTwResidentFlag()) {
			certTypes.add(PersonType.TAIBAOZHENG.name());
		}
		return certTypes;
	}

	/** 构建证件报错提示文案 **/
	private String buildCertError(ClientCheckPerson checkPerson, int position,
			String str) {
		if (checkPerson == null) {
			return null;
		}
		// Appends one label with a separator per allowed type, then trims the last separator. With
		// no flags set, nothing is trimmed and the message ends at the prefix.
		StringBuilder sb = new StringBuilder("!证件错误 可选择证件类型：");
		if (checkPerson.isIdFlag()) {
			sb.append("身份证、");
		}
		if (checkPerson.isHkResidentFlag()) {
			sb.append("回乡证、");
		}
		if (checkPerson.isPassFlag()) {
			sb.append("港澳通行证、");
		}
		if (checkPerson.isPassportFlag()) {
			sb.append("护照、");
		}
		if (checkPerson.isTwPassFlag()) {
			sb.append("台湾通行证、");
		}
		if (checkPerson.isTwResidentFlag()) {
			sb.append("台胞证、");
		}
		String error = sb.toString();
		if (error.endsWith("、")) {
			error = error.substring(0, error.length() - 1);
		}
		return error;
	}

	/** 展示证件错误 **/
	private void showCertError(ClientCheckPerson checkPerson, int position,
			String str) {
		// Builds the same text as buildCertError, prefixed with the 1-based slot number and the
		// given label. It shows a dialog only when none is pending, so repeated failures do not
		// stack dialogs.
		if (checkPerson != null) {
			StringBuilder sb = new StringBuilder("第" + (position + 1) + "位"
					+ str + "证件错误 可选择证件类型：");
			if (checkPerson.isIdFlag()) {
				sb.append("身份证、");
			}
			if (checkPerson.isHkResidentFlag()) {
				sb.append("回乡证、");
			}
			if (checkPerson.isPassFlag()) {
				sb.append("港澳通行证、");
			}
			if (checkPerson.isPassportFlag()) {
				sb.append("护照、");
			}
			if (checkPerson.isTwPassFlag()) {
				sb.append("台湾通行证、");
			}
			if (checkPerson.isTwResidentFlag()) {
				sb.append("台胞证、");
			}
			String error = sb.toString();
			if (error.endsWith("、")) {
				error = error.substring(0, error.length() - 1);
			}
			if (dialog == null) {
				showDialog(error);
			}
		}
	}

	private void showDialog(String msg) {
		AlsariaDialog.Builder builder = new AlsariaDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new CertErrorConfirmListener(this));
		// Stored before showing, so showCertError sees it as pending; the dismiss listener is
		// attached after show.
		dialog = builder.create();
		Window dialogWindow = dialog.getWindow();
		if (dialogWindow != null) {
			dialogWindow.setWindowAnimations(R.style.centerInCenterOutStyle); // 添加动画
		}
		dialog.show();
		dialog.setOnDismissListener(new CertErrorDismissListener(this));
	}

	/**
	 * 校验所有出游人
	 * */
	public boolean checkAllPersons() {

		// No rules means nothing to check, so it passes.
		if (checkPersons == null || checkPersons.size() <= 0)
			return true;

		int len = checkPersons.size();

		// Counts filled slots first. Fewer filled slots than rules fails with one general toast
		// before any per-slot check. Example: 3 rules and slots [A, blank, B] give 2 filled, which
		// is under 3.
		List<PersonItem> list = new ArrayList<PersonItem>();

		for (PersonItem p : selectedPersons) {
			if (p.isNotEmpty()) {
				list.add(p);
			}
		}

		if (list.size() < len) {
			ToastUtils.show(context, "请完成游玩人填写");
			return false;
		}

		// Then each slot is checked strictly in order, stopping at the first failure so only one
		// toast or dialog appears.
		for (int i = 0, size = selectedPersons.size(); i < size; i++) {
			PersonItem player = selectedPersons.get(i);
			if (player == null) {
				continue;
			}
			if (!checkPerson(player, i)) {
				return false;
			}
		}

		return true;

	}

	/**
	 * 延迟之前校验所有出游人
	 * */
	public boolean checkDelayPersons() {
		// Unlike checkAllPersons, there is no filled-count check, so the form can pass with some
		// slots still blank; each slot goes through checkPersonBeforeDelay, stopping at the first
		// failure.
		if (checkPersons == null || checkPersons.size() <= 0)
			return true;
		for (int i = 0, size = selectedPersons.size(); i < size; i++) {
			PersonItem player = selectedPersons.get(i);
			if (player == null) {
				continue;
			}
			if (!checkPersonBeforeDelay(player, i)) {
				return false;
			}
		}
		return true;
	}

}
