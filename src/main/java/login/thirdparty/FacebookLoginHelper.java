package login.thirdparty;

import android.app.Activity;
import android.net.Uri;

import c.g.g;
import c.g.j0.b0;
import c.g.j0.x_2;
import c.g.k0.h;
import c.g.k0.k;
import c.g.k0.n_2;
import c.g.l_2;
import c.g.z_2;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.belsanex.login.model.ThirdInfo;
import login.core.security.AppLog;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoginHelper {

    public Activity activity = null;
    public FacebookLoginHelper(Activity activity){
        this.activity=activity;
    }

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
        Profile profile = Profile.b();
        if (profile == null) {
            helper.deliverResult(null);
        } else {
            if (loginInProgress) {
                return;
            }
            loginInProgress = true;
            ThirdInfo thirdInfo = new ThirdInfo();

            String sPhoto = "";
            String token = "";
            if (!AccessToken.d()) {
                token="";
            } else {
                token=AccessToken.c().e;
            }

            String userId = profile.a;
            int width = 512, height = 512;
            //头像
            b0.a(userId, "userId");
            int widthInPixels = Math.max(width, 0);
            int heightInPixels = Math.max(height, 0);
            if (widthInPixels == 0 && heightInPixels == 0) {
                throw new IllegalArgumentException(
                        "Either width or height must be greater than 0");
            }
            Uri.Builder uriBuilder = Uri.parse(x_2.c()).buildUpon();
            uriBuilder.path(String.format(Locale.US, "%s/%s/picture", l_2.j(), userId));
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
            if (!c.g.j0.z_2.c(token)) {
                uriBuilder.appendQueryParameter("access_token", token);
            }
            Uri uri = uriBuilder.build();
            sPhoto = uri != null ? uri.toString() : "";
            thirdInfo.avatarUrl = sPhoto;

            //用户名
            thirdInfo.name = profile.e;
            thirdInfo.type = "facebook";
            thirdInfo.id = profile.a;
            thirdInfo.email = "";

            //格式化下json结构
            JSONObject jb = new JSONObject();
            String sJson = "";
            try {
                jb.put("id", profile.a);
                jb.put("firstName", profile.b);
                jb.put("middleName", profile.c_4);
                jb.put("lastName", profile.d);
                jb.put("name", profile.e);
                jb.put("profilePictureUri", sPhoto);
                sJson = c.g.f0.e0.g.c(jb.toString());
            } catch (JSONException e) {
            }
            thirdInfo.infoJson = sJson;
            helper.deliverResult(thirdInfo);
        }
    }

    public g<n_2> requestCallback = new g<n_2>() {
        @Override
        public void onSuccess(n_2 loginResult) {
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
    public l_2.e loginStartListener = new l_2.e() {
        @Override
        public void a() {
            if (activity == null) return;
            try {
                callbackManager = new c.g.j0.d();
                k.b().a(callbackManager, requestCallback);
                loginTracker = new z_2() {
                };

                k.b().a_4 = h.NATIVE_WITH_FALLBACK;

                k.b().a(activity, Arrays.asList("public_profile"));
            } catch (Throwable e) {
                AppLog.logError(e);

                deliverResult(null);
            }
        }
    };

    public c.g.e callbackManager = null;
    public z_2 loginTracker;
}
