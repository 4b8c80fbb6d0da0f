package app.channel.config;

import app.activation.api.config.ActivationConfig;
import app.activation2.ActivationManager;

/**
 * Settings of the channel hub, taken from the activation config.
 */
public class ChannelConfig {
    /**
     * The channel the app was built for (ActivationConfig.channel), or null before activation
     * init.
     */
    public String getInitChannel() {
        ActivationConfig config = ActivationManager.getInstance().config;
        return config != null ? config.channel : null;
    }
}
