/*
 * A lazy initialiser that returns true when no user info is stored or the stored user is not male.
 * UserAvatarActivity wraps it in LazyKt.lazy, so the answer is computed once per activity.
 */
package com.galbeto.ralmenix.internal.activity.login;

import app.account.repository.AccountRepository;
import com.galbeto.ralmenix.lib_commons.model.UserProperties;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NotMaleFunction extends Lambda implements Function0 {
    public static final NotMaleFunction INSTANCE = new NotMaleFunction();

    @Override
    public Object invoke() {
        UserProperties info = AccountRepository.INSTANCE.getUserInfo2();
        return info == null || !info.isMale();
    }

    public NotMaleFunction() {
        super(0);
    }
}
