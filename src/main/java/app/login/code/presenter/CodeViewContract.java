/*
 * Lists the calls a presenter makes on the verification-code screen: hide loading, report success,
 * fill an auto-read code, show the countdown, enable resend and show an error.
 */
package app.login.code.presenter;

import c.h.a.core.presenter.Attachable;

public interface CodeViewContract extends Attachable<CodePresenterContract> {

    /**
     * 隐藏界面中的progress
     */
    void hideLoading();

    /**
     * 验证成功
     */
    void onLoginSuccess();

    /**
     * 填充验证码
     */
    void fillCode(String code);

    /**
     * 展示倒计时（秒）
     */
    void showCountdown(int seconds);

    /**
     * 激活重发验证码按钮
     */
    void enableResend();

    /**
     * 展示错误信息
     */
    void showError(String msg);
}
