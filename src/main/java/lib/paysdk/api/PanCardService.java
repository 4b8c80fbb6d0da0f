package lib.paysdk.api;

import app.pancard.model.PanCardInfo;

/**
 * The host app's side of the PAN-card upload: it receives the filled-in card, or null when the
 * user leaves without submitting.
 */
public interface PanCardService {
    void save(PanCardInfo info);
}
