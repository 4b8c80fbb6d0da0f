/*
 * Cancellation hook passed along with the login result. It only clears the owning SplashLogic's
 * loginRequest, reached through the callback's owner field, without aborting it.
 */
package app.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LoginResetAction extends Lambda<Unit> implements Function1<Throwable, Unit> {
	public final LoginCallback $login;

	public LoginResetAction(LoginCallback loginCallback) {
		super(1);
		this.$login = loginCallback;
	}

	@Override
	public Unit invoke(Throwable th) {
		this.$login.owner.loginRequest = null;
		return Unit.INSTANCE;
	}
}
