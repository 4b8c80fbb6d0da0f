package login.thirdparty;

import login.core.security.AppLog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class GoogleLogoutCallback implements OnCompleteListener<Void> {
    public GoogleLogoutCallback(GoogleLoginHelper helper) {
    }

    @Override
    public void onComplete(Task<Void> task) {
        AppLog.debug("GoogleLoginService", "google logout --> task:" + task);
    }
}
