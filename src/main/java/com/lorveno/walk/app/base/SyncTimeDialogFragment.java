/*
 * Dialog fragment shown by BaseActivity's time sync. Its title and text depend on the
 * netWorkAvailable argument; btn_1 retries the sync and btn_2 kills the app's process. A retry
 * shows the progress bar and calls TimeSync again. Either result hides the bar and enables btn_1
 * 4000 ms later, and success also closes the dialog through onSyncSuccess, which BaseActivity
 * calls as well.
 */
package com.lorveno.walk.app.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drinkwater.diary.earn.money.R;

import app.ui.callback.ResultCallback;
import app.ui.dialog.BaseDialogFragment;
import app.util.TimeSync;

public class SyncTimeDialogFragment extends BaseDialogFragment {
    public TextView tvContent;
    public TextView tvTitle;

    public LinearLayout btn_1;

    public TextView btn_2;

    public ProgressBar progressbar;

    /**
     * Read by the back-key listener in initData and reset to true there each time the views are
     * set up.
     */
    public boolean canDismiss = true;

    public boolean networkAvailable;

    public void click() {
        if (progressbar != null) {
            progressbar.setVisibility(View.VISIBLE);
        }
        requestSync();
    }


    @Override
    public void initViews() {
        // getArguments must carry the Bundle BaseActivity sets; shown without one, this line
        // throws a NullPointerException.
        networkAvailable = getArguments().getBoolean("netWorkAvailable");
    }

    public void finish() {
        killApp();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_sync_time_dialog;
    }

    @Override
    public void initData() {
        canDismiss = true;
        // Uses networkAvailable from initViews, so the text matches the argument only once
        // initViews has run.
        tvTitle.setText(getString(networkAvailable ? R.string.dialog_tile_have_network : R.string.dialog_tile_no_network));
        tvContent.setText(getString(networkAvailable ? R.string.dialog_content_have_network : R.string.dialog_content_no_network));
        // Back is consumed until the sync succeeds; menu is always consumed
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK)
                return canDismiss;
            else if (keyCode == KeyEvent.KEYCODE_MENU){
                return true;
            }
            return false;
        });
    }

    public final void killApp() {
        // Ends the process at once, without running any activity lifecycle callbacks.
        Process.killProcess(Process.myPid());
    }

    public void onSyncSuccess() {
        canDismiss = false;
        dismissSafely();
    }

    public final void requestSync() {
        TimeSync.syncTimeWithCallback(getActivity(), new ResultCallback() {
            @Override
            public void onCompleted(boolean netWorkAvailable) {
                // A main-looper handler runs the reset on the UI thread after 4000 ms; the null
                // checks cover views that unbinding cleared in the meantime.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (btn_1 != null) {
                            btn_1.setEnabled(true);
                        }
                        if (progressbar != null) {
                            progressbar.setVisibility(View.GONE);
                        }
                    }
                }, 4000);
            }

            @Override
            public void onSuccess() {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progressbar != null) {
                            progressbar.setVisibility(View.GONE);
                        }
                        if (btn_1 != null) {
                            btn_1.setEnabled(true);
                        }
                    }
                }, 4000);
                // Called right away rather than after the delay, so the dialog closes while the
                // bar and button reset is still pending.
                onSyncSuccess();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


}
