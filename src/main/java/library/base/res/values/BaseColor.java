/*
 * Exposes two color resource ids from the R class under the same names; the class cannot be
 * instantiated.
 */
package library.base.res.values;

import com.galbeto.ralmenix.R;

/**
 * Colors of the base widgets.
 */
public final class BaseColor {
    private BaseColor() {
    }

    public static final int base_gradient_loading_start = R.color.base_gradient_loading_start;
    public static final int base_gradient_loading_end = R.color.base_gradient_loading_end;
}
