package core.modules.feature.common.util;

import core.modules.feature.data.base.BaseDao;

/**
 * Defaults of the network module's config.
 */
public final class Logger {
    /**
     * The decoder used when none is configured: answers that carry no encoding come back as they
     * are.
     */
    public static BaseDao getDefaultCrypto() {
        return data -> data;
    }
}
