/*
 * Edits the profile option with id 6 on a text input screen built on BaseTextInputActivity.
 * observeData fills the input with a hint and the option's current value. onTextSubmitted writes a
 * changed, non-empty value back to the shared SettingsViewModel, both to its option list and to
 * its params map under "profession". findCachedView keeps found views by id so each lookup is done
 * once.
 */
package com.galbeto.ralmenix.internal.activity.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.profile.edit.BaseTextInputActivity;
import app.viewmodel.SettingsViewModel;

import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.lib_commons.model.SettingOption;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class UserOccupationChangeActivity extends BaseTextInputActivity {
    public HashMap viewCache4;

    @Override
    public void onTextSubmitted(String str) {
        Intrinsics.checkNotNullParameter(str, "input");
        SettingsViewModel optionModel = getOptionModel();
        if (optionModel == null) {
            throw null;
        } else if (!TextUtils.isEmpty(str)) {
            SettingOption findOptionById = optionModel.findOptionById(6);
            // An unchanged value skips the update. If no option with id 6 exists, the text is
            // compared with null, so any non-empty text counts as a change.
            if (!Intrinsics.areEqual((Object) str, findOptionById != null ? findOptionById.getValue() : null)) {
                Intrinsics.checkNotNull((Object) str);
                optionModel.updateOption(findOptionById, str);
                optionModel.params.put("profession", str);
            }
        }
    }

    @Override
    public void observeData() {
        ((EditText) findCachedView(R.id.et_user_input)).setHint(R.string.hint_occupation);
        SettingOption findOptionById = getOptionModel().findOptionById(6);
        if (findOptionById != null) {
            ((EditText) findCachedView(R.id.et_user_input)).setText(findOptionById.getValue());
        }
    }

    @Override
    public View findCachedView(int i) {
        if (this.viewCache4 == null) {
            this.viewCache4 = new HashMap();
        }
        // A miss falls through to findViewById. An id that resolves to null is stored as null,
        // which reads back as a miss, so that id is looked up again on every call.
        View view = (View) this.viewCache4.get(Integer.valueOf(new Integer(i).intValue()));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(new Integer(i).intValue());
        this.viewCache4.put(Integer.valueOf(new Integer(i).intValue()), findViewById);
        return findViewById;
    }
}
