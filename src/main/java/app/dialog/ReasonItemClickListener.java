/*
 * Passes the reason chosen from a list adapter to a callback and then closes the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import java.util.List;

import kotlin.jvm.functions.Function1;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public final class ReasonItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    public final Function1 $callback;

    public final List $reasons;

    public final Dialog $dialog;

    public ReasonItemClickListener(Function1 callback, List list, Dialog dialog) {
        this.$callback = callback;
        this.$reasons = list;
        this.$dialog = dialog;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter<Object, BaseViewHolder> adapter, View view, int i) {
        Function1 callback = this.$callback;
        // The clicked position indexes the reason list directly, so the adapter and the list must
        // share the same order; a null entry is replaced with "50".
        String str = (String) this.$reasons.get(i);
        if (str == null) {
            str = "50";
        }
        // The callback runs while the dialog is still showing, and the dismiss follows it.
        callback.invoke(str);
        this.$dialog.dismiss();
    }
}
