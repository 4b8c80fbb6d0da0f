/*
 * Gson type token whose getType() yields ThirdLoginResult for the decrypted third-party login
 * data.
 */
package login.account.api;

import com.google.gson.reflect.TypeToken;

public class ThirdLoginResultToken extends TypeToken<ThirdLoginResult> {
    public ThirdLoginResultToken(ThirdLoginRequest request) {

    }
}
