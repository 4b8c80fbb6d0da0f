/*
 * Loads cached configuration on a background thread and then starts a refresh. The parsed local
 * cache file replaces the contents of ConfigStore's shared map, and the signature file's text is
 * stored as-is. Once both are read, the store is marked ready and its latch is opened. If
 * ConfigSync is active, the store refreshes directly. Otherwise the code signals a content
 * provider with an insert, then tries a delete on the same Uri, and as a last resort starts sync
 * itself, but only in the main process.
 */
package app.config

import android.app.ActivityManager
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import app.config.sync.ConfigSync
import app.log.Logger
import app.stats.event.AnalyticsEvent
import base.analytics.EventFactory

class ConfigInitializer : Runnable {

    companion object{
        @JvmField
        val instance: ConfigInitializer = ConfigInitializer()
    }


    override fun run() {
        Logger.log("config", "background init")
        val f = ConfigStore.localCacheFile
        if (f != null && f.exists()) {
            val content = FileUtils.read(f)
            if (content.isNotEmpty()) {
                val config = ConfigStore.parse(content)
                if (config != null && config.isNotEmpty()) {
                    // The clear, putAll and pendingKeys reset happen under the lock so that
                    // readers holding it never see a partly replaced map. An empty or unparsable
                    // cache leaves the current map untouched.
                    synchronized(ConfigStore.lock) {
                        ConfigStore.configMap.clear()
                        ConfigStore.configMap.putAll(config)
                        ConfigStore.pendingKeys.clear()
                    }
                }
            }
        }
        val g = ConfigStore.signatureFile
        if (g != null && g.exists()) {
            val content = FileUtils.read(g)
            ConfigStore.secondaryContent = content
        }

        // Readiness is set even when neither file exists, so anything waiting on the latch is
        // released after this point whatever the cache held.
        ConfigStore.ready = true
        ConfigStore.readyLatch.open()

        if (ConfigSync.active) {
            ConfigStore.refresh()
        } else {
            // Without a sync setting there is no Context, so the run ends after readiness with no
            // refresh.
            val context = ConfigSync.setting?.context ?: return
            // Notify the config provider; if that fails, refresh locally when running in the main process
            try {
                context.contentResolver.insert(ConfigSync.fetchUpdateUriLazy.value as Uri, ContentValues())
            } catch (e: Exception) {
                val insertEvent = EventFactory.create("config_ipc_exception") as AnalyticsEvent
                insertEvent.put("item_type", "ipc_insert")
                insertEvent.put("reason", e.toString())
                insertEvent.send()
                // The delete on the same Uri is a second way to reach the provider. Its failure is
                // the only path that leads to a local refresh.
                try {
                    context.contentResolver.delete(ConfigSync.fetchUpdateUriLazy.value as Uri, null, null)
                } catch (e2: Exception) {
                    var isMainProcess = false
                    try {
                        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        val myPid = android.os.Process.myPid()
                        val packageName = context.packageName
                        // The main process is the entry whose pid is ours and whose process name
                        // equals the package name. Any exception here leaves isMainProcess false,
                        // so no refresh happens.
                        for (info in manager.runningAppProcesses) {
                            if (info.pid == myPid && packageName == info.processName) {
                                isMainProcess = true
                                break
                            }
                        }
                    } catch (e3: Exception) {
                        e3.printStackTrace()
                    }
                    if (isMainProcess) {
                        ConfigSync.INSTANCE.start()
                        ConfigStore.refresh()
                    }
                    // This event is sent whether or not a local refresh was started.
                    val deleteEvent = EventFactory.create("config_ipc_exception") as AnalyticsEvent
                    deleteEvent.put("item_type", "ipc_delete")
                    deleteEvent.put("reason", e2.toString())
                    deleteEvent.send()
                }
            }
        }
    }

}
