package app.pay.base;

import android.app.Activity;

import app.pay.order.PayErrorListener;

/**
 * Base for pay pages that holds the host activity and error listener; T is the page's order
 * response.
 */
public abstract class PayPageBase<T>
{
    public Activity activity;

    public PayErrorListener handler;
}
