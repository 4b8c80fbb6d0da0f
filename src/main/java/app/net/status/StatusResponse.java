/*
 * Gson-mapped reply carrying only the integer "status" field from JSON.
 */
package app.net.status;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {
    @SerializedName("status")
    public int status;
}
