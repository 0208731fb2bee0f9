/*
 * Reply whose data holds a single string under the value key, read without any conversion.
 */
package app.net.response;

import com.google.gson.annotations.SerializedName;

public class ValueResponse extends BaseResponse {

    @SerializedName("data")
    public ValueData data;

    public static class ValueData {

        @SerializedName("value")
        public String value;

    }

}
