/*
 * Plain data holder for Gson: each public field is read from and written to the JSON key in its
 * annotation, not the Java field name.
 */
package app.pancard.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PanCardInfo implements Serializable {
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("last_name")
    public String lastName;
    @SerializedName("middle_name")
    public String middleName;
    /**
     * The key pancard fills pancardNumber, while the separate key pancard_id fills pancardId.
     */
    @SerializedName("pancard")
    public String pancardNumber;
    @SerializedName("pancard_area")
    public String pancardArea;
    @SerializedName("birthday")
    public String birthday;
    @SerializedName("realname")
    public String realName;
    @SerializedName("pancard_id")
    public String pancardId;
}
