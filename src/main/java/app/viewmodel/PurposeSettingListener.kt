package app.viewmodel

import app.dialog2.StringCallback
import com.galbeto.ralmenix.lib_commons.model.SettingOption

/** The purpose wheel's pick: shown in the row, and its server value put in the form params. */
class PurposeSettingListener(private val model: SettingsViewModel, private val option: SettingOption?) : StringCallback {
    override fun onSelected(select: String) {
        if (select != option?.value) {
            model.updateOption(option, select)
            model.purposeMap[select]?.let { model.params["purpose"] = it }
        }
    }
}
