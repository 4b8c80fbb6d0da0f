/*
 * Process-wide coordinator for third-party login. InstanceHolder.INSTANCE is the shared instance
 * that both login helpers use. requestThirdLogin checks that the provider type, id and Base64 info
 * JSON are all non-empty, creates the AccountNetImpl service if needed, and sends a
 * ThirdLoginRequest whose reply goes to a ThirdLoginCallback. It also keeps a list of
 * UserInfoSource listeners without duplicates, and maps error codes to display text.
 */
package login.thirdparty;

import android.content.Context;
import android.text.TextUtils;

import app.resource.ResourceStrings;
import login.UserInfoSource;
import c.h.a.core.CacheMap;
import app.sms.AccountNetImpl;
import app.sms.ThirdLoginCallback;
import login.account.api.ThirdLoginRequest;

import com.belsanex.login.model.ThirdInfo;

import java.util.ArrayList;
import java.util.List;

public class ThirdLoginManager {

    public static class InstanceHolder {
        /**
         * The instance is created when InstanceHolder is first touched, and every helper reaches
         * the manager through this field.
         */
        public static ThirdLoginManager INSTANCE = new ThirdLoginManager();
    }

    //服务层引用
    public AccountNetImpl service;
    public List<UserInfoSource> listeners;

    //添加源注册/解注册
    public void addListener(UserInfoSource listener) {
        if (listener == null) return;
        // The list is created on first add; null and duplicate listeners are ignored.
        if (listeners == null) listeners = new ArrayList<>();
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(UserInfoSource listener) {
        if (listener == null) return;
        if (listeners != null) listeners.remove(listener);
    }

    public final void ensureService() {
        // The service is created once, on the first login request, and reused after that.
        if (service == null) service = new AccountNetImpl();
    }

    public void requestThirdLogin(ThirdInfo thirdInfo) {
        if (null == thirdInfo) return;

        ensureService();
        //开始调后台的接口
        String identityType = thirdInfo.type;
        String identifier = thirdInfo.id;
        String infoJson = thirdInfo.infoJson;
        // All three fields must be non-empty. For example, an empty infoJson after a JSON failure
        // means no request is sent and no callback runs.
        if (!TextUtils.isEmpty(identityType) && !TextUtils.isEmpty(identifier) && !TextUtils.isEmpty(infoJson)) {
            ThirdLoginRequest.create(CacheMap.isDebug, identityType, identifier, infoJson,
                    new ThirdLoginCallback(service, identityType)).sendRequest();
        }
    }

    //获取消息文本提取
    public static String getErrorMessage(Context context, int code, String msg) {
        // Codes 0, 4001 to 4003 and 4005 to 4008 keep the server's message. Any other code, such
        // as 4004 or 500, is replaced by the network_err string resource.
        switch (code) {
            case 0:
            case 4001:
            case 4002:
            case 4003:
            case 4005:
            case 4006:
            case 4007:
            case 4008:
                break;
            default:
                msg = context.getString(ResourceStrings.network_err);
                break;
        }
        return msg;
    }


}
