/*
 * Gson model of a record reduced to its string id.
 */
package app.net.response.data;

import com.google.gson.annotations.SerializedName;

public class RecordItem {

    @SerializedName("id")
    public String id;

}
