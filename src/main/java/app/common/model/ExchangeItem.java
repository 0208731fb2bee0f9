/*
 * Gson model for a reward item; getAwardItem finds one in an activity's cloudAwards list by its id
 * string.
 */
package app.common.model;

import com.google.gson.annotations.SerializedName;

public class ExchangeItem {
    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public String id;
    @SerializedName("consume")
    public int consume;
    @SerializedName("reward")
    public int reward;
    @SerializedName("rmbValue")
    public String rmbValue;
    @SerializedName("iconUrl")
    public String iconUrl;
    @SerializedName("exBgUrl")
    public String exBgUrl;
    /**
     * The JSON keys carry an is prefix that these three boolean fields drop, and the annotations
     * keep the mapping.
     */
    @SerializedName("isCanShowInExchange")
    public boolean canShowInExchange;
    @SerializedName("isHaveChip")
    public boolean haveChip;
    @SerializedName("isSixRedpack")
    public boolean sixRedpack;
    @SerializedName("count")
    public int count;
}
