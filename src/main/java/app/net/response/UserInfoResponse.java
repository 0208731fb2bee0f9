/*
 * Reply carrying a UserInfo record under data, with the same shape as UserProfileResponse.
 */
package app.net.response;

import com.google.gson.annotations.SerializedName;

import app.net.response.data.UserInfo;

public class UserInfoResponse extends BaseResponse {

    @SerializedName("data")
    public UserInfo data;

}
