/*
 * Click listener that opens a chat with the stored uid, marking both the entry source and the feed
 * type as AnchorOnline, and then dismisses the dialog. All fields are fixed at construction, so
 * one listener always targets the same user and dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.chat.enums.EntrySource;
import app.call.FeedType;
import app.util2.AppUtilsKt;

public final class InviteClickListener implements View.OnClickListener {
    public final Context context;
    public final String uid;
    public final Dialog dialog;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppUtilsKt.openChat(this.context, this.uid, EntrySource.AnchorOnline, FeedType.AnchorOnline);
        this.dialog.dismiss();
    }

    public InviteClickListener(Context context, String uid, Dialog dialog) {
        this.context = context;
        this.uid = uid;
        this.dialog = dialog;
    }
}
