package app.activation.api;

import app.activation.api.config.ActivationConfig;

/**
 * The activation module's entry point; ActivationManager is registered for it.
 */
public interface ActivationService {
    void init(ActivationConfig config);

    void startActivation();
}
