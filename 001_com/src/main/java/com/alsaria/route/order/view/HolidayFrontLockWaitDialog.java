/*
 * Shows a non-cancelable progress dialog listing the flights being locked while a seat-lock
 * request and the polling for its result run. onViewCreated reads the flights and request
 * parameters from the arguments, posts the lock request, and starts a background HandlerThread.
 * That thread counts seconds until lockSeatInfo arrives, then polls the check endpoint every five
 * seconds for up to thirty steps, and sends progress values to ProgressUiHandler, which calls
 * updateProgress on its looper. The wait ends when a token arrives, progress passes 99 or the lock
 * request fails. finishWaiting stops all work and reports to ResultListener; if the dialog is
 * paused, the dismissal and the report wait for onResume.
 */
package com.alsaria.route.order.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.FlightLockModel;
import com.alsaria.route.bean.HolidayFlightModel;
import com.alsaria.route.http.RouteUrls;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 及时锁位等待弹层
 * <p>
 * 显示及时锁位进度，等待锁位结果
 */
public class HolidayFrontLockWaitDialog extends DialogFragment {

    private SeekBar progressBar;
    private TextView progressText;
    private RecyclerView flightList;
    /**
     * Seconds spent before lockSeatInfo arrived. They also count as that many percent of progress,
     * and phase two spreads the rest up to 100.
     */
    private int elapsedSeconds;
    private HandlerThread progressThread;
    private Handler progressHandler;
    /**
     * Created with the dialog, so it is bound to the looper of the thread that constructs the
     * dialog. The background thread posts to it because views may be touched only on the UI
     * thread.
     */
    private ProgressUiHandler uiHandler = new ProgressUiHandler(this);
    private HttpRequestParams lockParams;
    /**
     * Set by the lock response and overwritten by a successful check. While it is empty, phase one
     * of the progress loop keeps waiting.
     */
    private String lockSeatInfo;
    /**
     * A non-empty token makes the next updateProgress call finish the wait.
     */
    private String lockSeatToken;
    private String failMessage;
    /**
     * True between onPause and onResume. While it is true, finishWaiting stops the work but leaves
     * the dismissal and the report to onResume.
     */
    private boolean paused = false;
    /**
     * Written by callbacks and lifecycle methods and read by the background loops, which stop at
     * their next check once it is true.
     */
    private boolean finished;
    ResultListener resultListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NORMAL, R.style.alsariaDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.holiday_front_lock_wait_view, null);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            //获得window窗口的属性
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            //设置窗口宽度
            lp.width = 80 * DisplayUtils.getScreenWidth(getContext()) / 100;

            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Back presses and outside touches cannot close the dialog; only finishWaiting or onResume
        // dismiss it.
        setCancelable(false);
        progressBar = view.findViewById(R.id.seek_bar);
        progressText = view.findViewById(R.id.progress_text);
        flightList = view.findViewById(R.id.recycler_view);
        flightList.setLayoutManager(new LinearLayoutManager(getActivity()));
        progressBar.setEnabled(false);
        finished = false;
        // loadFlights must run first because it reads lockParams from the arguments before
        // requestLockSeat posts them.
        loadFlights();
        requestLockSeat();
        startProgress();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * 加载航班列表
     */
    private void loadFlights() {
        if (this.getArguments() == null) {
            return;
        }
        lockParams = this.getArguments().getParcelable("PARAM");
        // TAGLIST is cast to a raw List and handed to the adapter as HolidayFlightModel rows.
        List traffic = (List) this.getArguments().getSerializable("TAGLIST");

        BaseRVAdapter<HolidayFlightModel> adapter = new BaseRVAdapter<HolidayFlightModel>(getActivity(),
                R.layout.holiday_front_lock_wait_flight_item) {
            @Override
            public void bind(CommonViewHolder holder, int position, HolidayFlightModel model) {
                // The date header is the month-day part of the go time followed by " |".
                String date = formatGoDate(model.getGoTime()).concat(" |");
                String str = "";

                // The info line joins company name, flight number, seat and plane code, adding " |
                // " after the flight number and the seat only when they are present.
                if (StringUtils.isNotEmpty(model.getCompanyName())) {
                    str = model.getCompanyName();
                }
                if (StringUtils.isNotEmpty(model.getFlightNo())) {
                    str = str.concat(model.getFlightNo()).concat(" | ");
                }
                if (StringUtils.isNotEmpty(model.getSeatName())) {
                    str = str.concat(model.getSeatName()).concat(" | ");
                }
                if (StringUtils.isNotEmpty(model.getPlaneCode())) {
                    str = str.concat(model.getPlaneCode());
                }

                holder.setText2(R.id.tv_flight_date, date)
                        .setText2(R.id.tv_flight_info, str)
                        .setText2(R.id.tv_departure_city, model.getFromCityName())
                        .setText2(R.id.tv_departure_time, formatArriveTime(model.getGoTime()))
                        .setText2(R.id.tv_departure_airport, model.getFromAirPort())
                        .setText2(R.id.tv_arrive_city, model.getToCityName())
                        .setText2(R.id.tv_arrive_time, formatArriveTime(model.getArriveTime()))
                        .setText2(R.id.tv_arrive_airport, model.getToAirPort())
                        .setText2(R.id.tv_duration, model.getRuntime())
                        .setText2(R.id.tv_interval_days, model.getIntervalDays())
                        .setVisible(R.id.tv_interval_days, StringUtils.isNotEmpty(model.getIntervalDays()) && Integer.parseInt(model.getIntervalDays()) > 0);

                ImageView ivIogo = (ImageView) holder.findView(R.id.iv_flight_icon);
                com.bumptech.glide.Glide.with(getActivity()).load(model.getPicUrl()).placeholder(R.drawable.holiday_order_traffic_flight).error(R.drawable.holiday_order_traffic_flight)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivIogo);
            }
        };
        flightList.setAdapter(adapter);
        if (CollectionUtils.isNotEmpty(traffic)) {
            adapter.replaceAll2(traffic);
        }
    }

    /**
     * 开始轮询进度
     * <p>
     * 锁位接口返回lockSeatInfo后开始轮询锁位结果
     */
    private void startProgress() {
        progressThread = new HandlerThread("progress");
        progressThread.start();

        // handleMessage runs the whole wait on progressThread inside one message, so quit() does
        // not stop it. The loops end through the finished flag or the 30-step limit.
        progressHandler = new Handler(progressThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                elapsedSeconds = 0;                                      // reset elapsed seconds
                while (StringUtils.isEmpty(lockSeatInfo) && !finished) { // phase 1: wait for lockSeatInfo from lock API
                    try {
                        // Phase one has no step limit and ends only when lockSeatInfo is set or
                        // finished turns true.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    elapsedSeconds++;                                    // increment elapsed seconds
                    uiHandler.sendEmptyMessage(elapsedSeconds);// advance progress bar
                }

                int i = 0;
                while (i < 30 && !finished) {                            // phase 2: poll 30 times (30 seconds timeout)
                    // Checks run at steps 0, 5, 10, 15, 20 and 25, six in all, and each result
                    // arrives through its own network callback.
                    if (i % 5 == 0) {
                        checkLockSeat();                                 // query check API every 5 seconds
                    }

                    try {
                        Thread.sleep(1000);                              // wait 1 second per step
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    i++;
                    // Spreads the remaining percent over 30 steps, so the last step reaches exactly
                    // 100. With elapsedSeconds 7: step 30 gives 93 * 30 / 30 = 93 and the total is
                    // 100.
                    int percent = (100 - elapsedSeconds) * i / 30;

                    AppLogger.logError("i : " + elapsedSeconds + " j : " + i + " progress : " + percent);
                    // The value sent is total progress. The final step sends 100, which
                    // updateProgress takes as a timeout and finishes on.
                    uiHandler.sendEmptyMessage(elapsedSeconds + percent);
                }
            }
        };

        // One empty message starts the loop once. Its value is unused because handleMessage resets
        // elapsedSeconds.
        progressHandler.sendEmptyMessage(0);
    }

    /**
     * 更新进度条百分比
     *
     * @param val 进度百分比
     */
    void updateProgress(int val) {
        progressBar.setProgress(val);
        progressText.setText(val + "%");

        // The finished check keeps a late tick, after the wait has ended, from calling
        // finishWaiting again.
        if ((StringUtils.isNotEmpty(lockSeatToken) || val > 99) && !finished) {
            finishWaiting();
        }
    }

    /**
     * 提取月日
     * <p>
     * 取形如“yyyy-MM-dd HH:mm:ss”中的“MM-dd”
     */
    private String formatGoDate(String goTime) {
        try {
            String trim = goTime.trim();
            String replaceAll = trim.replaceAll(" ", "");
            // After spaces are removed, positions 5 to 9 of a "yyyy-MM-dd HH:mm:ss" value hold
            // "MM-dd". Null or short input gives "".
            return replaceAll.substring(5, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private String formatArriveTime(String arriveTime) {
        try {
            String trim = arriveTime.trim();
            String replaceAll = trim.replaceAll(" ", "");
            // With spaces removed the time starts at index 10, so positions 10 to 14 hold "HH:mm".
            return replaceAll.substring(10, 15);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 请求锁位
     * <p>
     * 失败时弹层关闭，成功时保存锁位结果
     */
    private void requestLockSeat() {
        // A failed call, an intercepted call or a response code other than 1 ends the wait at once
        // with lockSeatInfo still empty. On success only lockSeatInfo is stored, and the polling
        // loop takes over.
        ApiProvider.postUrl(getActivity(), RouteUrls.HOLIDAY_FLIGHT_LOCK_SEAT, lockParams, new ApiCallback(false) {
            @Override
            public void onSuccess(String data) {
                FlightLockModel temp = JsonUtils.fromJson(data, FlightLockModel.class);
                if (temp.getCode() == 1 && temp.getData() != null) {
                    lockSeatInfo = temp.getData().getLockSeatInfo();
                } else {
                    failMessage = temp.getMessage();
                    finishWaiting();
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
                finishWaiting();
            }

            @Override
            public void onIntercept() {
                finishWaiting();
            }
        });
    }

    /**
     * 查询锁位结果
     * <p>
     * 取到锁位凭证则等待结束，否则继续轮询
     */
    private void checkLockSeat() {
        if (StringUtils.isEmpty(lockSeatInfo)) {
            return;
        }
        HttpRequestParams param = new HttpRequestParams();
        param.addParam("lockSeatInfo", lockSeatInfo);
        // Failures of this call are ignored, so the loop keeps polling until a token arrives or
        // the 30 steps run out.
        ApiProvider.postUrl(getActivity(), RouteUrls.HOLIDAY_CHECK_FLIGHT_LOCK_SEAT, param, new ApiCallback(false) {
            @Override
            public void onSuccess(String data) {
                FlightLockModel temp = JsonUtils.fromJson(data, FlightLockModel.class);
                if (temp.getCode() == 1 && temp.getData() != null) {
                    // Success stores the refreshed lockSeatInfo and the token, then ends the wait.
                    // A non-success answer only records its message, which is reported if the wait
                    // later times out.
                    lockSeatInfo = temp.getData().getLockSeatInfo();
                    lockSeatToken = temp.getData().getLockSeatToken();
                    finishWaiting();
                } else {
                    failMessage = temp.getMessage();
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
            }

            @Override
            public void onIntercept() {
            }
        });
    }

    /**
     * 关闭锁位弹层
     * <p>
     * 取消所有请求，停止轮询线程，关闭弹层，通知外层锁位结果
     */
    private void finishWaiting() {
        // Set first so that the background loops and updateProgress stop and do not repeat the
        // finish.
        finished = true;
        ApiProvider.cancelAll(getActivity());
        progressThread.quit();
        // While paused the result waits, and onResume delivers it once it sees finished.
        // resultListener must be set before any result arrives.
        if (!paused) {
            dismiss();
            resultListener.onLockResult(lockSeatInfo, lockSeatToken, failMessage);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onDestroyView() {
        // Marks finished and quits the thread so the loop stops, then drops pending UI messages so
        // no progress update reaches views that are gone.
        finished = true;
        progressThread.quit();
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        paused = false;
        // Delivers a result whose dismissal was put off while the dialog was paused.
        if (finished) {
            dismiss();
            resultListener.onLockResult(lockSeatInfo, lockSeatToken, failMessage);
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(HolidayFrontLockWaitDialog.this);
    }

    public void setResultListener(@Nullable ResultListener result) {
        // A null listener is ignored, and the earlier one is kept.
        if (result != null) {
            this.resultListener = result;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * 锁位结果回调
     */
    public interface ResultListener {
        /**
         * lockSeatInfo  锁位凭证
         * lockSeatToken  验证token
         * errorMsg  失败提示
         */
        void onLockResult(String lockSeatInfo, String lockSeatToken, String errorMsg);
    }


    private static class ProgressUiHandler extends Handler {

        /**
         * The weak reference keeps queued progress messages from holding a closed dialog in
         * memory.
         */
        private final WeakReference<HolidayFrontLockWaitDialog> mWeakHandler;

        public ProgressUiHandler(HolidayFrontLockWaitDialog dialog) {
            mWeakHandler = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            HolidayFrontLockWaitDialog dialog = mWeakHandler.get();
            // msg.what carries the cumulative percent value.
            dialog.updateProgress(msg.what);
        }
    }
}
