package app.config.sync;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.config.ConfigStore;

/**
 * Authority "<package>.RemoteConfigProvider", served by the main process. A process that loaded
 * its config cache asks here (insert, or delete when insert fails) for a fetch; the first ask
 * starts the periodic updater in this process, and every ask fetches now. The other URIs
 * (update_succ, update_fail, reset_config) are only notified, never queried.
 */
public final class RemoteConfigProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        fetch();
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        fetch();
        return 0;
    }

    private void fetch() {
        ConfigSync.INSTANCE.start();
        ConfigStore.refresh();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
