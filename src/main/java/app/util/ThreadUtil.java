/*
 * Runs Runnables on the main thread's looper, or on one background HandlerThread that is created
 * lazily, optionally after a delay. Background tasks all share the single thread, so they run one
 * at a time, in order of due time. All methods synchronize on the class, guarding the lazy
 * creation.
 */
package app.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadUtil {

    // 主线程Handler
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 后台Handler
    public static Handler backgroundHandler = null;

    /**
     * 运行后台线程
     *
     * @param r Runnable
     */
    public static synchronized void runInBackground(final Runnable r) {
        ThreadUtil.runInBackgroundDelayed(r, 0);
    }


    /**
     * 运行主线程
     *
     * @param r Runnable
     */
    public static synchronized void runOnMainThread(final Runnable r) {
        mainHandler.post(r);
    }

    /**
     * 延时运行后台线程
     *
     * @param r           Runnable
     * @param delayInMills 时间
     */
    public static synchronized void runInBackgroundDelayed(final Runnable r, final long delayInMills) {
        // The thread is created on the first background post and then reused. Synchronization on
        // the class makes this check and creation happen only once.
        if (backgroundHandler == null) {
            // 初始化后台HandlerThread
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        backgroundHandler.postDelayed(r, delayInMills);
    }

    /**
     * 延时运行主线程
     *
     * @param r           Runnable
     * @param delayInMills 时间
     */
    public static synchronized void runOnMainThreadDelayed(final Runnable r, final long delayInMills) {
        mainHandler.postDelayed(r, delayInMills);
    }

}
