/*
 * Callback that receives a Dialog once it is ready.
 */
package app.ui.callback;

import android.app.Dialog;

public interface DialogListener {
    void onDialogReady(Dialog dialog);
}
