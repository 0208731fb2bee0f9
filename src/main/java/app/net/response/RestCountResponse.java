/*
 * Reply that wraps RestCountData, the two remaining-count integers, under the data key.
 */
package app.net.response;

import com.google.gson.annotations.SerializedName;

import app.net.response.data.RestCountData;

public class RestCountResponse extends BaseResponse {

    @SerializedName("data")
    public RestCountData data;

}
