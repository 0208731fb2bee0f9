/*
 * Gson model of per-task reward settings, with one nested class for each JSON task key, such as
 * step_exchange, share or check_in. Gson fills each field by its SerializedName key. A missing key
 * leaves an int field at 0 and an object or list field null, so callers must check each task
 * object and list before reading it. The classes hold no logic and share no state.
 */
package app.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskConfig {

    @SerializedName("step_exchange")
    public StepExchangeTask stepExchange;

    /**
     * Step exchange settings: one coin count for each step key (1, 1000, 3000, 5000 and 8000),
     * plus the extra-coin rate and the extra-coin range lists.
     */
    public static class StepExchangeTask {

        @SerializedName("coin_num_for_step_1")
        public int coinNumForStep1;

        @SerializedName("coin_num_for_step_1000")
        public int coinNumForStep1000;

        @SerializedName("coin_num_for_step_3000")
        public int coinNumForStep3000;

        @SerializedName("coin_num_for_step_5000")
        public int coinNumForStep5000;

        @SerializedName("coin_num_for_step_8000")
        public int coinNumForStep8000;

        @SerializedName("coin_ext_show_rate")
        public int coinExtShowRate;

        /**
         * Integer list read exactly as given; nothing in this class checks its length or its
         * order.
         */
        @SerializedName("coin_ext_range_by_video")
        public List<Integer> coinExtRangeByVideo;

        /**
         * A separate list read from the newcomer key; it is not merged with the general list
         * above.
         */
        @SerializedName("spec_coin_ext_range_by_video_for_newcomer")
        public List<Integer> specCoinExtRangeByVideoForNewcomer;

    }

    @SerializedName("step_game")
    public GameTask stepGame;

    public static class GameTask {

        @SerializedName("coin_num_for_apply")
        public int coinNumForApply;

        @SerializedName("coin_ext_show_rate")
        public int coinExtShowRate;

        @SerializedName("coin_ext_range_by_video")
        public List<Integer> coinExtRangeByVideo;

        @SerializedName("spec_coin_ext_range_by_video_for_newcomer")
        public List<Integer> specCoinExtRangeByVideoForNewcomer;

    }

    /**
     * Only ShareTask and VideoTask in this file carry a daily_max_count cap.
     */
    @SerializedName("share")
    public ShareTask share;

    public static class ShareTask {

        @SerializedName("daily_max_count")
        public int dailyMaxCount;

        @SerializedName("coin_num")
        public int coinNum;

        @SerializedName("coin_ext_show_rate")
        public int coinExtShowRate;

        @SerializedName("coin_ext_range_by_video")
        public List<Integer> coinExtRangeByVideo;

        @SerializedName("spec_coin_ext_range_by_video_for_newcomer")
        public List<Integer> specCoinExtRangeByVideoForNewcomer;

    }

    @SerializedName("float_coin_big")
    public FloatCoinBigTask floatCoinBig;

    public static class FloatCoinBigTask {

        @SerializedName("coin_range")
        public List<Integer> coinRange;

        @SerializedName("spec_coin_range_for_newcomer")
        public List<Integer> specCoinRangeForNewcomer;

    }

    @SerializedName("float_coin_small")
    public FloatCoinSmallTask floatCoinSmall;

    public static class FloatCoinSmallTask {

        @SerializedName("daily_max_count_for_ext")
        public int dailyMaxCountForExt;

        /**
         * A single int, not a list, even though its key reads like a range.
         */
        @SerializedName("spec_coin_range_for_before_time_count")
        public int specCoinRangeForBeforeTimeCount;

        @SerializedName("coin_range")
        public List<Integer> coinRange;

        @SerializedName("coin_ext_range_by_video")
        public List<Integer> coinExtRangeByVideo;

        @SerializedName("spec_coin_range_for_before_time")
        public List<Integer> specCoinRangeForBeforeTime;

    }

    @SerializedName("check_in")
    public CheckInTask checkIn;

    public static class CheckInTask {

        /**
         * The JSON key is coin_num_for_7day and the Java name dailyCoins differs from it, so the
         * field can be renamed safely, but changing the annotation breaks parsing.
         */
        @SerializedName("coin_num_for_7day")
        public List<Integer> dailyCoins;

    }

    @SerializedName("video_task")
    public VideoTask videoTask;

    public static class VideoTask {

        @SerializedName("daily_max_count")
        public int dailyMaxCount;

        @SerializedName("coin_num")
        public int coinNum;

        /**
         * Integer read as given; this class does not fix the unit of the cooling time.
         */
        @SerializedName("cooling_time")
        public int coolingTime;

    }

    /**
     * Bound to bind_wechat_task; it has the same coin and extra-coin fields as ShareTask, without
     * the daily cap.
     */
    @SerializedName("bind_wechat_task")
    public WechatBindTask bindWechatTask;

    public static class WechatBindTask {

        @SerializedName("coin_num")
        public int coinNum;

        @SerializedName("coin_ext_show_rate")
        public int coinExtShowRate;

        @SerializedName("coin_ext_range_by_video")
        public List<Integer> coinExtRangeByVideo;

        @SerializedName("spec_coin_ext_range_by_video_for_newcomer")
        public List<Integer> specCoinExtRangeByVideoForNewcomer;

    }

    @SerializedName("open_notification_task")
    public NotificationTask openNotificationTask;

    /**
     * Has no base coin_num field, only the extra-coin rate and the two range lists.
     */
    public static class NotificationTask {

        @SerializedName("coin_ext_show_rate")
        public int coinExtShowRate;

        @SerializedName("coin_ext_range_by_video")
        public List<Integer> coinExtRangeByVideo;

        @SerializedName("spec_coin_ext_range_by_video_for_newcomer")
        public List<Integer> specCoinExtRangeByVideoForNewcomer;

    }

}
