/*
 * Shows a tour's group notice as a non-scrolling four-column grid. Full-width rows give what the
 * fee includes and excludes, and small icon cells give cancellation rules, travel warnings,
 * recommended items and shopping help. Callers hand in the data through bindData, which may run
 * before the view exists, so the arguments are kept in fields and onViewCreated replays them.
 * buildNoticeItems turns those fields into a flat NoticeItem list, reading the cost structs by
 * reflection. The RxJava chains use no schedulers, so each subscribe runs at once and fills the
 * list before it is returned. Tapping an icon cell opens HolidayNoticeActivity with the raw notice
 * lists.
 */
package com.alsaria.route.detail.fragment.groupnotice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.AlertVo;
import com.alsaria.route.bean.ClientCostStatementInnerVo;
import com.alsaria.route.bean.ClientProdProductPropBaseVos;
import com.alsaria.route.bean.ListNotice;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.detail.fragment.groupnotice.detail.HolidayNoticeActivity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.Observable;

public class HolidayGroupNoticeFragment extends LvmmBaseFragment {

    private RecyclerView recyclerView;
    private ClientCostStatementInnerVo costStatement;
    private List<ListNotice> notices;
    private List<ClientProdProductPropBaseVos> productProps;
    private AlertVo alert;
    private GroupNoticeAdapter adapter;
    /**
     * Maps a field name of costIncludeStruct to "label_order". The text before the underscore is
     * shown as the row key, and the number after it sets the row order. A field whose name is
     * missing here is never shown.
     */
    private final static Map<String, String> costIncludeLabels = new HashMap<>();
    /**
     * Same "label_order" scheme as costIncludeLabels, keyed by the field names of
     * costExcludeStruct.
     */
    private final static Map<String, String> costExcludeLabels;

    static {
        costIncludeLabels.put("larTraffic", "交通_1");
        costIncludeLabels.put("localTraffic", "当地用车_2");
        costIncludeLabels.put("stayStr", "住宿_3");
        costIncludeLabels.put("ticketStr", "门票_4");
        costIncludeLabels.put("dinnerStr", "用餐_5");
        costIncludeLabels.put("tourGuideService", "导游服务_6");
        costIncludeLabels.put("chilStan", "儿童价标准_7");
        costIncludeLabels.put("childCostInclude", "儿童价包含_8");
        costIncludeLabels.put("ciOther", "其他_9");

        costExcludeLabels = new HashMap<>();
        costExcludeLabels.put("roomBala", "单房差_1");
        costExcludeLabels.put("ownExpense", "自理项目_2");
        costExcludeLabels.put("giftFee", "赠送项目_3");
        costExcludeLabels.put("insuranceStr", "保险_4");
        costExcludeLabels.put("ceOther", "其他_5");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the activity's inflater rather than the one passed in, attaching to
        // nothing yet.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.holiday_group_notice_fragment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_notice);
        // Four spans per row; vertical scrolling is turned off in this grid.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4) {
            @Override public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Icon cells (viewTypeOther) take one of the four spans, so up to four sit on a row.
            // Titles and content rows take all four and fill a row each. This reads the adapter
            // field, which is only set once the adapter is attached.
            @Override public int getSpanSize(int position) {
                final int type = adapter.getItems().get(position).type;
                if (type == GroupNoticeAdapter.viewTypeOther) {
                    return 1;
                } else {
                    return 4;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Replays whatever bindData stored before the view existed. If bindData was never called,
        // every argument is null and the build falls back to the empty notice path.
        bindData(costStatement, notices, productProps, alert);
    }

    /**
     * Stores the arguments first, so a call made before onCreateView is not lost. It builds the
     * items even when there is no view, but only touches the RecyclerView once it exists.
     */
    public void bindData(ClientCostStatementInnerVo costStatement, final List<ListNotice> notices, final List<ClientProdProductPropBaseVos> props, final AlertVo alert) {
        this.costStatement = costStatement;
        this.notices = notices;
        this.productProps = props;
        this.alert = alert;
        final List<NoticeItem> items = buildNoticeItems();

        if (recyclerView != null) {
            // With no adapter yet, a new one is built and its listener is set. The listener
            // captures the notices, props and alert of this call, and later calls that reach the
            // else branch keep that same listener.
            if (recyclerView.getAdapter() == null) {
                adapter = new GroupNoticeAdapter(getActivity());
                adapter.setListener(new GroupNoticeAdapter.OnItemClickListener() {
                    @Override public void onItemClick(int indexOfOtherTypes) {
                        final Intent intent = new Intent(getActivity(), HolidayNoticeActivity.class);
                        intent.putExtra("listNotice", (Serializable) notices);
                        intent.putExtra("clientProdProductPropBaseVoses", (Serializable) props);
                        // Passes indexOfOtherTypes as given by the adapter; the comment marks it
                        // as counted from 0.
                        intent.putExtra("index", indexOfOtherTypes);// 从0开始
                        intent.putExtra("alert", alert);
                        startActivity(intent);
                    }
                });
                // The adapter is attached only when at least one item is not a title. Otherwise
                // the grid stays empty and the next bindData takes this branch again, because
                // getAdapter() is still null.
                Observable.from(items).filter(new Func1<NoticeItem, Boolean>() {
                    @Override public Boolean call(NoticeItem noticeItem) {
                        return noticeItem.type != GroupNoticeAdapter.viewTypeTitle;
                    }
                }).isEmpty().subscribe(new Action1<Boolean>() {
                    @Override public void call(Boolean empty) {
                        if (!empty) {
                            adapter.setItems(items);
                            recyclerView.setAdapter(adapter);
                        }
                    }
                });
            } else {
                // Only reached after an earlier call attached the adapter, so the adapter field is
                // set here.
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Builds the items in a fixed order: fee-includes block, fee-excludes block, cancellation
     * icon, warning icon, then one icon per product prop. Every icon cell is then numbered.
     */
    private List<NoticeItem> buildNoticeItems() {
        final List<NoticeItem> items = new ArrayList<>();

        // Without a structured include block, any notice coded "the_fee_includes" becomes a title
        // whose content is the notice's free text. With several such notices, each adds its own
        // title.
        if (costStatement == null || costStatement.costIncludeStruct == null) {
            Observable.from(CollectionUtils.nullToEmpty(notices)).subscribe(new Action1<ListNotice>() {
                @Override public void call(ListNotice notice) {
                    if ("the_fee_includes".equals(notice.code)) {
                        NoticeItem item = new NoticeItem();
                        item.type = GroupNoticeAdapter.viewTypeTitle;
                        item.title = "费用包含";
                        item.content = notice.value;
                        items.add(item);
                    }
                }
            });
        } else {
            final NoticeItem item = new NoticeItem();
            item.type = GroupNoticeAdapter.viewTypeTitle;
            item.title = "费用包含";
            // feeIncludeExtra becomes the title's content only when it is non-empty; otherwise the
            // title has no content.
            if (StringUtils.isNotEmpty(costStatement.feeIncludeExtra)) {
                item.content = costStatement.feeIncludeExtra;
            }
            // The title is added before its rows so it sits above them. The subscriber below
            // removes it again if no row survives.
            items.add(item);

            // Walks every field declared on the struct's own class. A field passes only if its
            // name has a label and its value, read as a String, is non-empty. A field that cannot
            // be read is dropped through the caught exception.
            Observable.from(costStatement.costIncludeStruct.getClass().getDeclaredFields()).filter(new Func1<Field, Boolean>() {
                @Override public Boolean call(Field field) {
                    try {
                        return StringUtils.isNotEmpty(costIncludeLabels.get(field.getName()))
                            && StringUtils.isNotEmpty((String) field.get(costStatement.costIncludeStruct));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }).map(new Func1<Field, NoticeItem>() {
                @Override public NoticeItem call(Field field) {
                    // Stays null if reading the field fails, so the next filter can drop it.
                    NoticeItem item = null;
                    try {
                        item = new NoticeItem();
                        item.type = GroupNoticeAdapter.viewTypeContent;
                        item.key = costIncludeLabels.get(field.getName());
                        item.value = (String) field.get(costStatement.costIncludeStruct);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    return item;
                }
            }).filter(new Func1<NoticeItem, Boolean>() {
                @Override public Boolean call(NoticeItem noticeItem) {
                    return noticeItem != null;
                }
            }).toSortedList(new Func2<NoticeItem, NoticeItem, Integer>() {
                @Override public Integer call(NoticeItem noticeItem, NoticeItem noticeItemDup) {
                    // Orders rows by the number after the underscore in the label. For "住宿_3"
                    // against "交通_1" this gives 3 - 1 = 2, so "交通" comes first. The difference
                    // works as a comparator because the order numbers are small.
                    return HolidayUtils.parseIntOrZero(noticeItem.key.split("_")[1]) - HolidayUtils.parseIntOrZero(noticeItemDup.key.split("_")[1]);
                }
            }).flatMap(new Func1<List<NoticeItem>, Observable<NoticeItem>>() {
                @Override public Observable<NoticeItem> call(List<NoticeItem> noticeItems) {
                    return Observable.from(noticeItems);
                }
            }).map(new Func1<NoticeItem, NoticeItem>() {
                @Override public NoticeItem call(NoticeItem noticeItem) {
                    // After sorting, the order suffix is cut off, so "交通_1" is shown as "交通".
                    noticeItem.key = noticeItem.key.split("_")[0];
                    return noticeItem;
                }
            }).toList().subscribe(new Action1<List<NoticeItem>>() {
                @Override public void call(List<NoticeItem> noticeItems) {
                    if (CollectionUtils.isNotEmpty(noticeItems)) {
                        items.addAll(noticeItems);
                    } else {
                        // No field had a value, so the bare title is taken out again.
                        items.remove(item);
                    }
                }
            });
        }

        // Mirrors the include path, using notices coded "cost_free" as the fallback.
        if (costStatement == null || costStatement.costExcludeStruct == null) {
            Observable.from(CollectionUtils.nullToEmpty(notices)).subscribe(new Action1<ListNotice>() {
                @Override public void call(ListNotice notice) {
                    if ("cost_free".equals(notice.code)) {
                        NoticeItem item = new NoticeItem();
                        item.type = GroupNoticeAdapter.viewTypeTitle;
                        item.title = "费用不包含";
                        item.content = notice.value;
                        items.add(item);
                    }
                }
            });
        } else {
            // Unlike the include title, this one never gets content from the struct, only a label.
            final NoticeItem item = new NoticeItem();
            item.type = GroupNoticeAdapter.viewTypeTitle;
            item.title = "费用不包含";
            items.add(item);

            // Same reflective read as the include block, against costExcludeLabels and
            // costExcludeStruct.
            Observable.from(costStatement.costExcludeStruct.getClass().getDeclaredFields()).filter(new Func1<Field, Boolean>() {
                @Override public Boolean call(Field field) {
                    try {
                        return StringUtils.isNotEmpty(costExcludeLabels.get(field.getName()))
                            && StringUtils.isNotEmpty((String) field.get(costStatement.costExcludeStruct));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }).map(new Func1<Field, NoticeItem>() {
                @Override public NoticeItem call(Field field) {
                    NoticeItem item = null;
                    try {
                        item = new NoticeItem();
                        item.type = GroupNoticeAdapter.viewTypeContent;
                        item.key = costExcludeLabels.get(field.getName());
                        item.value = (String) field.get(costStatement.costExcludeStruct);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    return item;
                }
            }).filter(new Func1<NoticeItem, Boolean>() {
                @Override public Boolean call(NoticeItem noticeItem) {
                    return noticeItem != null;
                }
            }).toSortedList(new Func2<NoticeItem, NoticeItem, Integer>() {
                @Override public Integer call(NoticeItem noticeItem, NoticeItem noticeItemDup) {
                    // Same order-number comparison as the include rows. For example, "单房差_1" sorts
                    // before "保险_4".
                    return HolidayUtils.parseIntOrZero(noticeItem.key.split("_")[1]) - HolidayUtils.parseIntOrZero(noticeItemDup.key.split("_")[1]);
                }
            }).flatMap(new Func1<List<NoticeItem>, Observable<NoticeItem>>() {
                @Override public Observable<NoticeItem> call(List<NoticeItem> noticeItems) {
                    return Observable.from(noticeItems);
                }
            }).map(new Func1<NoticeItem, NoticeItem>() {
                @Override public NoticeItem call(NoticeItem noticeItem) {
                    noticeItem.key = noticeItem.key.split("_")[0];
                    return noticeItem;
                }
            }).toList().subscribe(new Action1<List<NoticeItem>>() {
                @Override public void call(List<NoticeItem> noticeItems) {
                    if (CollectionUtils.isNotEmpty(noticeItems)) {
                        items.addAll(noticeItems);
                    } else {
                        // Drops the exclude title when none of its fields had a value.
                        items.remove(item);
                    }
                }
            });
        }

        if (CollectionUtils.isNotEmpty(notices)) {
            // 退改规则
            Observable.from(notices).filter(new Func1<ListNotice, Boolean>() {
                @Override public Boolean call(ListNotice notice) {
                    // The cancellation icon only needs a notice with this code to exist. The
                    // notice's value is not checked.
                    return notice != null && "change_and_cancellation_instructions".equals(notice.code);
                }
            }).isEmpty().subscribe(new Action1<Boolean>() {
                @Override public void call(Boolean empty) {
                    if (!empty) {
                        NoticeItem item = new NoticeItem();
                        item.type = GroupNoticeAdapter.viewTypeOther;
                        item.label = "退改规则";
                        item.iconRes = R.drawable.holiday_group_notice_cancel;
                        items.add(item);
                    }
                }
            });
            // 出行警示
            final NoticeItem item = new NoticeItem();
            item.type = GroupNoticeAdapter.viewTypeOther;
            item.label = "出行警示";
            item.iconRes = R.drawable.holiday_group_notice_warnning;
            Observable.from(notices).filter(new Func1<ListNotice, Boolean>() {
                @Override public Boolean call(ListNotice notice) {
                    // Any of three notice codes counts toward the warning icon, but only when its
                    // value is non-empty, as the next filter checks. Null notices are skipped
                    // before notice.code is read.
                    return notice != null && ("important".equals(notice.code) || "legal_provision".equals(notice.code) || "warning".equals(notice.code));
                }
            }).filter(new Func1<ListNotice, Boolean>() {
                @Override public Boolean call(ListNotice notice) {
                    return !TextUtils.isEmpty(notice.value);
                }
            }).isEmpty().subscribe(new Action1<Boolean>() {
                @Override public void call(Boolean empty) {
                    if (!empty) {
                        items.add(item);
                    }
                }
            });
        }

        if (CollectionUtils.isNotEmpty(productProps)) {
            Observable.from(productProps).subscribe(new Action1<ClientProdProductPropBaseVos>() {
                @Override public void call(ClientProdProductPropBaseVos vos) {
                    // An item is added for every prop. Codes other than the two below leave label
                    // and iconRes unset.
                    NoticeItem item = new NoticeItem();
                    item.type = GroupNoticeAdapter.viewTypeOther;
                    if ("recommended_items".equals(vos.code)) {
                        item.label = "推荐项目";
                        item.iconRes = R.drawable.holiday_group_notice_recommend;
                    } else if ("shopping_help".equals(vos.code)) {
                        item.label = "购物说明";
                        item.iconRes = R.drawable.holiday_group_notice_shopping;
                    }

                    items.add(item);
                }
            });
        }

        // Numbers the icon cells 0, 1, 2… in list order, counting only viewTypeOther items. With a
        // cancellation icon, a warning icon and one prop, these get 0, 1 and 2.
        Observable.from(items).filter(new Func1<NoticeItem, Boolean>() {
            @Override public Boolean call(NoticeItem noticeItem) {
                return noticeItem.type == GroupNoticeAdapter.viewTypeOther;
            }
        }).toList().subscribe(new Action1<List<NoticeItem>>() {
            @Override public void call(List<NoticeItem> noticeItemList) {
                for (int i = 0; i < noticeItemList.size(); i++) {
                    noticeItemList.get(i).position = i;
                }
            }
        });

        // Returned fully built, since every chain above subscribed synchronously on this thread.
        return items;
    }
}
