/*
 * A Runnable that scrolls the given award-chip dialog's scroll view to the bottom. It does nothing
 * if that view is null.
 */
package app.turntable.ui;

import android.widget.ScrollView;

import com.lorveno.walk.app.acts.turntable.dialog.TurntableAwardChipDialog;

public class ScrollToBottomTask implements Runnable {
    private final TurntableAwardChipDialog dialog;

    public ScrollToBottomTask(TurntableAwardChipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.scrollView != null) {
            dialog.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }
}
