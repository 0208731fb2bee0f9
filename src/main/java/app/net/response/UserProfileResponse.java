/*
 * Reply with the user's UserInfo under data; its fields match UserInfoResponse exactly.
 */
package app.net.response;

import com.google.gson.annotations.SerializedName;

import app.net.response.data.UserInfo;

public class UserProfileResponse extends BaseResponse {

    @SerializedName("data")
    public UserInfo data;

}
