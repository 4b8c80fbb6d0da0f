/*
 * A serializable string key/value pair; ParamList stores these and looks them up by key.
 */
package pay.analytics;

import java.io.Serializable;

public class LogParam implements Serializable {
    public String key;
    public String value;

    public LogParam(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
