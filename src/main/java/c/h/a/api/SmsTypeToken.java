/*
 * Gives Gson the SmsResponse type to parse into; the request argument is not stored.
 */
package c.h.a.api;

import com.google.gson.reflect.TypeToken;

public class SmsTypeToken extends TypeToken<SmsResponse> {
    public SmsTypeToken(SmsRequest request) {
    }
}
