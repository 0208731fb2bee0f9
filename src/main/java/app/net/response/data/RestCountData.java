/*
 * Two remaining-count integers read from rest_collect_number and rest_claim_number; a missing key
 * gives 0.
 */
package app.net.response.data;

import com.google.gson.annotations.SerializedName;

public class RestCountData {

    @SerializedName("rest_collect_number")
    public int restCollectNumber;

    @SerializedName("rest_claim_number")
    public int restClaimNumber;

}
