/*
 * An ordered list of LogParam pairs with lookup by key; getValue returns the first matching pair's
 * value, or null when absent.
 */
package pay.analytics;

import java.util.ArrayList;

public class ParamList extends ArrayList<LogParam> {

    public String getValue(String key) {
        LogParam finNode = null;
        for (LogParam item : this) {
            if (item.key.equals(key)) {
                finNode = item;
                break;
            }
        }

        if (finNode != null) {
            return finNode.value;
        }
        return null;
    }
}
