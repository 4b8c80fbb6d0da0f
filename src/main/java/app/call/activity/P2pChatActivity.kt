/*
 * Hosts a chat fragment for a one-to-one session and routes activity results and back presses to
 * it. onCreate takes the intent extras, forces the P2P session type and places a new ChatFragment
 * in the message container. It keeps that fragment both in the ChatActivity repository property
 * and in messageFragment. A proximity listener, active only between onResume and onPause, sends
 * audio playback to the earpiece while something is near the sensor.
 */
package app.call.activity

import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import app.base.BaseActivity
import app.chat.ChatFragment
import com.gyf.immersionbar.ImmersionBar
import com.galbeto.ralmenix.R
import com.galbeto.ralmenix.thirdlib.nimsdk.activity.ChatActivity
import com.netease.nim.base.common.util.ReflectionUtil
import com.netease.nim.uikit.business.preference.UserPreferences
import com.netease.nim.uikit.business.session.audio.MessageAudioControl
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

abstract class P2pChatActivity : BaseActivity() {


    private var messageFragment: app.chat.ChatFragment? = null



    private var sensorManager: SensorManager? = null
    private var proximitySensor: Sensor? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // status bar//状态栏颜色
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true, 0.2f).init()


        intent.getStringExtra("account")

        (this as ChatActivity).apply {

            var intent = getIntent()
            var extras = intent.extras
            if (extras == null) {
                extras = Bundle()
            }
            // Forces a P2P session whatever the intent carried.
            extras.putSerializable("type", SessionTypeEnum.P2P)

            repository = ChatFragment()
            repository.arguments = extras
            repository.containerId = R.id.messageFragmentContainer

            var fragment = repository

            supportFragmentManager.beginTransaction()
                .let {
                    it.replace(fragment.containerId, fragment)
                    // An exception from commit is swallowed, and messageFragment is still set to
                    // the new fragment.
                    try {
                        it.commit()
                    } catch (ignored: Exception) {

                    }
                }

            messageFragment = fragment as app.chat.ChatFragment
        }



        sensorManager = this.getSystemService(SENSOR_SERVICE) as SensorManager
        // getDefaultSensor returns null on devices without a proximity sensor; onResume and
        // onPause then skip the listener.
        proximitySensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_PROXIMITY)
    }



    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (messageFragment != null) {
            messageFragment!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    public override fun onBackPressed() {
        if (messageFragment != null) {
            // The input panel is collapsed first, then the message list may consume the back
            // press. Only if neither does is the default handling used.
            if (messageFragment!!.inputPanel?.collapse(true) == true) {
                return
            }

            if (messageFragment!!.messageListPanel?.onBackPressed() == true) {
                return
            }
        }

        // Invokes the fragment manager's noteStateNotSaved by name, so the default back handling
        // can pop fragments after state was saved.
        ReflectionUtil.invokeMethod(supportFragmentManager, "noteStateNotSaved", null)
        super.onBackPressed()
    }



    private val proximityListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            if (0.0f == event.values[0]) {
                // something is near the sensor: play through the earpiece
                MessageAudioControl.getInstance(this@P2pChatActivity)
                    .setEarPhoneModeEnable(true)
            } else {
                // When nothing is near, restores the user's saved earpiece preference instead of
                // forcing speaker mode.
                MessageAudioControl.getInstance(this@P2pChatActivity)
                    .setEarPhoneModeEnable(UserPreferences.isEarPhoneModeEnable())
            }
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        }
    }


    override fun onResume() {
        super.onResume()
        if (sensorManager != null && proximitySensor != null)
            sensorManager!!.registerListener(proximityListener, proximitySensor,SensorManager.SENSOR_DELAY_NORMAL)
    }

    override fun onPause() {
        super.onPause()
        if (sensorManager != null && proximitySensor != null)
            // Unregistering on pause stops sensor events while the screen is in the background.
            sensorManager!!.unregisterListener(proximityListener)
    }
}
