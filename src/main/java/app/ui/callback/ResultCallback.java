/*
 * Callback reporting success, and completion with a success flag.
 */
package app.ui.callback;

public interface ResultCallback {
    void onSuccess();
    void onCompleted(boolean success);
}
