/*
 * Cancellation handler for the login coroutine. When invoked, it aborts the owner's pending NIM
 * login request and clears loginRequest. The null check covers a request already cleared, for
 * example by LoginResetAction.
 */
package app.login;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.auth.LoginInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LoginCancelAction extends Lambda<Unit> implements Function1<Throwable, Unit> {
	public final SplashLogic $login;

	public LoginCancelAction(SplashLogic splashLogic, String str, String str2) {
		super(1);
		this.$login = splashLogic;
	}

	@Override
	public Unit invoke(Throwable th) {
		Throwable th2 = th;
		AbortableFuture<LoginInfo> abortableFuture = this.$login.loginRequest;
		if (abortableFuture != null) {
			abortableFuture.abort();
		}
		this.$login.loginRequest = null;
		return Unit.INSTANCE;
	}
}
