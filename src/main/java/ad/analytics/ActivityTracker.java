/*
 * Counts started activities that are not on the exclusion list, so it can tell when the app enters
 * and leaves the foreground. On the first start it reports an app start and posts tickRunnable.
 * Each tick sends message 1 to TimerHandler, which reports one full interval of engagement. When
 * the count falls back to zero it reports the seconds left over since the last full interval and
 * cancels the ticks.
 */
package ad.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Excluded activities never change this count, so 0 means no tracked activity is started.
     */
    public int activityCount = 0;
    /**
     * Created anew at each session start and read by tickRunnable through getTimerHandler, so it
     * must exist before the first tick runs.
     */
    public TimerHandler timerHandler;
    public long sessionStart = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value, so only the 0-to-1 transition opens a
        // session.
        if (!isExcludedActivity(activity) && activityCount++ == 0) {
            sessionStart = System.currentTimeMillis();
            AnalyticsReporter.getInstance().reportAppStart(activity);

            timerHandler = new TimerHandler(activity);
            // With the 600-second interval, the first tick fires after 600000 ms.
            timerHandler.postDelayed(tickRunnable, TrackingConfig.getIntervalSeconds() * 1000);
        } else if (!isExcludedActivity(activity)) {
            // A later start in the session: the handler follows the newest started activity.
            timerHandler.activityRef = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (!isExcludedActivity(activity) && --activityCount == 0) {
            // Ticks have already reported each full interval, so only the remainder is sent: a
            // 1250-second session gives 1250 % 600 = 50 seconds.
            long engagementSeconds = (System.currentTimeMillis() - sessionStart) / 1000 % TrackingConfig.getIntervalSeconds();
            // Remainders of 0 or 1 second are not reported.
            if (engagementSeconds > 1) {
                AnalyticsReporter.getInstance().reportEngagement(activity, String.valueOf(engagementSeconds));
            }
            if (timerHandler != null) {
                // Each run of tickRunnable reposts itself, so removing it here ends the repeating
                // chain.
                timerHandler.removeCallbacks(tickRunnable);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Only the activity's own class and its direct superclass are matched against the list; deeper
     * ancestors are not checked.
     */
    public final boolean isExcludedActivity(Activity activity) {
        String activityName = activity.getClass().getName();
        if (TrackingConfig.excludedActivities.contains(activityName)) {
            return true;
        }
        if (activity.getClass().getSuperclass() != null) {
            String parentName = activity.getClass().getSuperclass().getName();
            return TrackingConfig.excludedActivities.contains(parentName);
        }
        return false;
    }

    public static class TimerHandler extends Handler {
        public WeakReference<Activity> activityRef;

        public TimerHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // 只处理 what == 1 的计时消息
            if (msg.what == 1) {
                // The reference follows the most recently started activity. If it has been
                // collected, the tick is skipped.
                Activity activity = activityRef.get();
                if (activity != null) {
                    AnalyticsReporter.getInstance().reportEngagement(
                            activity,
                            String.valueOf(TrackingConfig.getIntervalSeconds()));
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * The runnable looks up timerHandler each time it runs, so it always posts to the handler of
     * the current session.
     */
    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // 先告诉TimerHandler刷一次埋点, 这一下会触发`handleMessage`
            getTimerHandler(ActivityTracker.this).sendEmptyMessage(1);
            // 再次post，按间隔循环执行
            getTimerHandler(ActivityTracker.this).postDelayed(this, TrackingConfig.getIntervalSeconds() * 1000);
        }
    };

    public static TimerHandler getTimerHandler(ActivityTracker tt) {
        return tt.timerHandler;
    }
}
