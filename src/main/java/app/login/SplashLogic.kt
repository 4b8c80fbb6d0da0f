/*
 * Runs the login that follows the splash. loginWithGameCenter starts the service login and
 * registers a listener. On a successful result, the listener parses the user data carried in the
 * result's extra info and launches handleLoginSuccess on the activity's lifecycle scope.
 * handleLoginSuccess stores the user, then logs into NIM. If that succeeds, it saves the account
 * and token and opens the main or base-info screen. If it fails, it clears the stored data and
 * starts the game-center login again. gameCenterListener holds the listener currently registered,
 * and it is removed when the activity's scope is cancelled.
 */
package app.login

import android.content.Intent
import android.util.Log
import androidx.core.app.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.account.repository.AccountRepository
import analytics.EventTracker
import app.fcm.InstanceIdCompleteListener
import app.json2.JsonUtils
import app.resource.LoginResultListener
import app.resource.LoginService
import app.base.service.locator.core.ISPService
import app.util2.saveAccount
import app.util2.saveToken
import com.galbeto.ralmenix.MainActivity
import com.galbeto.ralmenix.R
import com.galbeto.ralmenix.internal.activity.login.UserBaseInfoActivity
import com.galbeto.ralmenix.lib_commons.model.UserData
import com.galbeto.ralmenix.lib_commons.model.UserInfo
import com.belsanex.login.model.GameCenterUser
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.netease.nim.avchatkit.AVChatKit
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.common.ToastHelper
import com.netease.nimlib.sdk.AbortableFuture
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class SplashLogic {

    suspend fun handleLoginSuccess(activity: ComponentActivity, user: UserInfo) {
        when (user.utype) {
            "t_anchor" -> EventTracker("T_Anchor_login").report()
            "c_anchor" -> EventTracker("C_Anchor_login").report()
        }

        AccountRepository.saveUserInfo(user)
        CrashReport.putUserData(activity, "userId", user.uid)

        // If uid or yxToken is null the method ends here, with the user saved but no NIM login and
        // no navigation.
        val account = user.uid ?: return
        val token = user.yxToken ?: return

        // Result code of the NIM login: 200 on success, 1000 on exception, otherwise the failure code
        val code = suspendCancellableCoroutine<Int> { cont ->
            cont.invokeOnCancellation { NIMClient.getService(AuthService::class.java).logout() }
            // Cancelling the waiting coroutine logs out of NIM. The pending request's future is
            // kept in loginRequest.
            loginRequest = NimUIKit.login(LoginInfo(account, token), object : com.netease.nimlib.sdk.RequestCallback<LoginInfo> {
            override fun onSuccess(param: LoginInfo?) {
                cont.resume(200)
            }

            override fun onFailed(code: Int) {
                // Logging out before resuming leaves NIM logged out when the failure branch below
                // starts a new game-center login.
                NIMClient.getService(AuthService::class.java).logout()
                cont.resume(code)
            }

            override fun onException(e: Throwable?) {
                NIMClient.getService(AuthService::class.java).logout()
                cont.resume(1000)
            }
            })
        }

        when (code.toShort()) {
            200.toShort() -> {
                // The account and token are persisted only after NIM has accepted them.
                saveAccount(account)
                saveToken(token)
                NimUIKit.setAccount(account)
                AVChatKit.setAccount(account)
                // Asynchronous. The instance-ID result goes to InstanceIdCompleteListener and does
                // not delay the navigation below.
                FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(InstanceIdCompleteListener.INSTANCE)
                if (user.isBaseInfoFinish) {
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                    activity.finish()
                } else {
                    activity.startActivity(Intent(activity, UserBaseInfoActivity::class.java))
                    activity.finish()
                }
            }
            1000.toShort() -> {
                EventTracker("nim_res_exception").report()
                ToastHelper.showToast(activity, R.string.login_exception)
                // Clears the saved user and blanks the account and token before retrying, so the
                // rejected credentials are not kept.
                AccountRepository.clearUserData()
                saveAccount("")
                saveToken("")
                loginWithGameCenter(activity)
            }
            else -> {
                // Same recovery as the exception branch; only the reported event and the toast
                // text differ.
                EventTracker("nim_login_error").report()
                ToastHelper.showToast(activity, R.string.login_failed)
                AccountRepository.clearUserData()
                saveAccount("")
                saveToken("")
                loginWithGameCenter(activity)
            }
        }
    }

    @JvmField
    var loginRequest: AbortableFuture<LoginInfo>? = null

    /**
     * Listener from the latest loginWithGameCenter call, kept so that a repeat call can unregister
     * it before adding a new one.
     */
    private var gameCenterListener: LoginResultListener? = null

    fun loginWithGameCenter(activity: ComponentActivity) {
            val loginService = ISPService.getService(LoginService::class.java)
            loginService.init(activity, false)
            loginService.login(activity, "")

            gameCenterListener?.let { loginService.removeListener(it) }
            val listener = object : LoginResultListener() {
                override fun onResult(code: Int, success: Boolean, user: GameCenterUser) {
                    // A failed result is ignored and the listener stays registered, so a later
                    // successful result is still handled.
                    if (!success) return
                    // Unregisters on the first success so that one login result is processed only
                    // once.
                    loginService.removeListener(this)

                    user.extraInfo?.let {
                        val json = it
                        // Malformed JSON is caught and becomes null instead of throwing out of the
                        // service callback.
                        val userData = try {
                            (JsonUtils.gson.value as Gson).fromJson(json, UserData::class.java)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            null
                        }

                        if (userData == null || userData.userInfo == null) {
                            Log.d("Login", "login userData null")
                            return
                        }

                        // onResult cannot suspend, so the handling is launched in the activity's
                        // lifecycle scope and is cancelled together with it.
                        activity.lifecycleScope.launch {
                            handleLoginSuccess(activity, userData.userInfo!!)
                        }
                    }
                }
            }
            gameCenterListener = listener
            loginService.addListener(listener)
            // This coroutine never completes on its own. When the lifecycle scope is cancelled,
            // its finally block unregisters the listener.
            activity.lifecycleScope.launch {
                try {
                    awaitCancellation()
                } finally {
                    loginService.removeListener(listener)
                    // The field is cleared only if a newer call has not already replaced it with
                    // its own listener.
                    if (gameCenterListener === listener) gameCenterListener = null
                }
            }
    }
}
