/*
 * Posts a change on the update_succ URI through this context's ContentResolver, naming
 * ConfigSync.observer as originator, so that observers registered on that URI can react. Any
 * exception, including one raised while building the URI, is swallowed.
 */
package app.config.sync;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

public final class UpdateSuccNotifier implements Runnable {
   public final Context context;

   @Override
   public final void run() {
      try {
         ContentResolver contentResolver = this.context.getContentResolver();
         Uri uri = ConfigSync.getUpdateSuccUri(ConfigSync.INSTANCE);
         if (uri != null) {
            contentResolver.notifyChange(uri, ConfigSync.observer);
         }
      } catch (Exception e) {
      }

   }

   public UpdateSuccNotifier(Context context) {
      this.context = context;
   }
}
