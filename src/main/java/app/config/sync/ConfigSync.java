/*
 * A process-wide coordinator, made entirely of static state, that links configuration updates to
 * ContentResolver notifications on this app's RemoteConfigProvider authority. Four lazily built
 * URIs, for fetch, success, failure and reset, are derived from setting's context, so setting must
 * be assigned before any of them is first read. The observer reacts to non-self changes: success
 * reloads the cache file on a background executor, while failure and reset are forwarded to
 * ConfigStore. start creates the Updater and schedules it once per process.
 */
package app.config.sync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import app.log.Logger;
import app.config.ConfigStore;
import app.config.FileUtils;
import app.config.Updater;
import app.config.setting.ConfigSetting;

import common.text.StringUtils;
import app.thread.ThreadUtils;
import common.util.CoroutineUtils;

import java.io.File;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

public final class ConfigSync {
   public static File cacheFile;
   @SuppressLint("StaticFieldLeak")
   public static ConfigSetting setting;
   public static boolean inited;
   public static Updater updater;
   public static final Lazy fetchUpdateUriLazy;
   public static final Lazy updateSuccUriLazy;
   public static final Lazy updateFailUriLazy;
   public static final Lazy resetConfigUriLazy;
   public static ContentObserver observer;
   public static boolean active;
   public static boolean started;
   public static final ConfigSync INSTANCE;

   /**
    * The started flag turns repeat calls into no-ops. When setting is still null, the Updater is
    * created but never scheduled.
    */
   public final void start() {
      if (!started) {
         started = true;
         active = true;
         Updater newUpdater = updater = new Updater();
         ConfigSetting currentSetting = setting;
         if (currentSetting != null) {
            newUpdater.schedule(currentSetting.fetchIntervalSeconds);
         }
      }

   }

   public static final Uri buildUri(ConfigSync configSync, String path) {
      ConfigSetting currentSetting = setting;
      if (currentSetting == null || currentSetting.context == null) {
         FileUtils.check(Boolean.valueOf(true), "please call init first!");
      }

      StringBuilder builder = StringUtils.newBuilder("content://");
      Context context = setting.context;
      return Uri.parse(builder.append(context.getPackageName()).append(".RemoteConfigProvider/").append(path).toString());
   }

   public static final Uri getUpdateFailUri(ConfigSync configSync) {
      return (Uri)updateFailUriLazy.getValue();
   }

   public static final Uri getUpdateSuccUri(ConfigSync configSync) {
      return (Uri)updateSuccUriLazy.getValue();
   }

   static {
      INSTANCE = new ConfigSync();

      fetchUpdateUriLazy = CoroutineUtils.lazy(UriPathSupplier.FETCH);
      updateSuccUriLazy = CoroutineUtils.lazy(UriPathSupplier.UPDATE_SUCC);
      updateFailUriLazy = CoroutineUtils.lazy(UriPathSupplier.UPDATE_FAIL);
      resetConfigUriLazy = CoroutineUtils.lazy(UriPathSupplier.RESET_CONFIG);
      // Callbacks are posted to FileUtils.handler. UpdateSuccNotifier and UpdateFailNotifier pass
      // this same observer as the originator when they notify.
      observer = new ContentObserver(FileUtils.handler) {
         @Override
         public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // Self-triggered changes are skipped. The URI is compared against each lazy URI in
            // turn, and unmatched URIs, including fetch_update, are ignored.
            if (!selfChange) {
               Logger.d("config", "uri = " + uri + " selfChange = " + selfChange, new Object[0]);
               Uri target = ConfigSync.getUpdateSuccUri(ConfigSync.INSTANCE);
               if (Intrinsics.areEqual(uri, target)) {
                  ThreadUtils.executor.execute(CacheLoadTask.INSTANCE);
               } else {
                  target = ConfigSync.getUpdateFailUri(ConfigSync.INSTANCE);
                  if (Intrinsics.areEqual(uri, target)) {
                     ConfigStore.instance.onUpdateFail();
                  } else {
                     target = (Uri)ConfigSync.resetConfigUriLazy.getValue();
                     if (Intrinsics.areEqual(uri, target)) {
                        ConfigStore.instance.onResetConfig();
                     }
                  }
               }
            }

         }
      };
   }
}
