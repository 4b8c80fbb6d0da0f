/*
 * Binds settings rows: the option name, its current value, and a right arrow shown only when the
 * option can be changed. INVISIBLE rather than GONE keeps the arrow's space in the layout.
 */
package app.album;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.lib_commons.model.SettingOption;

public final class SettingOptionAdapter extends BaseQuickAdapter {
    public SettingOptionAdapter() {
        super(R.layout.item_setting_option, null);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        SettingOption settingOption = (SettingOption) item;
        if (helper != null && settingOption != null) {
            helper.setText(R.id.tv_option_name, settingOption.getOptionName());
            helper.setText(R.id.tv_value, settingOption.getValue());
            boolean canChange = settingOption.getCanChange();
            View view = helper.getView(R.id.iv_arrow_right);
            if (canChange) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }
}
