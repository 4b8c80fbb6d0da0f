/*
 * Turns a signed-in Google account into a ThirdInfo and hands it to ThirdLoginManager.
 * handleAccount copies the id, email and display name, and builds a Base64 JSON summary that
 * includes photoUrl only when the account has one. deliverResult ignores null, so a missing
 * account ends without any request.
 */
package login.thirdparty;

import android.app.Activity;
import android.net.Uri;
import android.util.Base64;

import com.belsanex.login.model.ThirdInfo;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleLoginHelper {
    public Activity activity = null;

    public GoogleLoginHelper(Activity activity) {
        this.activity = activity;
    }

    public final void deliverResult(ThirdInfo info) {
        if(null==info){
            return;
        }

        ThirdLoginManager.InstanceHolder.INSTANCE.requestThirdLogin(info);
    }


    public final void handleAccount(GoogleSignInAccount account) {
        // A null account goes through deliverResult(null), which returns at once, so no login
        // request is sent.
        if (account == null) {
            deliverResult(null);
            return;
        }
        String photo = "";
        Uri uri = account.getPhotoUrl();
        ThirdInfo thirdInfo = new ThirdInfo();
        //email
        thirdInfo.email = account.getEmail();
        thirdInfo.id = account.getId();
        thirdInfo.type = "google";
        thirdInfo.name = account.getDisplayName();
        //格式化下json结构
        JSONObject jb = new JSONObject();
        String sJson = "";
        try {
            jb.put("id", account.getId());
            jb.put("email", account.getEmail());
            jb.put("displayName", account.getDisplayName());

            Uri gUri = account.getPhotoUrl();
            // photoUrl is left out of the JSON, not set to null, when the account has no photo.
            if (gUri != null) jb.put("photoUrl", gUri.toString());

            // The JSON is sent as UTF-8 Base64 with NO_WRAP; if a JSONException occurs, the empty
            // string is kept and the manager will skip the request.
            sJson = Base64.encodeToString(jb.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (JSONException e) {
        }
        thirdInfo.infoJson = sJson;
        // The avatar URL falls back to the empty photo string when the account has no photo.
        thirdInfo.avatarUrl = uri != null ? uri.toString() : photo;
        deliverResult(thirdInfo);
    }
}
