/*
 * Gives Gson the CaptchaResponse type to parse into; the request argument is not stored.
 */
package c.h.a.api;

import com.google.gson.reflect.TypeToken;

public class CaptchaTypeToken extends TypeToken<CaptchaResponse> {
    public CaptchaTypeToken(CaptchaRequest request) {
    }
}
