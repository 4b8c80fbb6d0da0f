/*
 * Opens a chat with the stored user id when the attached view is clicked, tagging the entry as
 * EntrySource.AnchorOnline and FeedType.AnchorOnline, then closes the dialog that hosts the view.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.call.FeedType;
import app.chat.enums.EntrySource;

public final class AnchorOnlineClickListener implements View.OnClickListener {
    public final Context $context;
    public final Dialog $dialog;
    public final String $uid;

    public AnchorOnlineClickListener(final Context $context, final String $uid, final String s, final Dialog $dialog) {
        this.$context = $context;
        this.$uid = $uid;
        this.$dialog = $dialog;
    }

    @Override
    public final void onClick(final View view) {
        // This runs before dismiss, so the dialog is still open while openChat handles the uid.
        app.util2.AppUtilsKt.openChat(this.$context, this.$uid, EntrySource.AnchorOnline, FeedType.AnchorOnline);
        // The stored dialog is dismissed, not anything tied to the clicked view, so the listener
        // can sit on any view inside it.
        this.$dialog.dismiss();
    }
}
