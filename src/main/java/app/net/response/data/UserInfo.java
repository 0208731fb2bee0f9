/*
 * Gson model of the user profile; UserInfoStore saves the whole object as JSON and reads
 * installedAt to work out the time since install.
 */
package app.net.response.data;

import com.google.gson.annotations.SerializedName;

public class UserInfo {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("device_id")
    public String deviceId;

    @SerializedName("wechat_openid")
    public String wechatOpenid;

    @SerializedName("coin")
    public int coin;

    /**
     * Cash is a float and coin an int; updateCoinAndCash writes both together.
     */
    @SerializedName("cash")
    public float cash;

    @SerializedName("installed_at")
    public String installedAt;

    @SerializedName("inviter_id")
    public String inviterId;

}
