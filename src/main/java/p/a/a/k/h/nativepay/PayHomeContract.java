/*
 * Marker contract for the home presenter; it adds nothing to FinishListener.
 */
package p.a.a.k.h.nativepay;

import app.ui.base.FinishListener;

public interface PayHomeContract extends FinishListener {
}
