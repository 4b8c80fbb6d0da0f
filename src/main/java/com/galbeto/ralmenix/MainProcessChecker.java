package com.galbeto.ralmenix;

import com.netease.nimlib.sdk.util.NIMUtil;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Used by RalmenixApplication.isMainProcess. It calls getInstance(), so it throws if evaluated before
 * onCreate sets instance.
 */
public final class MainProcessChecker extends Lambda<Boolean> implements Function0<Boolean> {
    public static final MainProcessChecker INSTANCE = new MainProcessChecker();

    public MainProcessChecker() {
        super(0);
    }

    @Override
    public Boolean invoke() {
        RalmenixApplication placeholder = RalmenixApplication.placeholder;
        return Boolean.valueOf(NIMUtil.isMainProcess(RalmenixApplication.getInstance()));
    }
}
