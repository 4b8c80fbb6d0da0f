/*
 * Gives Gson the ConfigResponse type to parse into; the request argument is not stored.
 */
package c.h.a.api;

import com.google.gson.reflect.TypeToken;

public class ConfigTypeToken extends TypeToken<ConfigResponse> {
    public ConfigTypeToken(ConfigRequest request) {
    }
}
