package app.profile.edit;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import java.util.HashMap;

import app.base.BaseActivity;
import app.ralmenix.ViewIds;
import app.viewmodel.SettingsViewModel;
import app.viewmodel.ViewModelFactory;

import com.galbeto.ralmenix.R;

/**
 * A one-field profile editor (intro, occupation). The screen title comes from the "title" extra;
 * the text typed is handed to onTextSubmitted when the user leaves with back or Save, and the
 * subclass writes it into the shared SettingsViewModel.
 */
public abstract class BaseTextInputActivity extends BaseActivity {
    public SettingsViewModel optionModel;
    public HashMap<Integer, View> viewCache2;

    public final SettingsViewModel getOptionModel() {
        return optionModel;
    }

    /** Called with the text typed when the screen is left. */
    public abstract void onTextSubmitted(String input);

    /** Fills the field (hint, current value) once the view model is there. */
    public abstract void observeData();

    public View findCachedView(int id) {
        if (this.viewCache2 == null) {
            this.viewCache2 = new HashMap<>();
        }
        View view = this.viewCache2.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache2.put(id, view);
        }
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_text_input;
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    public void initView() {
        // The same factory as UserInfoChangeActivity, so the edit lands in the params Save sends.
        this.optionModel = new ViewModelProvider(this, ViewModelFactory.INSTANCE).get(SettingsViewModel.class);
    }

    @Override
    public void initListener() {
        ((ImageView) findCachedView(ViewIds.ivCommonBack)).setOnClickListener(v -> onBackPressed());
        ((TextView) findCachedView(ViewIds.tvCommonRight)).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void initData() {
        ((TextView) findCachedView(ViewIds.tvCommonTitle)).setText(getIntent().getStringExtra("title"));
    }

    @Override
    public void loadData() {
        observeData();
    }

    @Override
    public void onBackPressed() {
        Editable text = ((EditText) findCachedView(ViewIds.et_user_input)).getText();
        onTextSubmitted(text != null ? text.toString().trim() : "");
        super.onBackPressed();
    }
}
