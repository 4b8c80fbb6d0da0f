/*
 * Empty implementation of the pay marker interface that adds no behaviour.
 */
package app.client.main.ui.config;

import pay.marker.PayMarker;

public final class EmptyConfig implements PayMarker {
}
