/*
 * Declares what the verification-code screen asks of its presenter: start SMS listening for a
 * phone number, resend the code, submit a code and forward activity results; Destroyable binds it
 * to CodeViewContract.
 */
package app.login.code.presenter;

import android.content.Intent;

import c.h.a.core.presenter.Destroyable;

public interface CodePresenterContract extends Destroyable<CodeViewContract> {

    /**
     * 发起校验
     */
    void startVerification(String phone, String countryCode, String sessionToken, String smsToken, boolean isBind, String extraparam, String source);

    /**
     * 重发验证码
     */
    void resendCode();

    /**
     * 进行验证码登录或者绑定
     */
    void sendCode(String code);

    /**
     * activityResult回调
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
