/*
 * Reply that returns the updated user's UserInfo record under the data key.
 */
package app.net.response;

import com.google.gson.annotations.SerializedName;

import app.net.response.data.UserInfo;

public class UserUpdateResponse extends BaseResponse {

    @SerializedName("data")
    public UserInfo data;

}
