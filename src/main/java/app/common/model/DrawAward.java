/*
 * Gson model for a draw award entry: an award id, two integer percents and a default award id.
 */
package app.common.model;

import com.google.gson.annotations.SerializedName;

public class DrawAward {
    @SerializedName("awardsId")
    public String awardsId;
    @SerializedName("percent")
    public int percent;
    @SerializedName("percentHasPreWin")
    public int percentHasPreWin;
    @SerializedName("defaultAwardsId")
    public String defaultAwardsId;
}
