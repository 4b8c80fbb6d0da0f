/*
 * Holds the validated settings for the remote configuration client, copied from a mutable Builder.
 * The constructor passes each emptiness or range test to FileUtils.check along with its message.
 * It stores the application context rather than the context it was given, and attaches an
 * AppSignature built from that context as the signature source.
 */
package app.config.setting;

import android.content.Context;

import app.config.AppSignature;
import app.config.FileUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ConfigSetting {
   public final Context context;
   public String serverHost;
   public String serverPath;
   public final long fetchIntervalSeconds;
   public SignatureSource signatureSource;

   public ConfigSetting(Builder settingBuilder, DefaultConstructorMarker marker) {
      CharSequence host = settingBuilder.serverHost;
      FileUtils.check(Boolean.valueOf(host == null || host.length() == 0), "serverHost can't empty!");
      CharSequence path = settingBuilder.serverPath;
      FileUtils.check(Boolean.valueOf(path == null || path.length() == 0), "serverPath can't empty!");
      FileUtils.check(Boolean.valueOf(settingBuilder.fetchIntervalSeconds <= 0L), "ConfigSetting fetchIntervalInSeconds need > 0");
      Context applicationContext = settingBuilder.context.getApplicationContext();
      this.context = applicationContext;
      this.serverHost = settingBuilder.serverHost;
      this.serverPath = settingBuilder.serverPath;
      this.fetchIntervalSeconds = settingBuilder.fetchIntervalSeconds;
      this.signatureSource = new AppSignature(this.context);
   }

   public static final class Builder {
      public String serverHost;
      public String serverPath;
      public long fetchIntervalSeconds;
      public final Context context;

      /**
       * The fetch interval starts at 1800 seconds, or 30 minutes. serverHost and serverPath start
       * null, which the ConfigSetting checks flag.
       */
      public Builder(Context context) {
         this.context = context;
         this.fetchIntervalSeconds = 1800L;
      }
   }
}
