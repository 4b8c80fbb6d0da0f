/*
 * Handles the outcome of device id activation. When a non-null id arrives, it becomes the crash
 * reporter's user id, and a Firebase instance id request starts whose result goes to a shared
 * completion listener. A failure is ignored.
 */
package app.client.main.ui.config;

import app.fcm.InstanceIdCompleteListener;
import app.activation.api.config.DidListener;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ixnobex.feature.activation.publish.entity.DidEntity;
import com.tencent.bugly.crashreport.CrashReport;

import kotlin.jvm.internal.Intrinsics;

public final class DidReportCallback implements DidListener {
    @Override // app.activation.api.config.DidListener
    public void onSuccess(DidEntity didEntity) {
        if (didEntity != null) {
            String did = didEntity.getDid();
            if (did != null) {
                CrashReport.setUserId(did);
                FirebaseInstanceId instance = FirebaseInstanceId.getInstance();
                Intrinsics.checkNotNullExpressionValue(instance, "FirebaseInstanceId.getInstance()");
                // The request is asynchronous, so onSuccess returns before the instance id is
                // known.
                instance.getInstanceId().addOnCompleteListener(InstanceIdCompleteListener.INSTANCE);
            }
        }
    }

    @Override // app.activation.api.config.DidListener
    public void onFailure(Exception exception) {
    }
}
