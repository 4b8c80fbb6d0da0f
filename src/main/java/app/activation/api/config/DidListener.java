package app.activation.api.config;

import com.ixnobex.feature.activation.publish.entity.DidEntity;

/**
 * Hears how the did request of the activation ended.
 */
public interface DidListener {
    void onSuccess(DidEntity entity);

    void onFailure(Exception e);
}
