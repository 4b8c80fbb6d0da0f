/*
 * Handles the reply to the did request sent by ActivationManager.invokeGetDid. On a successful
 * reply with data, it stores the did entity, schedules the delayed install, starts sign-in and
 * then tells the configured DidListener. Any other outcome only reports a failure to that
 * listener, and no retry is made here.
 */
package app.activation2;

import app.activation.ActivationDataReader;
import app.activation.api.config.ActivationConfig;
import app.activation.api.config.DidListener;
import app.activation.core.ResponseException;
import sdk.base.framework.net.http.RequestCallback2;

import com.ixnobex.feature.activation.publish.entity.DidEntity;
import com.ixnobex.library.base.entity.BaseRequestEntity;

public class DidRequestCallback implements RequestCallback2.ResponseCallback {
    /**
     * Its config is read on each reply, so the listener set in the config at that moment is the
     * one used.
     */
    public final ActivationManager manager;

    public DidRequestCallback(ActivationManager activationManager) {
        this.manager = activationManager;
    }

    @Override
    public void onResponseFailure(Exception exc, Object tag) {
        ActivationConfig config = this.manager.config;
        if (config != null) {
            DidListener didListener = config.didListener;
            if (didListener != null) {
                didListener.onFailure(exc);
            }
        }
    }

    @Override
    public void onResponseSuccess(Object response, Object tag, boolean flag) {
        BaseRequestEntity baseRequestEntity = (BaseRequestEntity) response;
        // A null reply is reported with status -1 and message "unknown".
        if (baseRequestEntity == null || !baseRequestEntity.isSuccess() || baseRequestEntity.getData() == null) {
            ActivationConfig config = this.manager.config;
            if (config != null) {
                DidListener didListener = config.didListener;
                if (didListener != null) {
                    didListener.onFailure(new ResponseException(baseRequestEntity == null ? -1 : baseRequestEntity.getStatus(), baseRequestEntity == null ? "unknown" : baseRequestEntity.getMsg()));
                }
            }
            return;
        }
        // The did is stored first, and the listener is told only after the install and sign-in
        // have been started.
        ActivationDataReader.getInstance().setDidEntity((DidEntity) baseRequestEntity.getData());
        this.manager.waitInvokeInstall();
        this.manager.invokeSignin();
        ActivationConfig config2 = this.manager.config;
        if (config2 != null) {
            DidListener didListener2 = config2.didListener;
            if (didListener2 != null) {
                didListener2.onSuccess((DidEntity) baseRequestEntity.getData());
            }
        }
    }
}
