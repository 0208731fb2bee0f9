/*
 * Lock-screen page that shows the clock, memory use and battery level, plus a feed ad during
 * allowed hours. While resumed, a Timer posts refreshRunnable to the main thread every second to
 * redraw the clock and status rings. While started, adCheckRunnable checks the hour right away and
 * then every configured interval, loading an ad when the hour falls in the window. An EmptyModel
 * event received through EventBus finishes the host activity.
 */
package com.lorveno.walk.app.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.PopupWindowCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drinkwater.diary.earn.money.R;
import com.lorveno.walk.app.view.CustomCircleProgress;

import app.ui.fragment.BaseFragment;
import app.db.model.EmptyModel;
import app.reward2.AdManager;
import app.reward2.AdPolicyManager;
import app.main.core.base.util.BatteryUtil;
import app.util.DateUtil;
import app.ui.widget.LockScreenPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;

public class LockScreenFragment extends BaseFragment {

    public CustomCircleProgress memoryProgress;
    public CustomCircleProgress batteryProgress;
    public TextView memoryTv;
    public TextView batteryTv;
    public ViewGroup adContainerLayout;
    public TextView clockTopTextView;
    public TextView clockBottomTextView;
    public ImageView lockScreenSwitchControl;
    public AdManager.FeedHolder lockScreenAd;
    public Unbinder unbinder;

    /**
     * Two separate main-thread handlers, so stopping the per-second refresh and stopping the ad
     * checks do not cancel each other's posts.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper());
    public Handler statusHandler = new Handler(Looper.getMainLooper());

    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshStatus();
            updateClock();
        }
    };

    /**
     * Re-posts itself after each check; an interval of 60 gives a 60 000 ms delay.
     */
    public Runnable adCheckRunnable = new Runnable() {
        @Override
        public void run() {
            checkAdTime();
            statusHandler.postDelayed(this, AdPolicyManager.getInstance().getLockScreenAdRefreshInterval() * 1000);
        }
    };

    /**
     * Starting at -1 ensures the first real reading differs from the stored one, so the first
     * refresh always draws.
     */
    public float lastBattery = -1;
    public float lastMemory = -1;
    public Timer refreshTimer;

    public final void loadLockAd() {
        lockScreenAd = AdManager.getInstance().loadFeedAdForPlacement(getActivity(), "", AdManager.buildLockScreenLayout(), AdManager.AdPlacement.LOCK_SCREEN);
        // The ad container is shown only after a successful load; on failure it keeps whatever
        // visibility the layout gave it.
        lockScreenAd.setLoadListener(isSuccess -> {
            if (isSuccess) {
                lockScreenAd.showIn(adContainerLayout);
                adContainerLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    public final void checkAdTime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Both hour bounds are inclusive: with a start of 8 and an end of 22, checks load ads from
        // 08:00 through 22:59.
        if (hour >= AdPolicyManager.getInstance().getLockScreenAdStartHour() && hour <= AdPolicyManager.getInstance().getLockScreenAdEndHour()) {
            loadLockAd();
        }
    }

    public final void updateBattery() {
        float status = BatteryUtil.getBatteryLevel();
        // Exact float comparison skips redraws while the level is unchanged.
        if (lastBattery == status) return;

        // The level is treated as a fraction and truncated, so 0.876 shows as 87%.
        int intPer = (int) (status * 100);
        batteryTv.setText("电量" + (intPer) + "%");
        batteryProgress.setProgress(intPer);
        lastBattery = status;
    }

    public final void updateMemory() {
        ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        // Used share of memory: with 1.5 GB free of 4 GB, this gives 1 − 0.375 = 0.625, shown as
        // 62%.
        float memPer = 1.0f - (memoryInfo.availMem / (float) memoryInfo.totalMem);
        if (memPer == lastMemory) return;
        int intPer = (int) (memPer * 100);
        memoryTv.setText("内存" + intPer + "%");

        memoryProgress.setProgress(intPer);
        lastMemory = memPer;
    }

    public final void updateClock() {
        // Null checks let the clock update skip either text view if it is not present.
        if (clockTopTextView != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            clockTopTextView.setText(simpleDateFormat.format(DateUtil.now()));
        }
        if (clockBottomTextView != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
            clockBottomTextView.setText(simpleDateFormat.format(DateUtil.now()) + " " + DateUtil.formatWeekday(DateUtil.now()));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration here is paired with unregister in onDestroyView, so events are received
        // only while the view exists.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, super.onCreateView(inflater, container, savedInstanceState));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyModel emptyModel) {
        Log.d("LockScreenFragment", "onEvent HideSmartLock");
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lock_screen_content_layout;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled Timer cannot be rescheduled, which is why onResume creates a new one each
        // time.
        refreshTimer.cancel();
        // Also drops a refresh that the timer posted but that has not run yet.
        uiHandler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTimer = new Timer();
        // TimerTask runs on a background thread, so it only posts refreshRunnable to the
        // main-thread handler, which touches the views; the first run is immediate and later runs
        // come every 1000 ms.
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                uiHandler.post(refreshRunnable);
            }
        }, 0, 1000);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first ad check runs right away; onStop removes the pending repeat.
        statusHandler.post(adCheckRunnable);
    }

    @Override
    public void onStop() {
        super.onStop();
        statusHandler.removeCallbacks(adCheckRunnable);
    }

    public void onViewClicked() {
        PopupWindow popWindow = new LockScreenPopup(getActivity());
        // Opens the lock-screen popup below the switch icon, offset 20 px left and 6 px down.
        PopupWindowCompat.showAsDropDown(popWindow, lockScreenSwitchControl, -20, 6, Gravity.BOTTOM);
    }

    public final void refreshStatus() {
        // Returns early when the fragment has no context, because updateMemory needs one to reach
        // the ActivityManager.
        if (getContext() == null) return;
        updateMemory();
        updateBattery();
    }
}
