/*
 * Holds two of the login module's colour resource ids as public constants.
 */
package app.login.core;

import app.login.module.R;

/**
 * The login module's colours.
 */
public final class ResourceColors {
    public static final int resend_code_color = R.color.resend_code_color;

    public static final int text_color_white = R.color.text_color_white;
}
