/*
 * Gson model for one entry in the activity config list; ActCloudConfigHelper matches entries by
 * id, filters and sorts them by the two date strings, and parses configJsonString into a
 * per-activity config.
 */
package app.common.model;

import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * 各活动的通用配置模型
 */
public class ActInfo {
    /**
     * Both date strings are parsed with this pattern: four-digit year, month, day, then 24-hour
     * time to the second; one static instance is shared by every caller.
     */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @SerializedName(value = "type")
    public String type;

    @SerializedName(value = "id")
    public String id;//配置唯一标识id，使用id进行索引

    @SerializedName(value = "name")
    public String name;

    @SerializedName(value = "bannerIconId")
    public String bannerIconId;

    @SerializedName(value = "dialogIconId")
    public String dialogIconId;

    @SerializedName(value = "startDate")
    public String startDate;//活动开始日期

    @SerializedName(value = "endDate")
    public String endDate;//活动结束日期

    /**
     * Holds JSON as a string, which is parsed again on each getConfigObject call.
     */
    @SerializedName(value = "configJsonString")
    public String configJsonString;//活动对应配置的json串

    @SerializedName(value = "listCardIconUrl")
    public String listCardIconUrl;
    @SerializedName(value = "listCardLeftTitle")
    public String listCardLeftTitle;
    @SerializedName(value = "listCardRightTitle")
    public String listCardRightTitle;
    @SerializedName(value = "listCardLeftContent")
    public String listCardLeftContent;
    @SerializedName(value = "listCardLeftContentUnit")
    public String listCardLeftContentUnit;

}
