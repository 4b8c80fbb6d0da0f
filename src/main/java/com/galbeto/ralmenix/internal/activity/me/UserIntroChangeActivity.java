/*
 * Edits the self-introduction row (id 8) on top of BaseTextInputActivity, which supplies the input
 * screen and getOptionModel. observeData sets the hint and pre-fills the field from the row's
 * current value. onTextSubmitted writes changed text back into the row and into params under
 * intro, which the profile screen sends on save.
 */
package com.galbeto.ralmenix.internal.activity.me;

import android.view.View;
import android.widget.EditText;

import com.galbeto.ralmenix.R;
import app.ralmenix.ViewIds;
import app.profile.edit.BaseTextInputActivity;
import app.viewmodel.SettingsViewModel;
import com.galbeto.ralmenix.lib_commons.model.SettingOption;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class UserIntroChangeActivity extends BaseTextInputActivity {
    public HashMap viewCache3;

    /**
     * 根据输入内容调用相应的函数进行修改
     *
     * @param input 输入的字符串
     */
    @Override
    public void onTextSubmitted(String input) {
        Intrinsics.checkNotNullParameter(input, "input");
        SettingsViewModel viewModel = this.getOptionModel();
        Intrinsics.checkNotNullParameter(input, "intro");
        SettingOption option = viewModel.findOptionById(8);
        String current = option != null ? option.getValue() : null;
        // Unchanged text is ignored, so submitting the same introduction adds no intro entry to
        // params.
        boolean same = Intrinsics.areEqual((Object) input, (Object) current);
        if (!same) {
            viewModel.updateOption(option, input);
            viewModel.params.put("intro", input);
        }
    }

    /**
     * 进行观察（绑定）数据
     */
    @Override
    public void observeData() {
        ((EditText) this.findCachedView(ViewIds.et_user_input)).setHint(R.string.hint_self_introduction);
        SettingOption option = this.getOptionModel().findOptionById(8);
        if (option != null) {
            ((EditText) this.findCachedView(ViewIds.et_user_input)).setText(option.getValue());
        }
    }

    /**
     * Caches views by id like the other screens; a null lookup is repeated on the next call.
     */
    @Override
    public View findCachedView(int id) {
        if (this.viewCache3 == null) {
            this.viewCache3 = new HashMap<>();
        }
        View view = (View) this.viewCache3.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache3.put(id, view);
        }
        return view;
    }
}
