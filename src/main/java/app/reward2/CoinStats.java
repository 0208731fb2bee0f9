/*
 * Derives step totals from a JSON step history: today's count, yesterday's count and a running
 * total over the current period. Each public getter parses the string with Gson into StepHistory
 * and treats the last entry of stepInfos as the newest. Each returns 0 on an empty list or on any
 * parsing or lookup exception. getPeriodTotal hands off to sumWithinDays when the newest entry is
 * not from today.
 */
package app.reward2;

import app.net.response.StepHistory;
import app.util.DateUtil;
import app.util.TimeSync;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CoinStats {


    public static int getTodayValue(String stepinfo) {
        try {
            Gson parser = new Gson();
            StepHistory mStepHistory = parser.fromJson(stepinfo, StepHistory.class);
            List<StepHistory.StepInfo> mSteps = mStepHistory.stepInfos;
            //判断最新状态是否是今天，如果为真，则步数为最后一天的步数
            if (mSteps != null && mSteps.size() > 0 && DateUtil.formatMillis(mSteps.get(mSteps.size() - 1).timestamp * 1000L, DateUtil.dateOnlyFormat).equals(DateUtil.nowFormatted(DateUtil.dateOnlyFormat))) {
                return mSteps.get(mSteps.size() - 1).step;
            }
        } catch (Exception e) {
        }
        return 0;
    }


    public static int getPeriodTotal(String stepinfo) {
        try {
            Gson parser = new Gson();
            StepHistory mStepHistory = parser.fromJson(stepinfo, StepHistory.class);
            List<StepHistory.StepInfo> mSteps = mStepHistory.stepInfos;

            // When the newest entry is today, the last mCurrentWeekday entries are summed, e.g. 3
            // sums the final three; a shorter list sums all of its entries.
            if (mSteps != null && mSteps.size() > 0) {
                int mCurrentWeekday = DateUtil.getCurrentWeekday();
                // Timestamps are in seconds and are turned into milliseconds for Date.
                boolean isToday = TimeSync.isSameDay(new Date((long) mSteps.get(mSteps.size() - 1).timestamp * 1000), new Date());

                if (isToday) {
                    int countAll = 0;
                    for (int k = 0; k < mCurrentWeekday && k < mSteps.size(); k++) {
                        countAll += mSteps.get(mSteps.size() - 1 - k).step;
                    }
                    return countAll;

                } else {
                    // With no entry for today, the list can't be counted back by position, so
                    // dates decide which entries fall in the period.
                    return sumWithinDays(mCurrentWeekday, mSteps);
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public static int getYesterdayValue(String stepinfo) {

        try {
            Gson parser = new Gson();
            StepHistory mStepHistory = parser.fromJson(stepinfo, StepHistory.class);
            List<StepHistory.StepInfo> mSteps = mStepHistory.stepInfos;
            if (mSteps != null && mSteps.size() > 0) {
                //最新记录是今天时，昨天为倒数第二条
                boolean isToday = TimeSync.isSameDay(new Date((long) mSteps.get(mSteps.size() - 1).timestamp * 1000), new Date());

                if (isToday) {
                    // Assumes one entry per day; a list holding only today's entry indexes -1,
                    // which throws and ends in the catch with 0.
                    return mSteps.get(mSteps.size() - 2).step;
                } else {
                    Date currentTime = new Date();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(currentTime);
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    String prvDate = DateUtil.formatDate(calendar.getTime(), DateUtil.dateOnlyFormat);

                    // Scans oldest first and returns the first entry whose day matches yesterday;
                    // with no match the method returns 0.
                    for (int i = 0; i < mSteps.size(); i++) {
                        if (DateUtil.formatMillis((long) mSteps.get(i).timestamp * 1000, DateUtil.dateOnlyFormat).equals(prvDate)) {
                            return mSteps.get(i).step;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Sums the steps of entries dated from day-1 days ago onward, walking from newest to oldest.
     * An entry counts when its time is 0 to under 7 days after the start day's time as parsed by
     * DateUtil. The walk stops after the first entry on the start day. For day 3 with entries for
     * yesterday, two days ago and three days ago, the first two are summed and the walk stops
     * before the third.
     */
    public static int sumWithinDays(int day, List<StepHistory.StepInfo> mSteps) {
        try {
            Date currentTime = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentTime);
            calendar.add(Calendar.DAY_OF_MONTH, -(day - 1));
            String startDate = DateUtil.formatDate(calendar.getTime(), DateUtil.dateOnlyFormat);
            // Seven days in seconds, 604800, matching the second-based timestamps.
            long seven_day = 60 * 60 * 24 * 7;
            int count = 0;
            for (int i = 0; i < mSteps.size(); i++) {
                long timestamp = mSteps.get(mSteps.size() - 1 - i).timestamp;
                String date = DateUtil.formatMillis(timestamp * 1000, DateUtil.dateOnlyFormat);
                long diff = timestamp - DateUtil.parseTime(startDate, DateUtil.dateOnlyFormat) / 1000;
                boolean inWindow = diff >= 0 && diff < seven_day;
                if (inWindow) {
                    count += mSteps.get(mSteps.size() - 1 - i).step;
                }
                if (date.equals(startDate)) {
                    break;
                }
            }
            return count;
        } catch (Exception e) {
        }
        return 0;
    }
}
