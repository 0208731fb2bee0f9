/*
 * Fragment base that serves as RewardApi's loading host: it shows a MessageDialog with the loading
 * text and dismisses it on hideLoading. createAndShowAlert replaces any earlier dialog held in
 * alertDialog. Visibility changes are forwarded to overridable hooks only while the fragment is
 * resumed.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.util.Log;

import app.reward2.RewardApi;
import app.ui.dialog2.MessageDialog;

/**
 * 通过showAlertDialog展示弹窗
 */
public class AlertFragment extends Fragment implements RewardApi.LoadingHost {
    public MessageDialog alertDialog;

    public void showAlertDialog(Dialog dialog) {
        // A dialog shown over a missing or finishing activity has no live window to attach to, so
        // it is skipped and only logged.
        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        } else {
            Log.w("PigsyFragment", "Cannot display alert when Finishing or NULL activity");
        }
    }

    public final void dismissAlert() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    public void onFragmentVisible() {
    }

    public void onFragmentHidden() {
    }

    @Override
    public void hideLoading() {
        dismissAlert();
    }

    @Override
    public boolean isDestroyed() {
        if (getActivity() == null) {
            return true;
        } else {
            return getActivity().isFinishing();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hooks fire only once the fragment is resumed, so a hint set before it is on screen
        // calls neither.
        if (isVisibleToUser) {
            if (isResumed()) {
                onFragmentVisible();
            }
        } else {
            if (isResumed()) {
                onFragmentHidden();
            }
        }
    }

    public final void createAndShowAlert(String message) {
        if (alertDialog != null) {
            dismissAlert();
        }
        alertDialog = MessageDialog.create(getContext(), message);
        showAlertDialog(alertDialog);
    }

    @Override
    public void showLoading(String message) {
        createAndShowAlert(message);
    }

}
