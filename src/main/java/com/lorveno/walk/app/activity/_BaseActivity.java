/*
 * Base screen for the app's activities. It can make the status bar transparent, injects
 * BackgroundLibrary, reports page start and end to Analytics on resume and pause, and manages a
 * single loading dialog. It implements RewardApi.LoadingHost, so request code can show and hide
 * that dialog through showLoading and hideLoading.
 */
package com.lorveno.walk.app.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.noober.background.BackgroundLibrary;

import app.reward2.RewardApi;
import com.lorveno.walk.app.report.Analytics;
import app.ui.dialog2.MessageDialog;

public class _BaseActivity extends AppCompatActivity implements RewardApi.LoadingHost {

    public MessageDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window flags and the BackgroundLibrary injection are applied before super.onCreate, so
        // both are in place before a subclass sets its content view.
        if (shouldSetTransparentStatusBar()) {
            setTransparentStatusBar();
        }

        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
    }

    public final void setTransparentStatusBar() {
        // On API 21 and up, content is laid out under a fully transparent status bar;
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect. API 19
        // and 20 can only use the translucent flag, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);//设置透明
        } else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Defaults to false; a subclass overrides it to opt in.
     */
    public boolean shouldSetTransparentStatusBar() {
        return false;
    }

    @Override
    public void showLoading(String message) {
        showLoadingDialog(message);
    }

    public void showLoadingDialog(String message) {
        // At most one loading dialog exists at a time: a new message replaces the current dialog
        // instead of stacking a second one.
        if (loadingDialog != null) {
            dismissLoading();
        }

        loadingDialog = MessageDialog.create(this, message);
        showDialogSafely(loadingDialog);
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    public boolean isHostFinishing() {
        return isFinishing();
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.getInstance().trackPageEnd(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().trackPageStart(this);
    }

    public void showDialogSafely(Dialog dialog) {
        // Showing a dialog on a finishing activity can fail, so the call is skipped with a
        // warning.
        if (isFinishing()) {
            Log.w("StepGoldActivity", "Cannot display alert when Finishing");
            return;
        }
        dialog.show();
    }
}
