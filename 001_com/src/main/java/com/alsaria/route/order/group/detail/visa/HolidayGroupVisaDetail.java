/*
 * Loads visa details for a sale item and shows them as a list in a dialog. handleSaleInfo stores
 * the first goods' id and calls requestVisa, which asks PopDetailRequester for "visa" info with
 * this object as the callback; onPopInfoLoaded parses it with getPopVisaInfoVo, builds rows with
 * buildVisaItems and hands them to a VisaDetailAdapter. buildVisaItems runs RxJava pipelines with
 * no scheduler, so each one completes inside its subscribe call. The result is an optional image
 * row followed by label rows, which are read by reflection from the visa info's fields and ordered
 * by the numeric suffix in fieldLabels.
 */
package com.alsaria.route.order.group.detail.visa;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.uikit.dialog.fragment.BaseNiceDialog;
import com.alsaria.android.foundation.uikit.dialog.fragment.NiceDialog;
import com.alsaria.android.foundation.uikit.dialog.fragment.ViewConvertListener;
import com.alsaria.android.foundation.uikit.dialog.fragment.ViewHolder2;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.PopDetailModel;
import com.alsaria.route.bean.SuppGoodsSaleReVo;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.order.group.base.RecyclerViewCornerRadius;
import com.alsaria.route.order.group.detail.base.BaseDetail;
import com.alsaria.route.order.group.detail.base.PopDetailRequester;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;
import rx.functions.Func2;
import rx.Observable;

/**
 * 类描述:签证详情
 */

public class HolidayGroupVisaDetail extends BaseDetail {
	/**
	 * Maps a field name of the visa info to its label and order; a field not named here never
	 * becomes a row.
	 */
	private static final Map<String, String> fieldLabels = new HashMap<>();

	// label_order: the suffix sets the display order and is stripped before display
	static {
		fieldLabels.put("validity", "有效期_1");
		fieldLabels.put("longTime", "办理时间_2");
		fieldLabels.put("entries", "入境次数_3");
		fieldLabels.put("stayDay", "停留次数_4");
		fieldLabels.put("facePassFlag", "是否面签_5");
		fieldLabels.put("range", "受理范围_6");
	}

	/**
	 * Stays null until handleSaleInfo finds an id; requestVisa does nothing before then.
	 */
	private String goodsId;

	public HolidayGroupVisaDetail(@NonNull Context context) {
		super(context);
	}

	public void handleSaleInfo(SuppGoodsSaleReVo saleReVo) {
		// Only the first goods in the list is used.
		if (saleReVo != null && CollectionUtils.isNotEmpty(saleReVo.goodsVOList)) {
			goodsId = saleReVo.goodsVOList.get(0).suppGoodsId;
			requestVisa();
		}
	}

	public void requestVisa() {
		if (TextUtils.isEmpty(goodsId)) {
			return;
		}
		PopDetailRequester.getInstance().requestPopInfo(context, goodsId, "visa", this);
	}

	@Override
	public void onPopInfoLoaded(String info) {
		final PopDetailModel.PopVisaInfoVo visaInfoVo = getPopVisaInfoVo(info);
		if (visaInfoVo != null) {
			final List<VisaDetailItem> items = buildVisaItems(visaInfoVo);
			// No dialog opens when there is neither an image row nor any label with a value.
			if (CollectionUtils.isEmpty(items)) {
				return;
			}
			NiceDialog.newInstance().setLayoutId(R.layout.holiday_group_common_detail)
					.setConvertListener(new ViewConvertListener() {
						@Override
						public void convert(ViewHolder2 holder, final BaseNiceDialog dialog) {
							RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.ticket_info);
							((TextView) holder.getView(R.id.tv_close)).setOnClickListener(new View.OnClickListener() {
								@Override
								@SensorsDataInstrumented
								public void onClick(View v) {
									dialog.dismiss();
									SensorsDataAutoTrackHelper.trackViewOnClick(v);
								}
							});
							// Sets two of the four corner radii to 8dp and the other two to 0
							// before the list is laid out.
							RecyclerViewCornerRadius decoration = new RecyclerViewCornerRadius(recyclerView);
							int radius = DisplayUtils.dpToPx(8);
							decoration.setCornerRadii(radius, radius, 0, 0);
							recyclerView.addItemDecoration(decoration);
							recyclerView.setLayoutManager(new LinearLayoutManager(context));
							recyclerView.setAdapter(new VisaDetailAdapter(context, items));
						}
					}).setWidth(DisplayUtils.getScreenWidth(context) / 4 * 3)
					.setOutCancel(true)
					.show(fragmentManager);
		}
	}

	public List<VisaDetailItem> buildVisaItems(final PopDetailModel.PopVisaInfoVo visaInfoVo) {
		final List<VisaDetailItem> items = new ArrayList<>();
		// The image row is added only when the visa info has at least one image entry.
		if (CollectionUtils.isNotEmpty(visaInfoVo.imageList)) {
			final VisaDetailItem imageItem = new VisaDetailItem();
			imageItem.hasImages = true;
			// The pipeline runs synchronously, so imageItem.imageUrls is already filled when
			// imageItem is added to items below.
			Observable
					.from(visaInfoVo.imageList)
					.map(new Func1<PopDetailModel.TicketImageVo, String>() {
						@Override
						public String call(PopDetailModel.TicketImageVo ticketImageVo) {
							return toPhotoUrl(ticketImageVo);
						}

						public String toPhotoUrl(PopDetailModel.TicketImageVo ticketImageVo) {
							return ticketImageVo.photoUrl;
						}
					})
					.filter(new Func1<String, Boolean>() {
						@Override
						public Boolean call(String url) {
							// Drops null or empty photo URLs before the list is collected.
							return isNotEmptyUrl(url);
						}

						public Boolean isNotEmptyUrl(String url) {
							return !TextUtils.isEmpty(url);
						}
					})
					.toList()
					.subscribe(new rx.functions.Action1<List<String>>() {
						@Override
						public void call(List<String> urls) {
							fillPhotos(urls);
						}

						public void fillPhotos(List<String> photos) {
							imageItem.imageUrls = new ArrayList<>();
							// Keeps at most six URLs, e.g. 9 URLs give the first 6 and 4 URLs give
							// all 4; if every URL was dropped, the row is still added with an
							// empty list.
							if (CollectionUtils.isNotEmpty(photos) && photos.size() > 6) {
								imageItem.imageUrls.addAll(photos.subList(0, 6));
							} else {
								imageItem.imageUrls.addAll(photos);
							}
						}
					});
			items.add(imageItem);
		}
		// getDeclaredFields returns fields in no guaranteed order and only those declared on the
		// runtime class itself, which is why the rows are sorted explicitly below.
		Observable.from(visaInfoVo.getClass().getDeclaredFields())
				.filter(new Func1<Field, Boolean>() {
					@Override
					public Boolean call(Field field) {
						return hasFieldLabel(field);
					}

					// A field passes only if it has a label and its value, cast to String, is
					// non-empty; a field that cannot be read raises IllegalAccessException and is
					// skipped.
					public Boolean hasFieldLabel(Field field) {
						try {
							return StringUtils.isNotEmpty(fieldLabels.get(field.getName()))
									&& StringUtils.isNotEmpty((String) field.get(visaInfoVo));
						} catch (IllegalAccessException e) {
							e.printStackTrace();
							return false;
						}
					}
				})
				.map(new Func1<Field, VisaDetailItem>() {
					@Override
					public VisaDetailItem call(Field field) {
						return toLabelItem(field);
					}

					public VisaDetailItem toLabelItem(Field field) {
						VisaDetailItem labelItem = null;
						try {
							labelItem = new VisaDetailItem();
							labelItem.hasLabel = true;
							labelItem.labelKey = fieldLabels.get(field.getName());
							// The face-to-face interview flag is shown as "是" (yes) for "Y" in
							// either case and as "否" (no) for any other value.
							if ("facePassFlag".equals(field.getName())) {
								labelItem.labelValue = "Y".equalsIgnoreCase((String) field.get(visaInfoVo)) ? "是" : "否";
							} else {
								labelItem.labelValue = (String) field.get(visaInfoVo);
							}
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
						return labelItem;
					}
				})
				.filter(new Func1<VisaDetailItem, Boolean>() {
					@Override
					public Boolean call(VisaDetailItem labelItem) {
						return isNonNull(labelItem);
					}

					public Boolean isNonNull(VisaDetailItem labelItem) {
						return labelItem != null;
					}
				})
				.toSortedList(new Func2<VisaDetailItem, VisaDetailItem, Integer>() {
					@Override
					public Integer call(VisaDetailItem labelItem, VisaDetailItem labelItem1) {
						// Sorts by the number after the underscore, e.g. "有效期_1" against "受理范围_6"
						// gives 1 - 6 = -5, so validity comes first.
						int prefix1 = HolidayUtils.parseIntOrZero(labelItem.labelKey.split("_")[1]);
						int prefix2 = HolidayUtils.parseIntOrZero(labelItem1.labelKey.split("_")[1]);
						return prefix1 - prefix2;
					}
				})
				.flatMap(new Func1<List<VisaDetailItem>, Observable<VisaDetailItem>>() {
					@Override
					public Observable<VisaDetailItem> call(List<VisaDetailItem> labelItems) {
						return toObservable(labelItems);
					}

					public Observable<VisaDetailItem> toObservable(List<VisaDetailItem> labelItems) {
						return Observable.from(labelItems);
					}
				})
				.map(new Func1<VisaDetailItem, VisaDetailItem>() {
					@Override
					public VisaDetailItem call(VisaDetailItem labelItem) {
						return stripOrderSuffix(labelItem);
					}

					public VisaDetailItem stripOrderSuffix(VisaDetailItem labelItem) {
						// Keeps the text before the first underscore, e.g. "办理时间_2" becomes
						// "办理时间".
						labelItem.labelKey = labelItem.labelKey.split("_")[0];
						return labelItem;
					}
				})
				.toList()
				.subscribe(new rx.functions.Action1<List<VisaDetailItem>>() {
					@Override
					public void call(List<VisaDetailItem> labelItems) {
						addAllItems(labelItems);
					}

					// Label rows are appended after the image row, so a present image row stays
					// first.
					public void addAllItems(List<VisaDetailItem> labelItems) {
						items.addAll(labelItems);
					}
				});
		// Both pipelines have already run to completion by this point, so the list holds every
		// row.
		return items;
	}
}
