/*
 * Gson-mapped rule for which installed version codes may be offered an update, read by
 * Updater.needUpdate: either an explicit vercs list or a min_verc/max_verc range, where a zero
 * bound is left open only when the other bound is set.
 */
package app.update.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class VersionRule {

    // explicit version codes; when not empty they take precedence over the range
    @SerializedName("vercs")
    public final ArrayList<Long> vercs = new ArrayList<>();
    @SerializedName("max_verc")
    public long maxVerc;
    @SerializedName("min_verc")
    public long minVerc;

    @Override
    public String toString() {
        // Example: maxVerc 20, minVerc 10 and vercs [5, 7] give "{max_verc=20 \nmin_verc=10
        // \n[5,7]}" with real newlines.
        StringBuilder stringBuilder = new StringBuilder("{");
        StringBuilder sub = new StringBuilder("max_verc=");
        stringBuilder.append(sub.append(maxVerc).append(" \n").toString());
        stringBuilder.append("min_verc=" + minVerc + " \n");
        stringBuilder.append("[");
        for (long verc : vercs) {
            stringBuilder.append(verc + ",");
        }
        // drop the trailing comma
        if (!vercs.isEmpty()) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        stringBuilder.append("]");
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
