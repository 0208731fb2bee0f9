/*
 * The home screen: a four-page ViewPager driven by four tab buttons, with analytics logged on each
 * page change. onCreate binds views, registers with EventBus, builds pages and tabs, and loads or
 * logs in the user. It then runs the privacy and newcomer dialog chain and preloads reward videos.
 * Every path through that chain ends in refreshDrinkFragment. A login that fails or returns no
 * user sets needReload, and onRestart then tries again. Double-coin events from EventBus are
 * stored and shown at once as a dialog. Back needs two presses within two seconds and then ends
 * the process.
 */
package com.lorveno.walk.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drinkwater.diary.earn.money.R;
import com.lorveno.walk.app.fragment.ActsFragment;
import com.lorveno.walk.app.fragment.DrinkFragment;
import com.lorveno.walk.app.fragment.MainFragment;
import com.lorveno.walk.app.fragment.MineFragment;
import com.lorveno.walk.app.fragment.TaskFragment;
import com.lorveno.walk.app.view.dialog.DoubleMoneyDialogFragment;
import com.lorveno.walk.app.view.dialog.PrivacyDialog;

import app.db.model.LabeledPair;
import app.net.response.data.UserInfo;
import app.net.response.data.UserInfoStore;
import app.reward2.ResponseCallback;
import app.reward2.RewardApi;
import app.reward2.RewardVideoManager2;
import com.lorveno.walk.app.report.Analytics;
import com.lorveno.walk.app.report.EventReporter;
import app.ui.dialog2.NewComerDialog;
import app.util.AppInfoUtil;
import app.util.PrefsUtil;
import app.util.StringUtil;
import d.u.channel.ChannelConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends _BaseActivity {


    public ViewPager mainViewPager;
    /**
     * Four tab buttons; button i selects page i, and only the button of the current page is
     * selected.
     */
    public ImageView[] mainViewPagerButtons;

    public Unbinder unbinder;
    /**
     * Page order 0 to 3. The adapter holds this same list, and refreshDrinkFragment reads index 0.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Set when the first-time login fails or returns null; onRestart retries loadUserInfo and
     * clears it.
     */
    public boolean needReload = false;
    /**
     * Starts at 0, so the current time minus 0 exceeds 2000 and the first back press always shows
     * the toast.
     */
    public long lastBackPressTime = 0;

    /**
     * Holds one event until showDoubleMoneyDialog consumes it.
     */
    public LabeledPair pendingDoubleCoinEvent = null;

    // =============================================================================================
    // Callback Methods
    // =============================================================================================

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the content view
        setContentView(R.layout.act_main_layout);

        // bind
        unbinder = ButterKnife.bind(this);
        // onDrinkDoubleCoinEvent receives the double-coin result only while registered
        EventBus.getDefault().register(this);

        // initialize ui components and events
        initFragments();
        // Runs after initFragments so the adapter is set before initTabs selects page 0.
        initTabs();

        loadUserInfo();

        // Must follow initFragments, since every dialog path ends in refreshDrinkFragment, which
        // reads fragments.get(0).
        checkPrivacy();

        RewardVideoManager2.preloadBackupVideo(this);
        RewardVideoManager2.preloadHighValueVideo(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        // unbind
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Retries only after a failed first login. The flag is reset here and set again if the
        // retry also fails.
        if (needReload) {
            loadUserInfo();
            needReload = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Presses at t and t+1500 ms exit, because the gap is 2000 ms or less. Presses at t
            // and t+2500 ms just show the toast again and restart the window.
            if (System.currentTimeMillis() - lastBackPressTime> 2000) {
                Toast.makeText(this, "再按一次返回键退出.", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent && null != mainViewPager){
            // The extra defaults to 0, and values above 3 are ignored. A negative index is clamped
            // to page 0 by ViewPager.
            int index = intent.getIntExtra("extra_page_index", 0);
            if (index > 3){
                return;
            }
            mainViewPager.setCurrentItem(index);
        }
    }

    // =============================================================================================
    // Event Methods
    // =============================================================================================
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrinkDoubleCoinEvent(LabeledPair event) {
        // Events whose first value is "replenishment_card" are ignored here; any other event is
        // stored and shown at once.
        if (!"replenishment_card".equals(event.getFirst())) {
            pendingDoubleCoinEvent = event;
            showDoubleMoneyDialog();
        }
    }


    // =============================================================================================
    // Utility Methods
    // =============================================================================================

    public final void checkPrivacy() {
        // 第一次启动隐私协议弹框
        if (!PrefsUtil.getBoolean("sp_is_agree_privacy", false)) {
            Dialog dialog = new PrivacyDialog(this, R.style.dialogNoBg);
            dialog.show();
            // The listener is attached after show() but still runs on the later dismiss, leading
            // on to the newcomer check.
            dialog.setOnDismissListener(dialog1 -> checkNewcomerNotice());
        } else {
            refreshDrinkFragment();
        }
    }

    public final void checkNewcomerNotice() {
        // Once the newcomer flag is true, the dialog is skipped and the page is refreshed
        // directly.
        if (PrefsUtil.getBoolean("sp_is_notice_newcomer", false)) {
            refreshDrinkFragment();
        } else {
            final NewComerDialog dialog = new NewComerDialog(this);
            // The reward button opens WechatLoginActivity and dismisses the dialog, which fires
            // the dismiss listener below. So refreshDrinkFragment runs however the dialog closes.
            dialog.setRewardListener(v -> {
                startActivity(new Intent(MainActivity.this, WechatLoginActivity.class));
                dialog.dismiss();
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    refreshDrinkFragment();
                }
            });
            dialog.show();
        }
    }

    public final void initFragments() {
        // Page 0 depends on the channel: MainFragment on "walk", DrinkFragment on any other
        // channel.
        fragments.add("walk".equals(ChannelConfig.currentChannel) ? new MainFragment() : new DrinkFragment());
        fragments.add(new ActsFragment());
        fragments.add(new TaskFragment());
        fragments.add(new MineFragment());

        // A limit of 4 keeps all four page fragments alive, since no page is ever more than 3 away
        // from the current one.
        mainViewPager.setOffscreenPageLimit(4);
        mainViewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
    }

    public final void initTabs() {

        // Relies on the bound buttons and the pages matching one to one: four of each.
        for (int i = 0; i < mainViewPagerButtons.length; i++) {
            final int index = i;
            mainViewPagerButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainViewPager.setCurrentItem(index);
                }
            });
        }

        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // do nothing
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mainViewPagerButtons.length; i++) {
                    mainViewPagerButtons[i].setSelected(i == position);
                }

                // Selection is updated before the page view is logged.
                trackPageView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // do nothing
            }
        });

        // 第一次进来初始化为选中第一个
        mainViewPagerButtons[0].setSelected(true);
        // Button 0 is selected above directly, so tab state is correct from the first frame.
        mainViewPager.setCurrentItem(0);
    }

    /**
     * Logs one analytics event per page index 0 to 3. Other indexes log nothing, and failures are
     * printed and ignored.
     */
    public final void trackPageView(int position) {
        try {
            switch (position) {
                case 0:
                    Analytics.getInstance().logEvent("step_fragment_page");
                    break;
                case 1:
                    Analytics.getInstance().logEvent("act_fragment_page");
                    break;
                case 2:
                    Analytics.getInstance().logEvent("earn_fragment_page");
                    break;
                case 3:
                    Analytics.getInstance().logEvent("my_fragment_page");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void loadUserInfo() {
        // A stored user means a login already happened, so that user's id is set and the user
        // refreshed.
        // Otherwise a login is made with the first-install time.
        final UserInfo user = UserInfoStore.loadUserInfo();
        if (user != null) {
            RewardApi.setUserId(user.id);
            reportUserInfo();
        } else {
            RewardApi.login(this, 0,
                    AppInfoUtil.getFirstInstallTime(), false, new ResponseCallback<UserInfo>() {
                        @Override
                        public void onSuccess(UserInfo data) {
                            // A null user is treated like a failure, so the login is retried on
                            // the next restart.
                            if (data == null) {
                                needReload = true;
                                return;
                            }
                            try {
                                HashMap<String, String> reportMap = new HashMap<>();
                                reportMap.put("source", data.id);
                                reportMap.put("user", data.id);
                                reportMap.put("device", data.deviceId);
                                Analytics.getInstance().logEventWithParams("user_info_report", reportMap);

                                EventReporter.reportUserId(MainActivity.this, data.id);
                                if (StringUtil.isEmpty(data.inviterId)) {
                                    EventReporter.reportNoInviter(MainActivity.this);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Saved after the reporting, even when it throws. The next
                            // loadUserInfo then finds the stored user and takes the refresh path.
                            UserInfoStore.saveUserInfo(data);
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            needReload = true;
                        }
                    });
        }
    }

    public final void refreshDrinkFragment() {
        // Page 0 is DrinkFragment except on the walk channel, where instanceof makes this do
        // nothing.
        Fragment fragment = fragments.get(0);
        if (fragment instanceof DrinkFragment) {
            ((DrinkFragment) fragment).showActsDialogIfNeed();
        }
    }

    public final void showDoubleMoneyDialog() {
        // The pending event is cleared even when the activity is finishing, so an event dropped at
        // that point is never shown later.
        if (pendingDoubleCoinEvent != null) {
            if (!isFinishing()) {
                new DoubleMoneyDialogFragment().showDialog(getSupportFragmentManager(),
                        "doubleMoneyDialogFragment",
                        pendingDoubleCoinEvent.getFirst(), pendingDoubleCoinEvent.getSecond(), pendingDoubleCoinEvent.isEnabled());
            }
            pendingDoubleCoinEvent = null;
        }
    }

    /**
     * Refreshes the stored user from the server, replaces the local copy and reports its ids. A
     * failure changes nothing, so the old stored user remains.
     */
    public final void reportUserInfo() {

        RewardApi.loadUserInfo(this, false, new ResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                if (data != null) {
                    // update local store
                    UserInfoStore.saveUserInfo(data);

                    try {
                        HashMap<String, String> reportMap = new HashMap<>();
                        reportMap.put("source", data.id);
                        reportMap.put("user", data.id);
                        reportMap.put("device", data.deviceId);
                        Analytics.getInstance().logEventWithParams("user_info_report", reportMap);

                        EventReporter.reportUserId(MainActivity.this, data.id);
                        if (StringUtil.isEmpty(data.inviterId)) {
                            EventReporter.reportNoInviter(MainActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // do nothing
            }
        });
    }

    // =============================================================================================
    // Inner Class
    // =============================================================================================
    public static class MainPagerAdapter extends FragmentPagerAdapter {

        /**
         * The same list object passed in, so page order equals the order in the activity's
         * fragments list.
         */
        public List<Fragment> fragmentList;

        public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragmentList = fragments;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }

    // =============================================================================================
    // Static Methods
    // =============================================================================================
    public static void startMainActivity(Context context) {
        // Sends no extra_page_index, so a MainActivity that receives it through onNewIntent shows
        // page 0.
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }
}
