/*
 * Gson type token whose getType() yields BindPhoneResult for decoding the decrypted bind-phone
 * data.
 */
package login.account.api;

import com.google.gson.reflect.TypeToken;

public class BindPhoneResultToken extends TypeToken<BindPhoneResult> {
    public BindPhoneResultToken(BindPhoneRequest request) {

    }
}
