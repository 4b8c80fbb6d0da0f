/*
 * Failure notice dialog showing a text and an OK button that dismisses it.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.resources.ResLayoutPanCard;
import app.resources.ViewIds;

public class NoteFailDialog extends BaseDialog{
    public TextView contentView;
    public NoteFailDialog(Context context) {
        super(context);
    }

    public String message;

    @Override
    public View createView() {
        LayoutInflater layoutInflater = this.dialog.getLayoutInflater();
        View view = layoutInflater.inflate(ResLayoutPanCard.nemo_pay_dialog_note_fail, null);
        contentView = view.findViewById(ViewIds.dialog_content);
        // This runs from BaseDialog's constructor, before message can be assigned, so it sets
        // null; contentView has no initializer, so the reference stored here survives for later
        // updates.
        contentView.setText(message);
        Button buttonView = view.findViewById(ViewIds.dialog_ok_Btn);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        return view;
    }

}
