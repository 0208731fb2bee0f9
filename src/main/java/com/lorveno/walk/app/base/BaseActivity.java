/*
 * Shared activity base that adds a blocking loading overlay, analytics pause and resume reporting,
 * and a time sync check on each resume. showLoading builds a spinner-and-text panel in code and
 * shows it in a non-cancelable ContentDialog, held in loadingDialog until dismissLoading or
 * onDestroy. On resume, checkNetworkAndSync asks TimeSync for a result and hops to mainHandler.
 * From there onCompleted shows SyncTimeDialogFragment under the tag sync_time_dialog with the
 * network flag, and onSuccess tells it to close. mainHandler comes from initData and the fragment
 * from initViews, so both are null until those run.
 */
package com.lorveno.walk.app.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.lorveno.walk.app.activity.LSRPActivity;
import com.lorveno.walk.app.activity.LockScreenActivity;

import com.lorveno.walk.app.report.Analytics;
import app.ui.callback.ResultCallback;
import app.util.TimeUtil;
import app.util.TimeSync;
import app.ui.widget.LoadingDialogManager;

import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;

public abstract class BaseActivity extends AbstractActivity {

    /**
     * Static accessors used by the callbacks in checkNetworkAndSync; each returns the field as it
     * stands, null before initData or initViews sets it.
     */
    public static Handler getMainHandler(BaseActivity activity){return activity.mainHandler;}
    public static SyncTimeDialogFragment getSyncTimeDialog(BaseActivity activity){return activity.syncTimeDialog;}

    public ContentDialog loadingDialog;

    public void showLoading(String message) {
        // An earlier overlay that is still showing is closed before the new one is built.
        if (loadingDialog != null) {
            dismissLoading();
        }

        LinearLayout wrapLayout = new LinearLayout(this);
        wrapLayout.setOrientation(LinearLayout.VERTICAL);
        wrapLayout.setGravity(Gravity.CENTER);

        SpinKitView v = new SpinKitView(this);
        v.setIndeterminateDrawable(SpriteFactory.create(Style.CUBE_GRID));
        v.setColor(Color.WHITE);
        wrapLayout.addView(v);

        TextView tv = new TextView(this);
        tv.setText(message);
        tv.setTextColor(Color.WHITE);

        // tv is added before its layout params are read: addView gives it default
        // LinearLayout.LayoutParams, which the cast relies on, and the 16 dp top margin spaces the
        // text below the spinner.
        wrapLayout.addView(tv);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
        lp.setMargins(0, TimeUtil.dpToPx(this, 16.0F), 0, 0);

        RelativeLayout wR = new RelativeLayout(this);
        wR.addView(wrapLayout);
        // 0x80000000 is black at alpha 0x80, about half opacity, behind the spinner and text.
        wR.setBackgroundColor(0x80000000);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) wrapLayout.getLayoutParams();
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        CardView wrapCard = new CardView(this);
        wrapCard.setCardBackgroundColor(Color.TRANSPARENT);
        wrapCard.setCardElevation(0);
        wrapCard.setRadius(TimeUtil.dpToPx(this, 4.0F));
        wrapCard.addView(wR);
        // wR fills the card while the dialog is set up and shown; only after showDialog is its
        // size changed to a 150 by 150 dp square.
        wR.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        wR.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        loadingDialog = new ContentDialog(this);
        loadingDialog.showContent(wrapCard);
        showDialog(loadingDialog);

        wR.getLayoutParams().width = TimeUtil.dpToPx(this, 150.0F);
        wR.getLayoutParams().height = TimeUtil.dpToPx(this, 150.0F);
    }

    public void applyStatusBarColor(int color) {
        // setStatusBarColor exists only from API 21, so older releases skip the call; the
        // system-bar-backgrounds flag is needed for the color to be drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    @Override
    public void onDestroy() {
        // Both the overlay and any LoadingDialogManager dialog for this activity are closed before
        // super.onDestroy runs.
        dismissLoading();
        LoadingDialogManager.dismissForActivity(this);
        super.onDestroy();
    }

    public class ContentDialog extends Dialog {
        public ContentDialog(@NonNull Context context) {
            super(context);
        }

        public void showContent(View v) {
            // requestWindowFeature has to run before setContentView or Android throws; with cancel
            // and outside touch disabled, only dismissLoading closes the overlay.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(v);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }
    }

    public void showDialog(ContentDialog alertDialog) {
        // While the activity is finishing the dialog is not shown, but it stays stored in
        // loadingDialog.
        if (isFinishing()) {
            Log.w("CyriRiaActivity", "Cannot display alert when Finishing");
            return;
        }
        alertDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.getInstance().onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this);
        // Each resume runs a sync unless a subclass sets syncOnResume to false.
        if (syncOnResume) {
            checkNetworkAndSync();
        }
    }

    @Override
    public void onSyncCallback() {

    }

    @Override
    public void initData() {
        // Until this runs, checkNetworkAndSync's null checks drop every TimeSync result.
        mainHandler = new Handler(Looper.getMainLooper());
    }
    @Override
    public void initViews() {
        ensureSyncTimeDialog();
    }

    public void dismissLoading() {
        // A call when no overlay is showing does nothing, so showLoading and onDestroy can both
        // call it unconditionally.
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void ensureSyncTimeDialog(){
        // Created once and reused, so later resumes show the same fragment instance again.
        if (syncTimeDialog == null) {
            syncTimeDialog = new SyncTimeDialogFragment();
        }
    }
    public Handler mainHandler;
    public SyncTimeDialogFragment syncTimeDialog;

    public boolean syncOnResume = true;

    public final void checkNetworkAndSync() {
        // Both callbacks post to mainHandler before touching the fragment, so the fragment work
        // runs on the UI thread whichever thread TimeSync calls back on.
        TimeSync.syncTimeWithCallback(BaseActivity.this, new ResultCallback() {
            @Override
            public void onCompleted(boolean netWorkAvailable) {
                if (getMainHandler(BaseActivity.this) != null) {
                    getMainHandler(BaseActivity.this).post(new Runnable() {
                        @Override
                        public void run() {
                            // Lock screen activities never show the sync dialog
                            if (getSyncTimeDialog(BaseActivity.this) == null || getSyncTimeDialog(BaseActivity.this).isAdded()
                                    || getSyncTimeDialog(BaseActivity.this).isVisible() || getSyncTimeDialog(BaseActivity.this).isRemoving()
                                    || BaseActivity.this.getClass() == LSRPActivity.class || BaseActivity.this.getClass() == LockScreenActivity.class) {
                                return;
                            }
                            Dialog dialog = getSyncTimeDialog(BaseActivity.this).getDialog();
                            if (dialog != null && dialog.isShowing()) {
                                return;
                            }
                            // Any fragment still registered under the tag is removed synchronously
                            // with commitNow before show adds the new one under the same tag; an
                            // exception from that removal is ignored and show still goes ahead.
                            FragmentManager fm = BaseActivity.this.getSupportFragmentManager();
                            try {
                                Fragment oldFragment = fm.findFragmentByTag("sync_time_dialog");
                                if (oldFragment != null) {
                                    fm.beginTransaction().remove(oldFragment).commitNow();
                                }
                            } catch (Exception e) {
                            }
                            // The flag travels under the key netWorkAvailable, which
                            // SyncTimeDialogFragment.initViews reads back.
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("netWorkAvailable", netWorkAvailable);
                            getSyncTimeDialog(BaseActivity.this).setArguments(bundle);
                            getSyncTimeDialog(BaseActivity.this).show(fm, "sync_time_dialog");
                        }
                    });
                }
            }

            @Override
            public void onSuccess() {
                // This path only closes the fragment through onSyncSuccess; it never shows it.
                if (getMainHandler(BaseActivity.this) != null) {
                    getMainHandler(BaseActivity.this).post(new Runnable() {
                                                               @Override
                                                               public void run() {
                                                                   if (getSyncTimeDialog(BaseActivity.this) != null){
                                                                       getSyncTimeDialog(BaseActivity.this).onSyncSuccess();
                                                                   }
                                                               }
                                                           }
                    );
                }
            }
        });
    }

}
