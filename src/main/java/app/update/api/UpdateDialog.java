/*
 * Update prompt contract: show takes a host object and an UpdateInfo, and the ClickListener set
 * through setListener handles upgrade and download taps.
 */
package app.update.api;

import android.content.Context;

import app.update.model.UpdateInfo;

public interface UpdateDialog {

    void show(Object content, UpdateInfo info);

    void setListener(ClickListener listener);

    interface ClickListener {
        boolean onUpgrade(Context context);

        boolean onDownload(Context context);
    }
}
