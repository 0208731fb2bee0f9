/*
 * Abstract result handler whose onError replaces the message for codes -4, -7, -8, -14 and -999
 * with fixed Chinese user-facing texts, keeps other messages as given, then calls onFailure;
 * onResult just forwards to onSuccess.
 */
package app.reward2;

public abstract class ResponseCallback<T> {

    public abstract void onSuccess(T data);

    public void onError(int code, String message) {

        if (code == -4) {
            message = "网络异常";
        } else if (code == -7 || code == -8) {
            message = "操作太频繁,请稍后再试~";
        } else if (code == -14) {
            message = "翻倍时间已超出";
        } else if (code == -999) {
            message = "网络异常";
        }

        onFailure(code, message);
    }

    public abstract void onFailure(int code, String message);

    public void onResult(T data) {
        onSuccess(data);
    }
}
