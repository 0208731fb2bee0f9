/*
 * Common code and message fields for server replies, with static helpers that accept a null
 * response.
 */
package app.net.response;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String message;

    public static int codeOf(BaseResponse response) {
        // Returns -999 for a null response, a code distinct from the success code 0.
        return null != response ? response.code : -999;
    }

    public static String messageOf(BaseResponse response) {
        return null != response ? response.message : "未知错误";
    }

    public static boolean isSuccess(BaseResponse response) {
        // Success means the response is not null and its code is exactly 0, so code 1 or -999 both
        // count as failure.
        return null != response && 0 == response.code;
    }

}
