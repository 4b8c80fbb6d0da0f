/*
 * Runs Facebook sign-in and turns the resulting profile into a ThirdInfo for ThirdLoginManager.
 * loginStartListener starts things once the SDK initializes: it creates callbackManager, registers
 * requestCallback, installs a ProfileTracker and opens the login with public_profile permission. A
 * successful login, or a later profile change, calls queryProfileWithFacebook. That method builds
 * a sized avatar URL and a Base64 JSON summary of the profile, then passes them to deliverResult,
 * which forwards them to the singleton manager. The static loginInProgress flag stops the two
 * triggers from submitting the same profile twice.
 */
package login.thirdparty;

import android.app.Activity;
import android.net.Uri;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.internal.ServerProtocol;
import com.facebook.internal.Utility;
import com.facebook.internal.Validate;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.belsanex.login.model.ThirdInfo;
import c.h.a.core.security.GaloLog;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoginHelper {

    public Activity activity = null;
    public FacebookLoginHelper(Activity activity){
        this.activity=activity;
    }

    /**
     * A null info ends the flow silently; nothing is reported to ThirdLoginManager.
     */
    public final void deliverResult(ThirdInfo info) {
        if(null==info){
            return;
        }
        ThirdLoginManager.InstanceHolder.INSTANCE.requestThirdLogin(info);
    }

    //布尔,true为正在查询FB的信息,用来阻止重复查询操作
    public static boolean loginInProgress = false;

    // 读取当前Profile,组装三方登录信息并提交
    public static void queryProfileWithFacebook(FacebookLoginHelper helper) {
        // With no current profile the call ends quietly, because deliverResult ignores null; the
        // tracker can retry once the profile arrives.
        Profile profile = Profile.getCurrentProfile();
        if (profile == null) {
            helper.deliverResult(null);
        } else {
            // The flag is static and is set before any work, so a second trigger (the login
            // callback and the tracker both call here) returns early.
            if (loginInProgress) {
                return;
            }
            loginInProgress = true;
            ThirdInfo thirdInfo = new ThirdInfo();

            String sPhoto = "";
            String token = "";
            // With no active access token the token stays empty, and the avatar URL is built
            // without an access_token parameter.
            if (!AccessToken.isCurrentAccessTokenActive()) {
                token="";
            } else {
                token=AccessToken.getCurrentAccessToken().getToken();
            }

            String userId = profile.getId();
            int width = 512, height = 512;
            //头像
            Validate.notNullOrEmpty(userId, "userId");
            // Negative sizes would be clamped to 0, and the check below throws only if both end up
            // 0; with 512 and 512 neither happens.
            int widthInPixels = Math.max(width, 0);
            int heightInPixels = Math.max(height, 0);
            if (widthInPixels == 0 && heightInPixels == 0) {
                throw new IllegalArgumentException(
                        "Either width or height must be greater than 0");
            }
            Uri.Builder uriBuilder = Uri.parse(ServerProtocol.getGraphUrlBase()).buildUpon();
            // Example: for user id 42 the path is "<graph version>/42/picture", followed by
            // height=512&width=512 as query parameters.
            uriBuilder.path(String.format(Locale.US, "%s/%s/picture", FacebookSdk.getGraphApiVersion(), userId));
            if (heightInPixels != 0) {
                uriBuilder.appendQueryParameter(
                        "height",
                        String.valueOf(heightInPixels));
            }
            if (widthInPixels != 0) {
                uriBuilder.appendQueryParameter(
                        "width",
                        String.valueOf(widthInPixels));
            }
            uriBuilder.appendQueryParameter("migration_overrides", "{october_2012:true}");
            // The token is appended only when non-empty, matching the empty value set above for an
            // inactive token.
            if (!Utility.isNullOrEmpty(token)) {
                uriBuilder.appendQueryParameter("access_token", token);
            }
            Uri uri = uriBuilder.build();
            sPhoto = uri != null ? uri.toString() : "";
            thirdInfo.avatarUrl = sPhoto;

            //用户名
            thirdInfo.name = profile.getName();
            thirdInfo.type = "facebook";
            thirdInfo.id = profile.getId();
            thirdInfo.email = "";

            //格式化下json结构
            JSONObject jb = new JSONObject();
            String sJson = "";
            try {
                jb.put("id", profile.getId());
                jb.put("firstName", profile.getFirstName());
                jb.put("middleName", profile.getMiddleName());
                jb.put("lastName", profile.getLastName());
                jb.put("name", profile.getName());
                jb.put("profilePictureUri", sPhoto);
                // The JSON is sent as UTF-8 bytes Base64-encoded with NO_WRAP, so it has no line
                // breaks. If a JSONException occurs, sJson stays empty.
                sJson = Base64.encodeToString(jb.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            } catch (JSONException e) {
            }
            // An empty infoJson makes ThirdLoginManager.requestThirdLogin skip the network call.
            thirdInfo.infoJson = sJson;
            helper.deliverResult(thirdInfo);
        }
    }

    /**
     * Login outcomes: success moves on to reading the profile, while cancel and error deliver null
     * and so end without a request.
     */
    public FacebookCallback<LoginResult> requestCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            //查询用户信息
            queryProfileWithFacebook(FacebookLoginHelper.this);
        }

        @Override
        public void onCancel() {
            deliverResult(null);
        }

        @Override
        public void onError(FacebookException exception) {
            deliverResult(null);
        }
    };

    //上面的同理如果有NPE等异常返回null
    public FacebookSdk.InitializeCallback loginStartListener = new FacebookSdk.InitializeCallback() {
        @Override
        public void onInitialized() {
            // Without an activity the login UI cannot be shown, so initialization does nothing.
            if (activity == null) return;
            try {
                callbackManager = CallbackManager.Factory.create();
                // The callback is registered before the login starts so that the result reaches
                // requestCallback.
                LoginManager.getInstance().registerCallback(callbackManager, requestCallback);
                loginTracker = new ProfileTracker() {
                    @Override
                    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                        // A login that succeeded before the profile was fetched completes here
                        if (currentProfile != null) {
                            queryProfileWithFacebook(FacebookLoginHelper.this);
                        }
                    }
                };

                LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);

                // Only the public_profile permission is requested, which is why the email is left
                // empty above.
                LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
            } catch (Throwable e) {
                // Any failure while starting the login is logged, and the null delivery leaves
                // nothing sent.
                GaloLog.logError(e);

                deliverResult(null);
            }
        }
    };

    /**
     * Created in loginStartListener; it stays null until the SDK has initialized.
     */
    public CallbackManager callbackManager = null;
    public ProfileTracker loginTracker;
}
