/*
 * Completion callback for a NIM login request that hands the result code back to a suspended
 * coroutine. Every result, success included, is logged at error level with the account and code.
 * The continuation then resumes with the code, plus a LoginResetAction that clears the owner's
 * loginRequest if the coroutine has been cancelled by then.
 */
package app.login;

import android.util.Log;

import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.LoginInfo;

import kotlinx.coroutines.CancellableContinuation;

public final class LoginCallback extends RequestCallbackWrapper<LoginInfo> {
    public final CancellableContinuation continuation;
    public final SplashLogic owner;
    public final String account;
    public final String token;

    public LoginCallback(CancellableContinuation kVar, SplashLogic splashLogic, String str, String str2) {
        this.continuation = kVar;
        this.owner = splashLogic;
        this.account = str;
        this.token = str2;
    }

    @Override // com.netease.nimlib.sdk.RequestCallbackWrapper
    public void onResult(int i, LoginInfo loginInfo, Throwable th) {
        StringBuilder message = new StringBuilder("nim error account: ");
        message.append(this.account);
        message.append(", code: ");
        message.append(i);
        Log.e("Login", message.toString());
        this.continuation.resume(Integer.valueOf(i), new LoginResetAction(this));
    }
}
