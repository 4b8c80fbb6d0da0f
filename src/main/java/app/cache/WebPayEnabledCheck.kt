/*
 * Decides whether web payment is offered by combining three inputs: a remote config flag (default
 * false), whether a SIM is present, and PayUtils.countryCode. On GP_VERSION builds it also logs
 * and reports these inputs.
 */
package app.cache

import android.content.Context
import android.telephony.TelephonyManager
import analytics.EventTracker
import app.config.ConfigStore
import app.ralmenix.BuildConfig
import app.log.Logger
import com.galbeto.ralmenix.RalmenixApplication

object WebPayEnabledCheck {

    fun computeWebEnabled(): Boolean {
        val remoteEnable = ConfigStore.getInstance().getSection("base", "function_pay")
            .getBoolean("web_enable", false)
        val tm =
            RalmenixApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // If the telephony service can't be cast to TelephonyManager, the state is treated as
        // unknown, which counts as no SIM.
        val simState = if (tm != null) tm.simState else TelephonyManager.SIM_STATE_UNKNOWN
        // A SIM card counts as present unless its state is unknown or absent
        val simCardEnable = simState != TelephonyManager.SIM_STATE_UNKNOWN
                && simState != TelephonyManager.SIM_STATE_ABSENT

        if (BuildConfig.GP_VERSION) {
            Logger.log(
                "webenable", "ipLocation " +
                        PayUtils.countryCode + "  remote " + remoteEnable
                        + " simcard " + simCardEnable
            )
            EventTracker("web_enable").apply {
                addParam("CONTENT", PayUtils.countryCode)
                addParam("remote", remoteEnable.toString())
                addParam("simcard", simCardEnable.toString())
                report()
            }
        }
        // On GP_VERSION builds all three must hold: country "IN", remote flag true and a SIM
        // present. An empty country code gives false, and other builds always give false.
        val enable = if (BuildConfig.GP_VERSION)
            PayUtils.countryCode == "IN" && remoteEnable && simCardEnable else false
        return enable
    }
}
