package app.activation.api.config;

import com.ixnobex.feature.activation.publish.entity.SigninEntity;

/**
 * Hears how the signin request of the activation ended.
 */
public interface SigninListener {
    void onSuccess(SigninEntity entity);

    void onFailure(Exception e);
}
