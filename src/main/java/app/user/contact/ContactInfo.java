/*
 * Gson model of a contact record, mapping the JSON keys receive, address, phone and qq onto
 * strings.
 */
package app.user.contact;

import com.google.gson.annotations.SerializedName;

public class ContactInfo {
    @SerializedName("receive")
    public String receiver;
    @SerializedName("address")
    public String address;
    @SerializedName("phone")
    public String phone;
    @SerializedName("qq")
    public String qq;
}
