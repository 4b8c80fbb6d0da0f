package app.activation.api.config;

import com.ixnobex.feature.activation.publish.entity.DidEntity;

/**
 * Hears how the install request of the activation ended.
 */
public interface InstallListener {
    void onSuccess(DidEntity entity);

    void onFailure(Exception e);
}
