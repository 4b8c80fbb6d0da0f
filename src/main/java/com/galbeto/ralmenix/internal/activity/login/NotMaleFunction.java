package com.galbeto.ralmenix.internal.activity.login;

import app.account.repository.AccountRepository;
import com.galbeto.ralmenix.lib_commons.model.UserProperties;

import t.u.b.a;
import t.u.c.i;

/**
 * Lazy value that is true unless the stored user is male.
 */
public final class NotMaleFunction extends i implements a {
    public static final NotMaleFunction INSTANCE = new NotMaleFunction();

    @Override
    public Object a() {
        UserProperties info = AccountRepository.INSTANCE.getUserInfo2();
        // Missing user info counts as not male.
        return info == null || !info.isMale();
    }

    public NotMaleFunction() {
        super(0);
    }
}
