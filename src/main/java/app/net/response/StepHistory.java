/*
 * Gson model of step entries, each holding a timestamp and a step count as ints; unlike the reply
 * classes, it has no code field.
 */
package app.net.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StepHistory {

    @SerializedName("stepInfoList")
    public List<StepInfo> stepInfos;

    public static class StepInfo {

        @SerializedName("timestamp")
        public int timestamp;

        @SerializedName("step")
        public int step;

    }

}
