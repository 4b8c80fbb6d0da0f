package app.viewmodel

import app.dialog2.StringCallback
import com.galbeto.ralmenix.lib_commons.model.SettingOption

/** The education wheel's pick: shown in the row, and its value put in the form params. */
class EducationSettingListener(private val model: SettingsViewModel, private val option: SettingOption?) : StringCallback {
    override fun onSelected(select: String) {
        if (select != option?.value) {
            model.updateOption(option, select)
            model.educationMap[select]?.let { model.params["education"] = it }
        }
    }
}
