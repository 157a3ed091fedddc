/*
 * Builds the fee-notice list (what the price includes, what it excludes, and special tips) and
 * shows it as rows of a four-column grid. setCostData stores the cost object, fallback notices and
 * tips, and refreshList turns them into NoticeItem rows through buildNotices before attaching or
 * updating the adapter. onViewCreated sets up the grid and calls refreshList once. When the cost
 * object has include or exclude details, rows come from its String fields by reflection, matched
 * by field name against two label maps and ordered by the number after the underscore; otherwise
 * matching ListNotice entries each give one titled block. The Rx chains run on synchronous sources
 * with no scheduler, so each finishes before the next statement.
 */
package com.alsaria.route.detail.fragment.groupnotice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientCostVo;
import com.alsaria.route.bean.ListNotice;
import com.alsaria.route.common.HolidayUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class HolidayHSCostFragment extends LvmmBaseFragment {

    /**
     * Assigned in refreshList and read by the span lookup to size each cell by the type of the row
     * at that position.
     */
    private GroupNoticeAdapter adapter;

    /**
     * Decides, separately for each section, whether rows come from reflection on its
     * include/exclude objects or from the notices fallback.
     */
    private ClientCostVo costVo;
    private List<ListNotice> notices;
    private String tips;
    /**
     * Null until onViewCreated; before then refreshList builds rows but shows nothing.
     */
    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.holiday_group_notice_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.title_layout).setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.recycler_notice);
        // Four spans per row, and the grid's own vertical scrolling is turned off.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Rows of viewTypeOther take one span, so up to four share a row; every other type
                // takes all four spans and fills the row alone.
                int type = adapter.getItems().get(position).type;
                if (type == GroupNoticeAdapter.viewTypeOther) {
                    return 1;
                } else {
                    return 4;
                }
            }
        });
        recyclerView.setLayoutManager(manager);
        // First render, using whatever setCostData stored before the view existed.
        refreshList();
    }

    /**
     * Only stores the inputs; if the view already exists, call refreshList afterwards to redraw. A
     * null costVo, or a null include or exclude object inside it, makes that section use the
     * notices instead.
     */
    public void setCostData(ClientCostVo costVo, List<ListNotice> notices, String tips) {
        this.costVo = costVo;
        this.notices = notices;
        this.tips = tips;
    }

    // 标签格式为"名称_序号"，序号用于排序
    private static final Map<String, String> includeLabels = new HashMap<>();

    static {
        // Keys must equal declared field names on the include object's class, because buildNotices
        // looks up each reflected field's name here; a field whose name is absent is ignored.
        includeLabels.put("stayStr", "住宿_1");
        includeLabels.put("ticketStr", "门票_2");
        includeLabels.put("entertainment", "娱乐_3");
        includeLabels.put("meal", "用餐_4");
        includeLabels.put("transport", "交通_5");
        includeLabels.put("buyPresent", "赠送项目_6");
    }

    /**
     * Same "label_order" format as includeLabels, matched against the declared field names of the
     * exclude object's class.
     */
    private static final Map<String, String> excludeLabels = new HashMap<>();

    static {
        excludeLabels.put("selfPayItem", "自理项目_1");
        excludeLabels.put("presentItem", "赠送项目_2");
        excludeLabels.put("securityItem", "保险_3");
        excludeLabels.put("insuranceStr", "不可抗力_4");
        excludeLabels.put("ceOther", "其他_5");
    }

    /**
     * Rows are rebuilt from the stored inputs on every call, even when there is no view to show
     * them in.
     */
    public void refreshList() {
        final List<NoticeItem> items = buildNotices();
        if (recyclerView != null) {
            // On the first call a new adapter is attached only if there is at least one row. With
            // an empty list the RecyclerView keeps no adapter, so the next call comes down this
            // branch again and creates a fresh adapter.
            if (recyclerView.getAdapter() == null) {
                adapter = new GroupNoticeAdapter(getActivity());
                // isEmpty emits a single Boolean synchronously, so the adapter is set before
                // refreshList returns.
                Observable.from(items).isEmpty().subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean empty) {
                        if (!empty) {
                            adapter.setItems(items);
                            recyclerView.setAdapter(adapter);
                        }
                    }
                });
            } else {
                // Once an adapter is attached, later calls hand it the new items and redraw.
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns one flat ordered list: the include section, then the exclude section, then the tips
     * block. Each section is made of title items, content rows and viewTypeSingle items used as
     * dividers.
     */
    private List<NoticeItem> buildNotices() {
        final List<NoticeItem> items = new ArrayList<>();
        if (costVo != null && costVo.clientCostIncludeVo != null) {//费用包含
            NoticeItem title1 = new NoticeItem();
            title1.type = GroupNoticeAdapter.viewTypeTitle;
            title1.title = "费用包含";
            items.add(title1);

            // A hotel row is added only if content or defaultContent is non-empty. When both are
            // present the value joins them with a newline, otherwise it is the non-empty one;
            // content "A" with default "B" gives "A\nB", and empty content with default "B" gives
            // "B".
            if (costVo.clientCostIncludeVo.hotelVo != null && (StringUtils.isNotEmpty(costVo.clientCostIncludeVo.hotelVo.content) || StringUtils.isNotEmpty(costVo.clientCostIncludeVo.hotelVo.defaultContent))) {
                NoticeItem hotel = new NoticeItem();
                hotel.type = GroupNoticeAdapter.viewTypeContent;
                hotel.key = "住宿";
                hotel.value = costVo.clientCostIncludeVo.hotelVo.content;
                if (StringUtils.isNotEmpty(costVo.clientCostIncludeVo.hotelVo.defaultContent)) {
                    if (StringUtils.isNotEmpty(costVo.clientCostIncludeVo.hotelVo.content)) {
                        hotel.value = costVo.clientCostIncludeVo.hotelVo.content + "\n" + costVo.clientCostIncludeVo.hotelVo.defaultContent;
                    } else {
                        hotel.value = costVo.clientCostIncludeVo.hotelVo.defaultContent;
                    }
                }
                items.add(hotel);
            }
            // Same rule as the hotel row, applied to the ticket object.
            if (costVo.clientCostIncludeVo.ticketVo != null && (StringUtils.isNotEmpty(costVo.clientCostIncludeVo.ticketVo.content) || StringUtils.isNotEmpty(costVo.clientCostIncludeVo.ticketVo.defaultContent))) {
                NoticeItem ticket = new NoticeItem();
                ticket.type = GroupNoticeAdapter.viewTypeContent;
                ticket.key = "门票";
                ticket.value = costVo.clientCostIncludeVo.ticketVo.content;
                if (StringUtils.isNotEmpty(costVo.clientCostIncludeVo.ticketVo.defaultContent)) {
                    if (StringUtils.isNotEmpty(costVo.clientCostIncludeVo.ticketVo.content)) {
                        ticket.value = costVo.clientCostIncludeVo.ticketVo.content + "\n" + costVo.clientCostIncludeVo.ticketVo.defaultContent;
                    } else {
                        ticket.value = costVo.clientCostIncludeVo.ticketVo.defaultContent;
                    }
                }
                items.add(ticket);
            }

            // Each declared field is kept only when its name is in includeLabels and its value is
            // a non-empty string. A field whose read throws IllegalAccessException is logged and
            // skipped.
            Observable.from(costVo.clientCostIncludeVo.getClass().getDeclaredFields())
                    .filter(new Func1<Field, Boolean>() {
                        @Override
                        public Boolean call(Field field) {
                            try {
                                return StringUtils.isNotEmpty(includeLabels.get(field.getName())) && StringUtils.isNotEmpty((String) field.get(costVo.clientCostIncludeVo));
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                                return false;
                            }
                        }
                    })
                    .map(new Func1<Field, NoticeItem>() {
                        @Override
                        public NoticeItem call(Field field) {
                            NoticeItem item = null;
                            try {
                                item = new NoticeItem();
                                item.type = GroupNoticeAdapter.viewTypeContent;
                                // The key still carries the "_order" suffix here because the sort
                                // below needs it.
                                item.key = includeLabels.get(field.getName());
                                item.value = (String) field.get(costVo.clientCostIncludeVo);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                            return item;
                        }
                    })
                    .filter(new Func1<NoticeItem, Boolean>() {
                        @Override
                        public Boolean call(NoticeItem item) {
                            return item != null;
                        }
                    })
                    .toSortedList(new Func2<NoticeItem, NoticeItem, Integer>() {
                        @Override
                        public Integer call(NoticeItem item1, NoticeItem item2) {
                            // Orders rows by the number after the underscore, since
                            // getDeclaredFields gives no fixed order. For "住宿_1" against "门票_2"
                            // this returns 1 - 2 = -1, so the row labelled 住宿 comes first.
                            return HolidayUtils.parseIntOrZero(item1.key.split("_")[1]) - HolidayUtils.parseIntOrZero(item2.key.split("_")[1]);
                        }
                    })
                    .flatMap(new Func1<List<NoticeItem>, Observable<NoticeItem>>() {
                        @Override
                        public Observable<NoticeItem> call(List<NoticeItem> noticeItems) {
                            return Observable.from(noticeItems);
                        }
                    })
                    .map(new Func1<NoticeItem, NoticeItem>() {
                        @Override
                        public NoticeItem call(NoticeItem noticeItem) {
                            // Keeps only the display text before the underscore, so "门票_2" becomes
                            // "门票". This must come after the sort, which reads the suffix.
                            noticeItem.key = noticeItem.key.split("_")[0];
                            return noticeItem;
                        }
                    })
                    .toList()
                    .subscribe(new Action1<List<NoticeItem>>() {
                        @Override
                        public void call(List<NoticeItem> noticeItems) {
                            // Reflected rows go after any hotel and ticket rows and are closed by
                            // a divider. With no reflected rows, a divider is still added if hotel
                            // or ticket rows made the list longer than the title alone. With only
                            // the title, no divider is added, so the size check below can drop the
                            // title.
                            if (CollectionUtils.isNotEmpty(noticeItems)) {
                                items.addAll(noticeItems);
                                NoticeItem divider = new NoticeItem();
                                divider.type = GroupNoticeAdapter.viewTypeSingle;
                                items.add(divider);
                            } else if (items.size() != 1) {
                                NoticeItem divider = new NoticeItem();
                                divider.type = GroupNoticeAdapter.viewTypeSingle;
                                items.add(divider);
                            }
                        }
                    });

            // The supplement is a title-typed item that has content but no title text, and it is
            // followed by its own divider.
            if (StringUtils.isNotEmpty(costVo.clientCostIncludeVo.supplement)) {
                NoticeItem include = new NoticeItem();
                include.type = GroupNoticeAdapter.viewTypeTitle;
                include.content = costVo.clientCostIncludeVo.supplement;
                items.add(include);
                NoticeItem divider = new NoticeItem();
                divider.type = GroupNoticeAdapter.viewTypeSingle;
                items.add(divider);
            }

            // A size of one means only title1 was added, so the empty include section is removed
            // entirely.
            if (items.size() == 1) {
                items.remove(title1);
            }
        } else {
            // Fallback when there is no include object: every notice with code "the_fee_includes"
            // and a non-empty value becomes one titled block with the value trimmed, and no
            // divider follows it.
            Observable.from(CollectionUtils.emptyIfNull(notices))
                    .subscribe(new Action1<ListNotice>() {
                        @Override
                        public void call(ListNotice notice) {
                            if ("the_fee_includes".equals(notice.code) && StringUtils.isNotEmpty(notice.value)) {
                                NoticeItem include = new NoticeItem();
                                include.type = GroupNoticeAdapter.viewTypeTitle;
                                include.title = "费用包含";
                                include.content = notice.value.trim();
                                items.add(include);
                            }
                        }
                    });
        }

        // Same reflection pipeline as the include section but using excludeLabels, with no special
        // hotel or ticket rows.
        if (costVo != null && costVo.clientCostExcludeVo != null) {//费用不包含
            NoticeItem title2 = new NoticeItem();
            title2.type = GroupNoticeAdapter.viewTypeTitle;
            title2.title = "费用不包含";
            items.add(title2);

            Observable.from(this.costVo.clientCostExcludeVo.getClass().getDeclaredFields())
                    .filter(new Func1<Field, Boolean>() {
                        @Override
                        public Boolean call(Field field) {
                            try {
                                return StringUtils.isNotEmpty(excludeLabels.get(field.getName())) && StringUtils.isNotEmpty((String) field.get(costVo.clientCostExcludeVo));
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                                return false;
                            }
                        }
                    })
                    .map(new Func1<Field, NoticeItem>() {
                        @Override
                        public NoticeItem call(Field field) {
                            NoticeItem item = null;
                            try {
                                item = new NoticeItem();
                                item.type = GroupNoticeAdapter.viewTypeContent;
                                item.key = excludeLabels.get(field.getName());
                                item.value = (String) field.get(costVo.clientCostExcludeVo);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                            return item;
                        }
                    })
                    .filter(new Func1<NoticeItem, Boolean>() {
                        @Override
                        public Boolean call(NoticeItem item) {
                            return item != null;
                        }
                    })
                    .toSortedList(new Func2<NoticeItem, NoticeItem, Integer>() {
                        @Override
                        public Integer call(NoticeItem item1, NoticeItem item2) {
                            return HolidayUtils.parseIntOrZero(item1.key.split("_")[1]) - HolidayUtils.parseIntOrZero(item2.key.split("_")[1]);
                        }
                    })
                    .flatMap(new Func1<List<NoticeItem>, Observable<NoticeItem>>() {
                        @Override
                        public Observable<NoticeItem> call(List<NoticeItem> noticeItems) {
                            return Observable.from(noticeItems);
                        }
                    })
                    .map(new Func1<NoticeItem, NoticeItem>() {
                        @Override
                        public NoticeItem call(NoticeItem noticeItem) {
                            noticeItem.key = noticeItem.key.split("_")[0];
                            return noticeItem;
                        }
                    })
                    .toList()
                    .subscribe(new Action1<List<NoticeItem>>() {
                        @Override
                        public void call(List<NoticeItem> noticeItems) {
                            // The rows are closed by a divider; with none, the title is taken off
                            // instead of being left empty.
                            if (CollectionUtils.isNotEmpty(noticeItems)) {
                                items.addAll(noticeItems);
                                NoticeItem divider = new NoticeItem();
                                divider.type = GroupNoticeAdapter.viewTypeSingle;
                                items.add(divider);
                            } else {
                                // title2 was the last item added, so removing it returns the list
                                // to what it was before this section.
                                items.remove(title2);
                            }
                        }
                    });

            if (StringUtils.isNotEmpty(costVo.clientCostExcludeVo.supplement)) {
                // A supplement alone still needs its heading, so title2 is put back if it was
                // removed. It lands at the end of the list, the same place it held before, since
                // nothing was added after it.
                if (!items.contains(title2)) items.add(title2);
                NoticeItem include = new NoticeItem();
                include.type = GroupNoticeAdapter.viewTypeTitle;
                include.content = costVo.clientCostExcludeVo.supplement;
                items.add(include);
                NoticeItem divider = new NoticeItem();
                divider.type = GroupNoticeAdapter.viewTypeSingle;
                items.add(divider);
            }
        } else {
            // Fallback when there is no exclude object: notices with code "cost_free" and a
            // non-empty value each become a titled block with the value trimmed.
            Observable.from(CollectionUtils.emptyIfNull(notices))
                    .subscribe(new Action1<ListNotice>() {
                        @Override
                        public void call(ListNotice notice) {
                            if ("cost_free".equals(notice.code) && StringUtils.isNotEmpty(notice.value)) {
                                NoticeItem exclude = new NoticeItem();
                                exclude.type = GroupNoticeAdapter.viewTypeTitle;
                                exclude.title = "费用不包含";
                                exclude.content = notice.value.trim();
                                items.add(exclude);
                            }
                        }
                    });
        }

        // Tips always come last, as a single titled block with no divider, and only when the text
        // is non-empty.
        if (StringUtils.isNotEmpty(tips)) {
            NoticeItem title = new NoticeItem();
            title.type = GroupNoticeAdapter.viewTypeTitle;
            title.title = "特别提示";
            title.content = tips;
            items.add(title);
        }
        return items;
    }

}
