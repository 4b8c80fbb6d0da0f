package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.util2.getStringArray2
import com.galbeto.ralmenix.R
import com.galbeto.ralmenix.lib_commons.model.SettingOption

/**
 * The rows of the profile editor (liveData), the row tapped (selectedOption), the tags offered by
 * a tag editor (selectedTags) and the changed fields that Save sends (params, by form key).
 */
class SettingsViewModel : BaseViewModel<ArrayList<SettingOption>>() {

    @JvmField
    val selectedOption = MutableLiveData<SettingOption?>()

    @JvmField
    val selectedTags = MutableLiveData<List<String>>()

    @JvmField
    val params = HashMap<String, String>()

    /** Education as shown → as sent; the server keeps the text shown. */
    @JvmField
    val educationMap = LinkedHashMap<String, String>().apply {
        getStringArray2(R.array.education_array).forEach { put(it, it) }
    }

    /** Purpose as shown (purpose_key) → as sent (purpose_value). */
    @JvmField
    val purposeMap = LinkedHashMap<String, String>().apply {
        val values = getStringArray2(R.array.purpose_value)
        getStringArray2(R.array.purpose_key).forEachIndexed { index, key -> put(key, values[index]) }
    }

    fun findOptionById(id: Int): SettingOption? = liveData.value?.firstOrNull { it.id == id }

    /** Writes the new value into the row and posts the rows again so the list shows it. */
    fun updateOption(option: SettingOption?, value: String) {
        if (option == null) return
        option.value = value
        liveData.value = liveData.value
    }
}
