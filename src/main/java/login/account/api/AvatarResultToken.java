/*
 * Gson type token whose getType() yields UpdateAvatarResult for decoding decrypted avatar replies.
 */
package login.account.api;

import com.google.gson.reflect.TypeToken;

public class AvatarResultToken extends TypeToken<UpdateAvatarResult> {

    public AvatarResultToken(UpdateAvatarRequest request) {
    }
}
