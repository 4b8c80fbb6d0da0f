/*
 * Keeps payment providers in a public, mutable HashMap keyed by string.
 */
package app.pay.core;

import java.util.HashMap;
import java.util.Map;

public abstract class PaymentRegistry {
    public Map<String, PaymentProvider> handlers = new HashMap<>();
}
