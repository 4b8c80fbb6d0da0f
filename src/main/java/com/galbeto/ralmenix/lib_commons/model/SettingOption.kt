/*
 * Describes one setting entry with a fixed id, name and change flag, plus a mutable value string.
 */
package com.galbeto.ralmenix.lib_commons.model

data class SettingOption(
    val id: Int,
    val optionName: String,
    var value: String,
    val canChange: Boolean
) {
    /**
     * Constants 1 through 9 are distinct ids for user profile options such as name, language and
     * purpose.
     */
    companion object {
        const val OPTION_USER_NAME = 1
        const val OPTION_USER_SEXY = 2
        const val OPTION_USER_BORN = 3
        const val OPTION_USER_LANGUAGE = 4
        const val OPTION_USER_EDUCATION = 5
        const val OPTION_USER_OCCUPATION = 6
        const val OPTION_USER_INTEREST = 7
        const val OPTION_USER_INTRODUCTION = 8
        const val OPTION_USER_PURPOSE = 9
    }
}
