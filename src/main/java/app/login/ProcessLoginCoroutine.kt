/*
 * Waits 800 ms, then routes the splash by saved session: a non-empty stored token opens the main
 * screen, or the base-info screen if the user's info is incomplete. Without a token it starts the
 * game-center login through SplashLogic.
 */
package app.login

import android.content.Intent
import androidx.core.app.ComponentActivity
import app.account.repository.AccountRepository
import com.galbeto.ralmenix.MainActivity
import com.galbeto.ralmenix.internal.activity.login.UserBaseInfoActivity
import kotlinx.coroutines.delay

suspend fun processLoginCoroutine(self: SplashLogic, activity: ComponentActivity) {
    delay(800)
    // A stored token means a saved session; otherwise a new login is started
    val token = AccountRepository.preferences.getPrefs().getString("token", "")
    if (token.isNotEmpty()) {
        if (AccountRepository.isUserInfoComplete()) {
            activity.startActivity(Intent(activity, MainActivity::class.java))
            // Finishing closes the splash so it does not stay behind the next screen.
            activity.finish()
        } else {
            activity.startActivity(Intent(activity, UserBaseInfoActivity::class.java))
            activity.finish()
        }
    } else {
        self.loginWithGameCenter(activity)
    }
}
