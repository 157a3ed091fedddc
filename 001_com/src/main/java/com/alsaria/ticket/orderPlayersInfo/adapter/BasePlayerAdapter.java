/*
 * Shows a RecyclerView list with a header text row, one card per goods entry that needs
 * travellers, and a footer notice row. The constructor indexes the goods by their TicketTypeVo. It
 * merges in person lists saved in PlayersInfoCache.playerListCache under each supplier goods id,
 * puts PlayersInfoCache.selectedPerson in the first slot of the first goods, then empties that
 * cache; saveCachedPersons fills it again. Subclasses supply the choose button, the body of each
 * card, and what happens when a person is selected or removed. addPlayerView builds, fills and
 * validates one swipeable row per traveller slot, and edit results write back into the shared
 * person lists before the list is refreshed.
 */
package com.alsaria.ticket.orderPlayersInfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.ActivityResultRequester;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.ClientCheckPerson;
import com.alsaria.ticket.bean.GoodsTravellersInfo;
import com.alsaria.ticket.bean.NeedOptionType;
import com.alsaria.ticket.bean.TicketTypeVo;
import com.alsaria.ticket.holdView.SimpleRecyclerHolder;
import com.alsaria.ticket.orderPlayersInfo.PlayersInfoCache;
import com.alsaria.ticket.orderPlayersInfo.view.PlayerScrollableView;
import com.alsaria.ticket.utils.TravelerRequiredUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BasePlayerAdapter extends RecyclerView.Adapter {
	/**
	 * Picks the card layout, the row padding, where new rows are inserted, and whether edited
	 * people are synced across goods.
	 */
	boolean loggedIn;
	Context context;
	/**
	 * Card at adapter position p uses travellers.get(p - 1); positions 0 and size + 1 are the
	 * header and footer.
	 */
	List<GoodsTravellersInfo> travellers;
	/**
	 * Persons index i pairs with travellers index i of the same entry, since addPlayerView reads
	 * both lists with one index. A goods value that appears twice keeps only the later info.
	 */
	HashMap<TicketTypeVo, GoodsTravellersInfo> travellersByGoods;

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		// The cast holds because createItemHolder returns a SimpleRecyclerHolder for every view
		// type.
		bindItem((SimpleRecyclerHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemHolder(parent, viewType);
	}

	BasePlayerAdapter(Context context, List<GoodsTravellersInfo> travellers) {
		this.context = context;
		this.travellers = travellers;

		// 缓存页面选过传过来的人
		this.travellersByGoods = new HashMap<>();
		for (int i = 0; i < travellers.size(); i++) {
			GoodsTravellersInfo info = travellers.get(i);
			TicketTypeVo goods = info.goodsVo;
			travellersByGoods.put(goods, info);
			if (!PlayersInfoCache.playerListCache.isEmpty()) {
				for (Map.Entry<String, List<PersonItem>> eLis : PlayersInfoCache.playerListCache.entrySet()) {
					// Calls equals on getSuppGoodsId, so each goods needs a non-null supplier
					// goods id once the cache holds anything. Matching persons are appended after
					// any already in the list.
					if (!CollectionUtils.isEmpty(eLis.getValue()) && goods.getSuppGoodsId().equals(eLis.getKey())) {
						travellersByGoods.get(goods).persons.addAll(eLis.getValue());
					}
				}
			}
			// Only the first goods gets the selected person. An empty list gains it as its only
			// entry; otherwise it replaces slot 0, so a cached [A, B] becomes [selected, B].
			if (i == 0) {
				if (travellersByGoods.get(goods).persons.isEmpty()) {
					travellersByGoods.get(goods).persons.add(PlayersInfoCache.selectedPerson);
				} else {
					travellersByGoods.get(goods).persons.set(0, PlayersInfoCache.selectedPerson);
				}
			}
		}
		// Clearing here stops the same saved lists from being merged again into a later adapter.
		PlayersInfoCache.playerListCache.clear();
	}

	public SimpleRecyclerHolder createItemHolder(ViewGroup parent, int viewType) {
		// Header and footer text is fixed at creation, so bindItem skips those two positions.
		// Every other type inflates a card chosen by loggedIn at the time the holder is created.
		if (viewType == 0) {
			TextView textView = new TextView(context);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			textView.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
			textView.setText("需为以下商品填写游玩人");
			return new SimpleRecyclerHolder(textView);
		} else if (viewType == 2) {
			TextView textView = new TextView(context);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			textView.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
			textView.setText("* 为了保证您顺利出行，请保证所填写项与出游所持证件一致");
			return new SimpleRecyclerHolder(textView);
		}
		return new SimpleRecyclerHolder(context, loggedIn ? R.layout.logined_ticket_item : R.layout.anonymous_ticket_item, parent);
	}

	public void bindItem(final SimpleRecyclerHolder holder, int position) {
		// With three goods the count is 5: positions 0 and 4 return early, and positions 1 to 3
		// bind goods 0 to 2.
		if (position == 0 || position == getItemCount() - 1) {
			return;
		}

		final GoodsTravellersInfo info = travellers.get(position - 1);
		final TicketTypeVo goods = info.goodsVo;

		final List<ClientCheckPerson> persons = info.travellers;

		final LinearLayout itemView = (LinearLayout) holder.itemView;

		TextView goodsNameView = (TextView) holder.findView(R.id.goods_name);
		// When both names are present, the title has two lines: the goods name at 14dp bold, then
		// supGoodsName at 13dp. The second span is measured back from the end so it covers exactly
		// supGoodsName. Line spacing is reset in the other branch because holders are reused.
		if (null != goods.subGoodsProductName && null != goods.supGoodsName) {
			SpannableStringBuilder supGoodsNameTxt = new SpannableStringBuilder();
			supGoodsNameTxt.append(goods.getGoodsName());
			supGoodsNameTxt.append("\n");
			supGoodsNameTxt.append(goods.supGoodsName);

			supGoodsNameTxt.setSpan(new AbsoluteSizeSpan(14, true), 0, goods.getGoodsName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			supGoodsNameTxt.setSpan(new StyleSpan(Typeface.BOLD), 0, goods.getGoodsName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			supGoodsNameTxt.setSpan(new AbsoluteSizeSpan(13, true), supGoodsNameTxt.length() - goods.supGoodsName.length(), supGoodsNameTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.setSpannableText(R.id.goods_name, supGoodsNameTxt);
			goodsNameView.setLineSpacing(DisplayUtils.dpToPx(5), 1.0f);
		} else {
			holder.setText8(R.id.goods_name, goods.getGoodsName());
			goodsNameView.setLineSpacing(0f, 1.0f);
		}

		// The number shown is the size of this goods' traveller slot list, not how many people are
		// filled in.
		holder.setSpannableText(R.id.count_view, buildCountText(persons));

		TextView chooseView = (TextView) holder.findView(R.id.choose_view);

		updateChooseView(chooseView, goods, persons);

		// The subclass hooks run after the shared title and count are bound, so they can change
		// anything set above.
		onBindGoodsItem(goods, itemView, info);

		onPlayerViewClick(chooseView, info);
	}

	/**
	 * index is the offset where the number starts in each sentence: 5 in the singular text and 4
	 * in the other. The span covers as many characters as the number has digits, so a size of 12
	 * gives "需添加 12 位游玩人" with the span over [4, 6).
	 */
	private SpannableStringBuilder buildCountText(List<ClientCheckPerson> travellers) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		int index;
		if (travellers.size() == 1) {
			index = 5;
			builder.append("只需添加 1 位游玩人");
		} else {
			index = 4;
			builder.append(String.format("需添加 %s 位游玩人", travellers.size()));
		}
		builder.setSpan(
				new TextAppearanceSpan(context, R.style.style_10_ff8800),
				index, index + String.valueOf(travellers.size()).length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
		);
		return builder;
	}

	/**
	 * Does nothing when index is past the goods' traveller slots. Otherwise it adds one filled
	 * player row for that slot and wires its edit, error and delete taps.
	 */
	void addPlayerView(final LinearLayout layout, final int index, final GoodsTravellersInfo info) {
		int childCount = info.travellers.size();
		if (index >= childCount) {
			return;
		}
		final PlayerScrollableView playerView = new PlayerScrollableView(context, true);
		playerView.setClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// Tapping any row closes every swipe row in the same card, so at most one stays
				// open from a tap.
				for (int i = 0; i < layout.getChildCount(); i++) {
					View child = layout.getChildAt(i);
					if (child instanceof PlayerScrollableView) {
						((PlayerScrollableView) child).close();
					}
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		if (!loggedIn) {
			playerView.setPadding(DisplayUtils.dpToPx(10), 0, DisplayUtils.dpToPx(10), 0);
		}
		bindDeleteListener(playerView);
		// Inserts before the last child when logged in and before the last two otherwise, so those
		// trailing children stay at the bottom. The top margin is set afterwards because addView
		// supplies the LinearLayout params being cast.
		layout.addView(playerView, layout.getChildCount() - (loggedIn ? 1 : 2));
		((LinearLayout.LayoutParams) playerView.getLayoutParams()).topMargin = DisplayUtils.dpToPx(10);

		// Both lists are read at the same index. The persons list therefore needs at least index +
		// 1 entries, although the guard above only checks the traveller slots.
		PersonItem person = travellersByGoods.get(info.goodsVo).persons.get(index);
		final ClientCheckPerson checkerPerson = travellersByGoods.get(info.goodsVo).travellers.get(index);
		fillPlayerView(playerView, layout, info, person, checkerPerson);

		final View editView = playerView.findViewById(R.id.edit_view);
		editView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// The person is read from the tag when the tap happens, so it reflects the latest
				// fillPlayerView binding rather than a captured value.
				PersonItem person = (PersonItem) v.getTag(R.id.second_tag);
				startEditActivity(person, checkerPerson, info);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		playerView.findViewById(R.id.error_view).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// Tapping the incomplete-info banner behaves exactly like tapping edit.
				editView.performClick();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	/**
	 * Opens the edit screen by schema with request code 18, passing the person, its completion
	 * flag and the required fields built from the checker. The context must be a FragmentActivity
	 * for the cast to succeed.
	 */
	private void startEditActivity(PersonItem person, ClientCheckPerson checkerPerson, GoodsTravellersInfo info) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("nameType", "游玩人");
		bundle.putBoolean("isEdit", true);
		bundle.putSerializable("contact", person);
		bundle.putBoolean("NeedCompletion", person.isNeedCompletion);
		bundle.putParcelable("TraverRequired", TravelerRequiredUtils.buildTravelerRequired(checkerPerson, ""));
		bundle.putString("from", PRODUCTYPE.TICKET.name());
		intent.putExtra("bundle", bundle);
		new ActivityResultRequester((FragmentActivity) context).startForResultBySchema(
				intent, "comminfo/CommonTraverActivity",
				18,
				createEditResultCallback(person, info)
		);
	}

	private void bindDeleteListener(final PlayerScrollableView playerView) {
		playerView.setDeleteClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// Assumes the delete view is a direct child of the PlayerScrollableView. The goods
				// info and person come from tags that fillPlayerView set on the edit view.
				PlayerScrollableView parent = (PlayerScrollableView) v.getParent();
				View editView = parent.findViewById(R.id.edit_view);
				GoodsTravellersInfo info = (GoodsTravellersInfo) editView.getTag(R.id.first_tag);
				PersonItem person = (PersonItem) editView.getTag(R.id.second_tag);

				onPersonSelected(person, info);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	private ActivityResultRequester.ResultCallback createEditResultCallback(
			final PersonItem person,
			final GoodsTravellersInfo info) {
		return new ActivityResultRequester.SimpleResultCallback() {
			@Override
			public void onResult(int requestCode, int responseCode, Intent data) {
				// A null result goes to handleSelectResult and ends there. Otherwise a returned
				// person flagged as deleted is handled like the delete button, and any other
				// returned person is normalized, synced and redrawn.
				if (handleSelectResult(data, person, info)) return;
				final Bundle b = data.getBundleExtra("bundle");
				PersonItem personItem = (PersonItem) b.getSerializable("personItem");
				final boolean isDelect = b.getBoolean("isDelete");
				if (personItem == null) return;
				if (isDelect) {
					onPersonSelected(person, info);
					return;
				}
				// Normalizing before the sync means every goods that shares this person stores the
				// prefixed people type.
				normalizePeopleType(personItem);
				syncPersonToGoods(personItem);
				notifyDataSetChanged();
			}
		};
	}

	private boolean handleSelectResult(Intent data, PersonItem person, GoodsTravellersInfo info) {
		// Returns false only when data is present, so the caller reads the bundle. With null data
		// it always returns true, after trying to replace the edited person in place with the
		// entry of the same key from AppState.personItems.
		if (null != data) return false;
		if (CollectionUtils.isEmpty(AppState.personItems)) return true;

		for (PersonItem p : AppState.personItems) {
			if (p.key == person.key) {
				List<PersonItem> persons = travellersByGoods.get(info.goodsVo).persons;
				int index = persons.indexOf(person);
				// A person no longer in this goods' list is skipped without a refresh.
				if (-1 == index) return true;
				normalizePeopleType(p);
				persons.set(index, p);
				notifyDataSetChanged();
				return true;
			}
		}
		return true;
	}

	private void normalizePeopleType(PersonItem p) {
		// Only "ADULT" and "CHILD" are rewritten; any other value, including null, is left
		// unchanged.
		if ("ADULT".equals(p.getPeopleType())) {
			p.setPeopleType("PEOPLE_TYPE_ADULT");
		} else if ("CHILD".equals(p.getPeopleType())) {
			p.setPeopleType("PEOPLE_TYPE_CHILD");
		}
	}

	private void syncPersonToGoods(PersonItem personItem) {
		// When logged in, replaces every slot in every goods whose person matches by a non-zero
		// key or by an equal, non-empty receiver id. Each copy of an edited person is updated this
		// way. Setting by index leaves the list size unchanged during the loop.
		if (!loggedIn) return;

		for (Map.Entry<TicketTypeVo, GoodsTravellersInfo> entry : travellersByGoods.entrySet()) {
			for (int i = 0; i < entry.getValue().persons.size(); i++) {
				PersonItem personItem1 = entry.getValue().persons.get(i);
				if (0 != personItem.key && personItem.key == personItem1.key) {
					travellersByGoods.get(entry.getKey()).persons.set(i, personItem);
				} else if (!TextUtils.isEmpty(personItem.getReceiverId())
						&& personItem.getReceiverId().equals(personItem1.getReceiverId())
					) {
					travellersByGoods.get(entry.getKey()).persons.set(i, personItem);
				}
			}
		}
	}

	/**
	 * Pairs a display name with a code, which is the constant's name. getCertTypeCode matches
	 * names exactly, so the inner spaces in "其    他" must also be present in the input.
	 */
	private enum CERT_TYPE {
		CUSTOMER_SERVICE_ADVICE("客服联系我提供"), ERTONG("儿童无证件"), GANGAO("港澳通行证"), TAIBAO("台湾通行证"), HUIXIANG("回乡证"), HUZHAO("护照"), ID_CARD("身份证"), JUNGUAN("军官证"), OTHER("其    他"), TAIBAOZHENG("台胞证"),GREEN_CARD("外国人永久居留身份证");

		private String cnName;

		CERT_TYPE(String cnName) {
			this.cnName = cnName;
		}

		public String getCode() {
			return this.name();
		}

		public String getCnName() {
			return cnName;
		}

		@Override
		public String toString() {
			return this.name();
		}
	}

	void fillPlayerView(View parent, ViewGroup container, GoodsTravellersInfo info, PersonItem personItem, ClientCheckPerson checkerPerson) {
		TextView tagView = (TextView) parent.findViewById(R.id.tag);
		// The number is the row's child index in the container minus one; a row at child index 2
		// shows "游玩人1".
		tagView.setText(String.format("游玩人%s", container.indexOfChild(parent) - 1));

		TextView nameView = (TextView) parent.findViewById(R.id.name_view);
		nameView.setText(personItem != null ? personItem.getReceiverName() : "");

		TextView phoneView = (TextView) parent.findViewById(R.id.tel_view);
		// The phone line appears only when the checker requires a mobile number, grouped 3-4-rest
		// by formatNumber.
		if (null != checkerPerson && checkerPerson.mobileFlag) {
			parent.findViewById(R.id.tel_tag).setVisibility(View.VISIBLE);
			phoneView.setVisibility(View.VISIBLE);
			String phoneNumStr = personItem != null ?  personItem.getMobileNumber() : "";
			phoneView.setText(formatNumber(phoneNumStr, true));
		} else {
			parent.findViewById(R.id.tel_tag).setVisibility(View.GONE);
			phoneView.setVisibility(View.GONE);
		}

		TextView cardTagTxt = (TextView) parent.findViewById(R.id.card_tag);
		TextView cardNumView = (TextView) parent.findViewById(R.id.card_view);
		String cardNo = personItem !=null ? personItem.getCertNo() : "";
		// This value is replaced or hidden by the certificate block at the end of the method.
		cardNumView.setText(formatNumber(cardNo, false));

		TextView completeView = (TextView) parent.findViewById(R.id.error_view);
		// validatePerson writes the message into the banner, and the banner is shown only when a
		// check fails.
		boolean checked = validatePerson(personItem, checkerPerson, completeView);
		completeView.setVisibility(checked ? View.GONE : View.VISIBLE);

		// The edit and delete listeners read these tags later.
		parent.findViewById(R.id.edit_view).setTag(R.id.first_tag, info);
		parent.findViewById(R.id.edit_view).setTag(R.id.second_tag, personItem);

		TextView heightTxt = (TextView) parent.findViewById(R.id.height_txt);
		View heightContainer = parent.findViewById(R.id.height_container);
		if (!StringUtils.isBlank(personItem.heightText)) {
			heightContainer.setVisibility(View.VISIBLE);
			heightTxt.setText(personItem.heightText);
		} else {
			heightContainer.setVisibility(View.GONE);
		}

		TextView bustTxt = (TextView) parent.findViewById(R.id.bust_txt);
		View bustContainer = parent.findViewById(R.id.bust_container);
		if (!StringUtils.isBlank(personItem.bustText)) {
			bustContainer.setVisibility(View.VISIBLE);
			bustTxt.setText(personItem.bustText);
		} else {
			bustContainer.setVisibility(View.GONE);
		}

		TextView weightTxt = (TextView) parent.findViewById(R.id.weight_txt);
		View weightContainer = parent.findViewById(R.id.weight_container);
		if (!StringUtils.isBlank(personItem.weightText)) {
			weightContainer.setVisibility(View.VISIBLE);
			weightTxt.setText(personItem.weightText);
		} else {
			weightContainer.setVisibility(View.GONE);
		}

		final TextView shoesizeTxt = (TextView) parent.findViewById(R.id.shoesize_txt);
		View shoesizeContainer = parent.findViewById(R.id.shoesize_container);
		if (!StringUtils.isBlank(personItem.shoeSizeText)) {
			shoesizeContainer.setVisibility(View.VISIBLE);
			// Shows at most the first two characters, so "42.5" is displayed as "42".
			if(personItem.shoeSizeText.length() > 1){
				shoesizeTxt.setText(personItem.shoeSizeText.substring(0,2));
			}else{
				shoesizeTxt.setText(personItem.shoeSizeText);
			}
		} else {
			shoesizeContainer.setVisibility(View.GONE);
		}

		//需要证件时才显示证件信息
		cardTagTxt.setVisibility(View.GONE);
		// The certificate views stay hidden unless the checker needs a certificate and the type is
		// recognized. The early return on UNKOWN leaves them hidden, and because this is the last
		// step nothing else is skipped.
		cardNumView.setVisibility(View.GONE);
		if (TravelerRequiredUtils.hasAnyCertFlag(checkerPerson)) {
			String credentialType = personItem !=null ? personItem.getCertType() : "";
			NeedOptionType type = NeedOptionType.getOptionType(credentialType);
			if (type == NeedOptionType.UNKOWN) return;
			cardTagTxt.setVisibility(View.VISIBLE);
			cardNumView.setVisibility(View.VISIBLE);
			cardTagTxt.setText(type.getValue());
			// Only ID cards are grouped 6-8-rest; other certificate numbers are shown as stored.
			if(type == NeedOptionType.ID_CARD) {
				cardNumView.setText(formatNumber(personItem !=null ? personItem.getCertNo() : "", false));
			}else{
				cardNumView.setText(personItem !=null ? personItem.getCertNo() : "");
			}
		}

	}

	private boolean validatePerson(PersonItem personItem, ClientCheckPerson checkerPerson, TextView completeView) {
		// A missing person or checker counts as complete. Checks run in a fixed order and stop at
		// the first gap, so only that field's message is shown.
		if (personItem == null || checkerPerson == null) {
			return true;
		}
		if (checkerPerson.isFullNameFlag() && TextUtils.isEmpty(personItem.getReceiverName())) {
			completeView.setText("中文姓名待完善，请点击补充");
			return false;
		}

		if (checkerPerson.isMobileFlag() && TextUtils.isEmpty(personItem.getMobileNumber())) {
			completeView.setText("手机号待完善，请点击补充");
			return false;
		}

		if (checkerPerson.outboundPhoneFlag && TextUtils.isEmpty(personItem.outboundPhoneText)) {
			completeView.setText("境外手机号待完善，请点击补充");
			return false;
		}

		NeedOptionType needType = NeedOptionType.getOptionType(personItem.getCertType());

		// When any certificate is required, the number must be present and must agree with the
		// checker according to TravelerRequiredUtils.isCertInfoComplete.
		if (TravelerRequiredUtils.hasAnyCertFlag(checkerPerson)) {
			if (TextUtils.isEmpty(personItem.getCertNo())) {
				completeView.setText("证件待完善，请点击补充");
				return false;
			}
			if (!TravelerRequiredUtils.isCertInfoComplete(personItem, checkerPerson)) {
				completeView.setText("证件类型不匹配");
				return false;
			}
		}

		if (checkerPerson.isLastNameFlag() && TextUtils.isEmpty(personItem.getLastName())) {
			completeView.setText("英文姓待完善，请点击补充");
			return false;
		}

		if (checkerPerson.isFirstNameFlag() && TextUtils.isEmpty(personItem.getFirstName())) {
			completeView.setText("英文名待完善，请点击补充");
			return false;
		}

		if (TravelerRequiredUtils.hasAnyCertFlag(checkerPerson)) {
			// Gender and birthday are required only for recognized certificate types other than
			// the ID card.
			if (needType != NeedOptionType.UNKOWN && needType != NeedOptionType.ID_CARD) {
				if (TextUtils.isEmpty(personItem.getReceiverGender())) {
					completeView.setText("性别待完善，请点击补充");
					return false;
				}
				if (TextUtils.isEmpty(personItem.getBirthday())) {
					completeView.setText("出生日期待完善，请点击补充");
					return false;
				}
			}
		}

		if (checkerPerson.isOccupType() && TextUtils.isEmpty(personItem.getPeopleType())) {
			completeView.setText("人群待完善，请点击补充");
			return false;
		}

		if (checkerPerson.isEmailFlag() && TextUtils.isEmpty(personItem.getEmail())) {
			completeView.setText("邮箱待完善，请点击补充");
			return false;
		}

		if (checkerPerson.heightFlag && TextUtils.isEmpty(personItem.heightText)) {
			completeView.setText("身高等信息待完善，请点击补充");
			return false;
		}

		if (checkerPerson.bustFlag && TextUtils.isEmpty(personItem.bustText)) {
			completeView.setText("胸围等信息待完善，请点击补充");
			return false;
		}

		if (checkerPerson.weightFlag && TextUtils.isEmpty(personItem.weightText)) {
			completeView.setText("体重等信息待完善，请点击补充");
			return false;
		}

		if (checkerPerson.shoeSizeFlag && TextUtils.isEmpty(personItem.shoeSizeText)) {
			completeView.setText("鞋码信息待完善，请点击补充");
			return false;
		}

		return true;
	}

	/**
	 * A phone number is grouped 3-4-rest, so "13812345678" becomes "138 1234 5678". Other numbers
	 * are grouped 6-8-rest, so "ABCDEFGHIJKLMNOPQR" becomes "ABCDEF GHIJKLMN OPQR". Trimming drops
	 * trailing blanks: "12345" as a phone gives "123 45".
	 */
	private String formatNumber(String phoneNum, boolean isPhone) {
		if (TextUtils.isEmpty(phoneNum)) return "";
		if (isPhone) {
			return String.format("%s %s %s", substringSafe(phoneNum, 0, 3), substringSafe(phoneNum, 3, 7), substringSafe(phoneNum, 7, phoneNum.length())).trim();
		}
		return String.format("%s %s %s", substringSafe(phoneNum, 0, 6), substringSafe(phoneNum, 6, 14), substringSafe(phoneNum, 14, phoneNum.length())).trim();
	}

	private String substringSafe(String text, int begin, int end) {
		if (StringUtils.isEmpty(text)) return "";
		// An end at or below begin becomes begin. A begin past the last character gives "", and an
		// end past the length gives the tail, so short input never throws.
		end = end <= begin ? begin : end;
		if (begin > text.length() - 1) return "";
		if (end > text.length()) return text.substring(begin);
		return text.substring(begin, end);
	}

	@Override
	public int getItemViewType(int position) {
		// These types match the cases in createItemHolder: 0 for the header, 2 for the footer and
		// 1 for cards.
		if (position == 0) {
			return 0;
		}
		if (position == getItemCount() - 1) {
			return 2;
		}
		return 1;
	}

	@Override
	public int getItemCount() {
		// The two extra rows are the header and footer, so an empty traveller list still shows two
		// rows.
		return travellers.size() + 2;
	}

	public HashMap<TicketTypeVo, GoodsTravellersInfo> getGoodsTravellersMap() {
		// Returns the adapter's own map, so changes made by callers affect later binding and
		// saveCachedPersons.
		return travellersByGoods;
	}

	protected abstract void onPlayerViewClick(View chooseView, GoodsTravellersInfo info);

	protected abstract void updateChooseView(TextView chooseView, TicketTypeVo goods, List<ClientCheckPerson> persons);

	protected abstract void onPersonSelected(PersonItem person, GoodsTravellersInfo info);

	protected abstract void onBindGoodsItem(TicketTypeVo goods, LinearLayout itemView, GoodsTravellersInfo info);

	/**
	 * Stores each non-empty persons list under its supplier goods id, by reference. Goods that
	 * share an id keep only the last list visited, and the next adapter's constructor merges these
	 * lists back.
	 */
	public void saveCachedPersons() {
		PlayersInfoCache.playerListCache.clear();
		for (Map.Entry<TicketTypeVo, GoodsTravellersInfo> entry : travellersByGoods.entrySet()) {
			if (!CollectionUtils.isEmpty(entry.getValue().persons))
				PlayersInfoCache.playerListCache.put(entry.getKey().getSuppGoodsId(), entry.getValue().persons);
		}
	}

	public String getCertTypeCode(String certName) {
		// Returns the code whose display name equals certName exactly, so "护照" gives "HUZHAO". An
		// unknown or null name returns null.
		CERT_TYPE[] values = CERT_TYPE.values();
		for (CERT_TYPE c : values) {
			if (c.getCnName().equals(certName)) {
				return c.getCode();
			}
		}

		return null;
	}
}
