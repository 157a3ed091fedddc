/*
 * Keeps the month, destinations, order and travel id set by the activity, checks them on submit
 * and hands them to DestinationBindModel. A response with code 1 removes the matching draft from
 * the per-user cached draft list on an IO thread. Then, on the main thread, it posts
 * DraftChangedEvent, closes the view and opens the note's web page. Any other code, an empty or
 * unparsable body, or a failure hides loading and shows a message.
 */
package com.alsaria.travelnote.correlate.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.storage.CacheManager;
import com.alsaria.travelnote.bean.Destination;
import com.alsaria.travelnote.bean.TravelOrder;
import com.alsaria.travelnote.correlate.contract.CorrelateContract;
import com.alsaria.travelnote.correlate.model.DestinationBindModel;
import com.alsaria.travelnote.draft.event.DraftChangedEvent;
import com.alsaria.travelnote.storage.WriteTravelModel;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class CorrelatePresenter extends CorrelateContract.Presenter {
    /**
     * Defaults to 1, which matches the month text the activity shows at start.
     */
    private int month = 1;
    /**
     * Set by the activity just before submit from the tag layout.
     */
    private List<Destination> destinations;
    private TravelOrder travelOrder;
    private long travelId;

    public CorrelatePresenter() {
        super(new DestinationBindModel());
    }

    @Override
    public void setMonth(int month) {
        this.month = month;
    }

    @Override
    public void setDestinations(List<Destination> destinations) {
        this.destinations = destinations;
    }

    @Override
    public void setOrder(TravelOrder travelOrder) {
        this.travelOrder = travelOrder;
    }

    @Override
    public void submit() {
        // This check also guarantees that getDestIds and the model receive a non-empty id array.
        if (destinations == null || destinations.size() == 0) {
            getView().showMessage("请至少选择1个目的地哟");
            return;
        }
        if (month == -1) {
            getView().showMessage("请选择出游月份哟");
            return;
        }
        Context context = getView().getContext();
        long travelId = this.travelId;
        int month = this.month;
        // -1 tells the model to leave out the order and product ids.
        long orderId = -1;
        long productId = -1;
        if (travelOrder != null) {
            orderId = travelOrder.getOrderId();
            productId = travelOrder.getProductId();
        }
        long[] destinationIds = getDestIds();
        // Loading is shown before the request, and each callback path below hides it first.
        getView().showLoading();
        getModel().bindDestinations(context, travelId, month, orderId, productId, destinationIds, new RequestCallback(this, false) {

            @Override
            public void onSuccess(String jsonString) {
                getView().hideLoading();
                if (TextUtils.isEmpty(jsonString)) {
                    getView().showMessage("请求失败！");
                    return;
                }
                BaseModel baseModel = JsonUtils.fromJson(jsonString, BaseModel.class);
                if (baseModel == null) {
                    getView().showMessage("请求失败！");
                    return;
                }
                // Code 1 means the bind succeeded. For any other code, the server's message is
                // shown and the screen stays open.
                if (baseModel.getCode() == 1) {
                    removeDraftAndFinish();
                } else {
                    getView().showMessage(baseModel.getMessage());
                }
            }

            @Override
            public void onFailure(int errorType, Throwable error) {
                getView().hideLoading();
                getView().showMessage(error.getMessage());
            }
        });
    }

    private void removeDraftAndFinish() {
        // Drops this travel's draft from the cached list, then posts DraftChangedEvent and closes
        // the screen. An error in the chain still posts the event and closes the screen.
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                // The cast is needed because the OnSubscribe is untyped. The work runs on the IO
                // scheduler set below.
                removeDraft((Subscriber<? super Integer>) o);
            }

            public void removeDraft(Subscriber<? super Integer> subscriber) {
                // Returns null when nobody is logged in or when parsing fails, and in that case
                // nothing is removed.
                List<WriteTravelModel> travelModelList = loadDraftList();
                if (travelModelList != null && travelModelList.size() > 0) {
                    for (Iterator<WriteTravelModel> iterator = travelModelList.iterator(); iterator.hasNext(); ) {
                        WriteTravelModel travelModel = iterator.next();
                        if (travelModel.id != null) {
                            // A non-numeric draft id is skipped.
                            long id;
                            try {
                                id = Long.parseLong(travelModel.id);
                            } catch (NumberFormatException e) {
                                continue;
                            }
                            // Only the first draft with a matching id is removed. The list is
                            // saved right away and the loop stops, so the iterator is not used
                            // after the removal.
                            if (id == travelId) {
                                iterator.remove();
                                saveDraftList(travelModelList);
                                break;
                            }
                        }
                    }
                }
                // Emits 0 and completes even when no draft matched, so the success path always
                // runs.
                subscriber.onNext(0);
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        // Runs on the main thread because of observeOn.
                        onDraftRemoved((Integer) o);
                    }

                    public void onDraftRemoved(Integer integer) {
                        // 发表成功
                        closeWithDraftChanged();
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onDraftError((Throwable) o);
                    }

                    public void onDraftError(Throwable throwable) {
                        // The bind already succeeded, so finish as usual.
                        closeWithDraftChanged();

                    }
                });
    }

    private void closeWithDraftChanged() {
        EventBus.getDefault().post(new DraftChangedEvent());
        getView().close();
        // The page opens only if the view is still attached after close.
        if (isViewAttached()) {
            openTravelPage();
        }
    }

    private void saveDraftList(List<WriteTravelModel> data) {
        if (data == null) {
            return;
        }
        Context context = getView().getContext();
        UserInfo.LoginResultData loginData = UserManager.getLoginData(context);
        if (loginData == null) {
            return;
        }
        // Uses the same per-user key as loadDraftList. For example, user id 42 gives
        // "42_travel_info_list".
        String key = loginData.userId + "_travel_info_list";
        String json = JsonUtils.toJson(data);
        CacheManager.getInstance().putString(key, json);
    }

    private List<WriteTravelModel> loadDraftList() {
        Context context = getView().getContext();
        List<WriteTravelModel> result = null;
        UserInfo.LoginResultData loginData = com.alsaria.android.foundation.business.UserManager.getLoginData(context);
        if (loginData == null) {
            return result;
        }
        String key = loginData.userId + "_travel_info_list";
        Gson gson = new Gson();
        try {
            String cache = CacheManager.getInstance().getCache(key);
            result = gson.fromJson(cache, new TypeToken<List<WriteTravelModel>>() {
            }.getType());
        } catch (Exception e) {
            // A read or parse error is only printed, and result stays null.
            e.printStackTrace();
        }
        return result;
    }

    private void openTravelPage() {
        // A fixed locale keeps the %d output of the note id in plain digits whatever the device
        // locale.
        String url = String.format(Locale.CHINA, "https://m.travel.example/trip/show-%d.html", travelId);
        Intent topTravelsIntent = new Intent();
        topTravelsIntent.putExtra("url", url);
        SchemaRouter.openSchemaWithIntent(getView().getContext(), "hybrid/WebViewActivity", topTravelsIntent);
    }

    public void setTravelId(long travelId) {
        this.travelId = travelId;
    }

    @Override
    public void onDetach() {
    }

    private long[] getDestIds() {
        // Keeps the order of the destination list. destinations is non-null here because submit
        // checks it first.
        long[] destStrs = new long[destinations.size()];
        for (int i = 0; i < destStrs.length; i++) {
            destStrs[i] = destinations.get(i).getDestId();
        }
        return destStrs;
    }
}
