package app.pay.base;

import android.app.Activity;

import app.pay.order.PayErrorListener;

/**
 * Base for pay pages that holds the host activity and error listener.
 */
public abstract class PayPageBase
{
    public Activity activity;

    public PayErrorListener handler;
}
