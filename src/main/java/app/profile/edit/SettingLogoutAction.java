package app.profile.edit;

import android.app.Activity;
import android.content.Intent;

import app.account.repository.AccountRepository;

import com.galbeto.ralmenix.internal.activity.SplashActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The confirmed logout of the settings screen: the account is logged out and cleared, and the app
 * starts again at SplashActivity as the only screen.
 */
public final class SettingLogoutAction implements Function0<Unit> {
    public final Activity activity;

    public SettingLogoutAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        AccountRepository.INSTANCE.logout();
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
        return Unit.INSTANCE;
    }
}
