/*
 * Reply whose data holds an ArrayList of records; Gson leaves the list null, not empty, when the
 * records key is missing.
 */
package app.net.response;

import com.google.gson.annotations.SerializedName;

import app.net.response.data.RecordItem;

import java.util.ArrayList;

public class RecordListResponse extends BaseResponse {

    @SerializedName("data")
    public RecordData data;

    public static class RecordData {

        @SerializedName("records")
        public ArrayList<RecordItem> records;

    }

}
