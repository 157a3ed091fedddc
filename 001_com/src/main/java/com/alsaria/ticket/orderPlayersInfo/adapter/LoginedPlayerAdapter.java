/*
 * Binds the traveller rows of each ticket type for a signed-in user and keeps them in step with
 * the persons chosen for that type. The shared state is the persons list that travellersByGoods
 * holds for each TicketTypeVo: binding reads it to reuse, add or remove player views and to label
 * the choose button. Tapping a row opens a common-info picker, and its result callback merges the
 * picked persons into that list. Removing a person edits the same list, and each change calls
 * notifyItemChanged so the row binds again.
 */
package com.alsaria.ticket.orderPlayersInfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.utils.ActivityResultRequester;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.ClientCheckPerson;
import com.alsaria.ticket.bean.GoodsTravellersInfo;
import com.alsaria.ticket.bean.TicketTypeVo;
import com.alsaria.ticket.utils.TravelerRequiredUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 选择联系人信息的适配器
 */

public class LoginedPlayerAdapter extends BasePlayerAdapter {
    public LoginedPlayerAdapter(Context context, List<GoodsTravellersInfo> travellers) {
        super(context, travellers);
        // Marks the base adapter as working for a signed-in user, since this subclass picks
        // travellers from saved common info.
        loggedIn = true;
    }


    @Override
    protected void updateChooseView(TextView chooseView, TicketTypeVo ticketTypeVo,
                                    List<ClientCheckPerson> passengers) {
        // passengers is the number of travellers the ticket type needs. When the chosen count
        // equals it, the button offers to change them; otherwise it shows how many are missing,
        // e.g. 1 chosen of 3 gives "还需添加2位(1/3)".
        if (travellersByGoods.get(ticketTypeVo).persons.size() == passengers.size()) {
            chooseView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.change_ic, 0, 0, 0);
            chooseView.setText("更换游玩人");
        } else {
            chooseView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.add_ic, 0, 0, 0);
            chooseView.setText(String.format("还需添加%s位(%s/%s)", passengers.size()
                            - travellersByGoods.get(ticketTypeVo).persons.size(),
                    travellersByGoods.get(ticketTypeVo).persons.size(),
                    passengers.size()));
        }
    }

    @Override
    protected void onBindGoodsItem(TicketTypeVo goodsVo, LinearLayout layout, final GoodsTravellersInfo info) {
        final List<PersonItem> currentGoodsPlayers = travellersByGoods.get(goodsVo).persons;
        // 重复利用每个商品下面的游玩人控件，把游玩人信息填充进去
        for (int playerIdx = 0; playerIdx < layout.getChildCount() - 3 && playerIdx < currentGoodsPlayers.size(); ++playerIdx) {
            final PersonItem currentPlayer = currentGoodsPlayers.get(playerIdx);
            // Pairs the person at playerIdx with the traveller slot at the same index, so
            // info.travellers must be at least as long as the chosen list.
            fillPlayerView(layout.getChildAt(2 + playerIdx), layout, info, currentPlayer, info.travellers.get(playerIdx));
        }
        // 添加新的游客
        for (int playerIdx = layout.getChildCount() - 3; playerIdx < currentGoodsPlayers.size(); ++playerIdx) {
            addPlayerView(layout, playerIdx, info);
        }
        // 删除多余的游客
        int removeCount = layout.getChildCount() - 3 - currentGoodsPlayers.size();
        if (removeCount > 0) {
            // Removes the last removeCount player views but keeps the final child. E.g. 6 children
            // (3 player views) and 1 person gives removeCount 2, so children 3 and 4 go and
            // children 0–2 and 5 stay.
            layout.removeViews(layout.getChildCount() - removeCount - 1, removeCount);
        }
        // 更新“添加游玩人”控件
        TextView chooseView = (TextView) layout.findViewById(R.id.choose_view);
        updateChooseView(chooseView, goodsVo, info.travellers);
    }

    @Override
    protected void onPlayerViewClick(View container, final GoodsTravellersInfo info) {
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                TicketTypeVo goodsVo = info.goodsVo;
                final List<PersonItem> currentGoodsPlayers = travellersByGoods.get(goodsVo).persons;
                EventTracker.trackEvent(context, EventIdsVo.MP061);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("getTraverInfo", true);
                // Starts from the number of travellers the ticket type needs; the loop below
                // lowers it to get how many the picker may return.
                int sum = info.travellers.size();
                if (currentGoodsPlayers != null && currentGoodsPlayers.size() > 0) {
                    // Passes the receiver ids of everyone already chosen so the picker can show
                    // them as selected.
                    List<String> selectedList = new ArrayList<>();
                    for (int playerIndex = 0; playerIndex < currentGoodsPlayers.size(); playerIndex++) {
                        selectedList.add(currentGoodsPlayers.get(playerIndex).getReceiverId());
                    }
                    bundle.putSerializable("selectedList", (Serializable) selectedList);
                    // key 非 0 的游玩人占用名额，可选数量中减去
                    for (PersonItem player : currentGoodsPlayers) {
                        if (player.key == 0) {
                            continue;
                        }
                        sum--;
                    }
                }
                bundle.putInt("sum", sum);
                bundle.putString("TRAVER_NAME", "游玩人");
                bundle.putParcelableArrayList("TraverRequiredS", TravelerRequiredUtils.buildTravelerRequiredList(info.travellers, ""));
                bundle.putString("from", PRODUCTYPE.TICKET.name());
                intent.putExtra("bundle", bundle);
                // Opens the picker by schema with request code 19; the result is handled by the
                // callback built below rather than by the activity.
                new ActivityResultRequester((FragmentActivity) context).startForResultBySchema(
                        intent,
                        "comminfo/SelectMineCommonInfoActivity",
                        19,
                        createSelectResultCallback(info)
                );
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private ActivityResultRequester.ResultCallback createSelectResultCallback(final GoodsTravellersInfo info) {
        return new ActivityResultRequester.ResultCallback() {
            @Override
            public void onResult(int requestCode, int resultCode, Intent data) {
                TicketTypeVo goodsVo = info.goodsVo;
                Bundle bundle = data.getBundleExtra("bundle");
                // Result persons come back under the "list" key of the "bundle" extra; an empty or
                // missing list leaves the current choice unchanged.
                List<PersonItem> selectedPersonList = (List<PersonItem>) bundle.getSerializable("list");
                if (CollectionUtils.isEmpty((Collection) selectedPersonList)) {
                    return;
                }
                // Persons with a non-zero key are kept, and all key-0 persons are replaced by the
                // picker's result. The list is rebuilt so the kept persons come first and the new
                // ones are appended.
                List<PersonItem> playerListWithoutCommon = new ArrayList<>();
                for (PersonItem selectedPerson : travellersByGoods.get(goodsVo).persons) {
                    if (0L != selectedPerson.key) {
                        playerListWithoutCommon.add(selectedPerson);
                    }
                }
                travellersByGoods.get(goodsVo).persons.clear();
                if (!playerListWithoutCommon.isEmpty()) {
                    travellersByGoods.get(goodsVo).persons.addAll(playerListWithoutCommon);
                }
                travellersByGoods.get(goodsVo).persons.addAll(selectedPersonList);
                // Adapter positions are one higher than the traveller's index in the travellers
                // list.
                notifyItemChanged(travellers.indexOf(info) + 1);
            }
        };
    }

    @Override
    protected void onPersonSelected(PersonItem person, GoodsTravellersInfo info) {
        // Despite the method name, a matching person is removed from the chosen list, and the row
        // is refreshed even when nothing matched.
        PersonItem matchedPerson = findMatchingPerson(info.goodsVo, person);
        if (matchedPerson != null) {
            travellersByGoods.get(info.goodsVo).persons.remove(matchedPerson);
        }
        notifyItemChanged(travellers.indexOf(info) + 1);
    }

    private PersonItem findMatchingPerson(TicketTypeVo vo, PersonItem person) {
        List<PersonItem> currentPersons = travellersByGoods.get(vo).persons;
        // Each person is tested by key first, but only when the given key is non-zero, and then by
        // a non-empty receiverId. The first person matching either rule is returned, and null
        // means no match.
        for (PersonItem currentPerson : currentPersons) {
            // 按 key 匹配
            if (0L != person.key && person.key == currentPerson.key) {
                return currentPerson;
            }
            // 按 receiverId 匹配
            if (!TextUtils.isEmpty(person.getReceiverId()) && person.getReceiverId().equals(currentPerson.getReceiverId())) {
                return currentPerson;
            }
        }
        return null;
    }
}
