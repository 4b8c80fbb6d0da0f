/*
 * Re-exports the login module's layout resource ids as constants, each holding the value of its
 * R.layout field.
 */
package app.resource;

import app.login.module.R;

/**
 * The login module's layouts.
 */
public final class LayoutRes {
    public static final int login_act_login_new = R.layout.login_act_login_new;

    public static final int login_act_code = R.layout.login_act_code;

    public static final int login_policy_webpage = R.layout.login_policy_webpage;

    public static final int login_view_phone_area = R.layout.login_view_phone_area;
}
