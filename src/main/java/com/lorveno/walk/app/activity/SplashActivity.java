/*
 * The launch screen. It requests the phone-state and storage permissions that are missing, then
 * loads a splash ad into splashAdContainer. It moves on to MainActivity when the ad fails or
 * closes, or when the user returns after clicking it. paused and pendingAction put navigation off
 * while the activity is in the background: an action stored then runs in the next onResume.
 * goToMain starts MainActivity only when this activity is the task root.
 */
package com.lorveno.walk.app.activity;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drinkwater.diary.earn.money.R;

import app.reward2.AdManager;
import app.util.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends    Activity {

    public Unbinder unbinder;

    /**
     * True between onPause and onResume; onClose checks it to decide whether to navigate now or
     * wait.
     */
    public boolean paused = false;
    public RelativeLayout splashAdContainer;
    /**
     * A navigation set by an ad callback, run once by the next onResume and then cleared.
     */
    public Runnable       pendingAction;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set content view
        setContentView(R.layout.act_splash_layout);
        // bind views
        unbinder = ButterKnife.bind(this);

        // request permission
        if (requestMissingPermissions()) {
            // With nothing missing, the ad loads now. Otherwise it loads from
            // onRequestPermissionsResult.
            loadAdIfPermitted();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbind
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();

        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        paused = false;
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 1024 matches the request code used in requestMissingPermissions. The grant results are
        // not checked, so the ad loads whether the permissions were granted or denied.
        if (requestCode == 1024) {
            loadAdIfPermitted();
        }
    }

    public final void loadAdIfPermitted() {
        loadSplashAd();
    }

    public final void loadSplashAd() {
        AdManager.getInstance().loadSplashAd(this, "YOUR_SPLASH_AD_ID", splashAdContainer, new AdManager.SplashListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onClick() {
                //广告点击时调用，回到前台时再进入主页面
                pendingAction = new Runnable() {
                    @Override
                    public void run() {
                        goToMain();
                    }
                };
            }

            @Override
            public void onClose() {
                //广告被关闭时调用
                pendingAction = new Runnable() {
                    @Override
                    public void run() {
                        goToMain();
                    }
                };

                if (!paused) {
                    // 页面在前台时直接进入主页面
                    pendingAction.run();
                    pendingAction = null;
                }
            }

            @Override
            public void onFail() {
                // 直接跳转到主页面
                goToMain();
            }
        });
    }

    public final void goToMain() {
        // 不是任务栈根时只结束当前页面
        if (!isTaskRoot()) {
            finish();
        } else {
            // MainActivity is started before finish, so back from the home screen does not return
            // here.
            MainActivity.startMainActivity(SplashActivity.this);
            finish();
        }
    }

    /**
     * Collects only the permissions not yet held and returns true when none are missing. Otherwise
     * it requests them with code 1024 and returns false. With only storage missing, for example,
     * the request holds just WRITE_EXTERNAL_STORAGE.
     */
    public final boolean requestMissingPermissions() {

        List<String> permissionList = new ArrayList<>();

        if (!PermissionUtil.hasPhoneStatePermission(this)) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!PermissionUtil.hasStoragePermission(this)) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (permissionList.size() == 0) {
            return true;
        }

        String[] permissions = new String[permissionList.size()];
        permissionList.toArray(permissions);
        PermissionUtil.requestPermissions(this, permissions, 1024);

        return false;
    }
}
