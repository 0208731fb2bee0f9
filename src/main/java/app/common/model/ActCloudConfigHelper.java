/*
 * Loads a JSON list of activity entries from the ad policy config in the constructor of the eager
 * singleton, then answers lookups over it. Per-activity config objects are parsed on demand from
 * each entry's embedded JSON string, and getAwardItem relies on this to find a reward by id.
 * getSortedActs builds a display list: type "1" entries are filtered by date and insertion-sorted
 * by the state code from getStateAt and getActState, and type "2" entries are appended after them.
 * Every method reads the shared actList field, which stays null when parsing threw.
 */
package app.common.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import app.turntable.config.TurntableCloudConfig;
import app.reward2.AdPolicyManager;
import app.util.JsonUtil;
import app.util.TimeSync;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 所有活动公共配置信息读取工具类，单例，使用getInstance()获取。
 */
public class ActCloudConfigHelper {

    /**
     * Created during class initialization, so the config string is read when the class is first
     * used.
     */
    public static final ActCloudConfigHelper INSTANCE = new ActCloudConfigHelper();

    /**
     * Null when the constructor's parse threw; the methods below treat null and empty alike.
     */
    public List<ActInfo> actList;

    public ActCloudConfigHelper() {
        String configString = AdPolicyManager.getInstance().getConfig("acts_cloud_config_key");
        try {
            // The TypeToken subclass keeps the List<ActInfo> element type at runtime, so entries
            // deserialize as ActInfo rather than as generic maps.
            actList = (List<ActInfo>) JsonUtil.fromJsonGeneric(configString, new TypeToken<List<ActInfo>>() {
            }.getType());
        }catch (Exception e) {
            Log.d("=devtag=", "(ActCloudConfigHelper.ActCloudConfigHelper): error=" + e.getLocalizedMessage());
        }
        Log.d("=devtag=", "(ActCloudConfigHelper.ActCloudConfigHelper): 远程所有活动配置=" + configString);
    }

    public static ActCloudConfigHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the first entry whose id matches, with its configJsonString parsed leniently into
     * tClass; returns null for an empty id, a null or empty list, or no match.
     */
    public <T> T getConfigObject(String id, Class<T> tClass) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        if (actList == null || actList.isEmpty()) {
            return null;
        }

        for (ActInfo actInfo : actList) {
            // Only the first entry with a given id is used; later entries with the same id are
            // never reached.
            if (actInfo.id.equals(id)) {
                return JsonUtil.fromJsonLenient(actInfo.configJsonString, tClass);
            }
        }

        return null;
    }

    /**
     * 获取排序后的活动列表供界面展示
     * 排序逻辑：
     * 类型为"2"的活动固定放在末尾；
     * 类型为"1"的活动过滤掉无效、已结束及距开始超过三天的活动，
     * 按状态从大到小排序（进行中->未开始->当天结束->其他），状态相同时按开始时间从早到晚排序
     */
    public List<ActInfo> getSortedActs() {
        // Returns the field itself, null or empty, not a new list.
        if (null == actList || actList.isEmpty()) {
            return actList;
        }

        List<ActInfo> sortActList = new ArrayList<>();

        //Step 排序活动
        for (int i = 0; i < actList.size(); i++) {
            ActInfo act = actList.get(i);
            // Entries whose type is neither "1" nor "2" are left out of the result entirely.
            if ("1".equals(act.type)) {
                //Step 计算活动状态// 0表示其他情况，1表示当天结束，2表示尚未开始，3表示进行中
                Date now = TimeSync.getAdjustedDate();
                Date actStartDate = null;
                Date actEndDate = null;
                try {
                    actStartDate = ActInfo.DATE_FORMAT.parse(act.startDate);
                    actEndDate = ActInfo.DATE_FORMAT.parse(act.endDate);
                } catch (Exception ignored) {
                }

                // An unparsable date drops the entry, because the swallowed parse exception leaves
                // that date null.
                if (actStartDate == null || actEndDate == null || now.after(actEndDate)) {//1.过滤无效及已结束的活动
                    continue;
                }

                // 过滤距离开始超过三天的活动
                long offsetTime = 0;
                if (actStartDate != null) {
                    offsetTime = actStartDate.getTime() - now.getTime();
                }
                // Three days is 259,200,000 ms, which fits in an int; an entry starting 80 hours
                // from now is skipped, while one already started has a negative offset and passes.
                if (offsetTime > 3 * 24 * 60 * 60 * 1000) {
                    continue;
                }

                int addPosition = 0;
                // Uses the same now as the filters, while getActState below reads the clock again
                // for each entry already placed.
                int actState = getStateAt(actStartDate, actEndDate, now);

                // Defaults to the end of the list, which is kept when the list is empty or no
                // comparison moves the slot.
                addPosition = sortActList.size();

                if (!sortActList.isEmpty()) {
                    // Walks from tail to head, moving the slot left past each entry that should
                    // follow the new one, and stops at the first entry that should precede it.
                    // Example: with [A state 3, B state 2] and a new C of state 2 starting before
                    // B, the tie at B moves the slot to 1, then at A 2 < 3 keeps slot 1 and stops,
                    // giving [A, C, B].
                    for (int j = sortActList.size() - 1; j >= 0; j--) {

                        ActInfo orderedAct = sortActList.get(j);
                        int orderedActState = getActState(orderedAct);

                        // A higher state ranks earlier: 3 in progress, 2 not started, 1 ends
                        // today, 0 other.
                        if (actState > orderedActState) {
                            addPosition = j;
                        } else if (actState < orderedActState) {
                            addPosition = j + 1;
                            break;
                        } else {
                            // Equal states fall back to start time, earlier first; with equal
                            // start times before is false, so the new entry goes after the
                            // existing one.
                            Date orderedStartDate = null;
                            try {
                                orderedStartDate = ActInfo.DATE_FORMAT.parse(orderedAct.startDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (actStartDate.before(orderedStartDate)) {
                                addPosition = j;
                            } else {
                                addPosition = j + 1;
                                break;
                            }
                        }
                    }
                }

                // Each insert keeps the list ordered descending by state and ascending by start
                // within a state.
                sortActList.add(addPosition, act);
            }
        }

        //Step 添加类型为"2"的活动
        for (ActInfo actInfo : actList) {
            if ("2".equals(actInfo.type)) {
                sortActList.add(actInfo);
            }
        }

        return sortActList;
    }

    public List<ActInfo> getActs() {
        return actList;
    }

    /**
     * 计算当前活动的状态
     *
     * @return 0表示其他情况，1表示当天结束，2表示尚未开始，3表示进行中
     */
    public final int getActState(ActInfo actInfo) {
        // Same classification as getStateAt, but this method parses the entry's own dates and
        // reads the current time itself.
        Date now = TimeSync.getAdjustedDate();
        Date actStartDate = null;
        Date actEndDate = null;
        try {
            actStartDate = ActInfo.DATE_FORMAT.parse(actInfo.startDate);
            actEndDate = ActInfo.DATE_FORMAT.parse(actInfo.endDate);
        } catch (Exception ignored) {
        }
        if (actStartDate != null && actEndDate != null && TimeSync.isSameDay(actEndDate, now)) {
            return 1;
        } else if (actStartDate != null && actEndDate != null && now.before(actStartDate)) {
            return 2;
        } else if (actStartDate != null && actEndDate != null && now.after(actStartDate) && now.before(actEndDate)) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * 计算当前指定日期下的活动的状态
     *
     * @return 0表示其他情况，1表示当天结束，2表示尚未开始，3表示进行中
     */
    public final int getStateAt(Date actStartDate,Date actEndDate, Date now) {
        // Checks run in order, so an entry whose end falls on today's date returns 1 even while it
        // is still in progress; any null date gives 0.
        if (actStartDate != null && actEndDate != null && TimeSync.isSameDay(actEndDate, now)) {
            return 1;
        } else if (actStartDate != null && actEndDate != null && now.before(actStartDate)) {
            return 2;
        } else if (actStartDate != null && actEndDate != null && now.after(actStartDate) && now.before(actEndDate)) {
            // A now exactly equal to the start or the end is neither before nor after it, so that
            // moment falls through to 0.
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * 根据活动id获取活动名
     *
     * @param actId 动态活动id
     */
    public String getActName(String actId) {
        // Linear scan by id like getConfigObject, returning the name of the first match.
        if (TextUtils.isEmpty(actId)) {
            return null;
        }

        if (actList == null || actList.isEmpty()) {
            return null;
        }

        for (ActInfo actInfo : actList) {
            if (actInfo.id.equals(actId)) {
                Log.d("=devtag=", "(ActCloudConfigHelper.getTheActName): 活动id=" + actId + " 名称=" + actInfo.name);
                return actInfo.name;
            }
        }
        return null;
    }

    /**
     * 根据奖品id获取动态活动中的奖品信息
     *
     * @param awardId 奖品id
     * @param actId   活动id
     */
    public ExchangeItem getAwardItem(String awardId, String actId) {
        // Both ids are required; the activity's config is parsed as TurntableCloudConfig, and its
        // cloudAwards list is searched for the award id.
        if (TextUtils.isEmpty(awardId) || TextUtils.isEmpty(actId)) {
            return null;
        }

        TurntableCloudConfig turntableCloudConfig = getConfigObject(actId, TurntableCloudConfig.class);
        if (turntableCloudConfig != null && turntableCloudConfig.cloudAwards != null && !turntableCloudConfig.cloudAwards.isEmpty()) {

            for (ExchangeItem item : turntableCloudConfig.cloudAwards) {
                if (awardId.equals(item.id)) {
                    return item;
                }
            }
        }

        return null;
    }

}
