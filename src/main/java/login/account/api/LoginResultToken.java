/*
 * Gson type token whose getType() yields LoginResult for decoding decrypted login data.
 */
package login.account.api;

import com.google.gson.reflect.TypeToken;

public class LoginResultToken extends TypeToken<LoginResult> {
    public LoginResultToken(LoginRequest request) {

    }
}
