/*
 * Lets the user pick languages from a fixed string array, with a search box and a row of removable
 * tags showing the current picks, and saves the picks to settings option 4 when they press back.
 * loadData feeds the array through SettingsViewModel.selectedTags. That observer fills
 * languageAdapter.languages, applies the stored comma-separated value and redraws the tags. A
 * search shows a filtered list while languages keeps the full list, and each pick or tag removal
 * goes through languageAdapter.selectedLanguages, which refreshChosenTags copies into
 * chosenAdapter.
 */
package com.galbeto.ralmenix.internal.activity.me

import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.album.LanguageSelectAdapter
import app.viewmodel.SettingsViewModel
import app.viewmodel.ViewModelFactory
import app.widget.divider.DividerItemDecoration
import app.module.core.ui.widget.tag.ChosenTagAdapter
import com.galbeto.ralmenix.internal.widget.autowrap.InterestTag
import com.galbeto.ralmenix.R
import com.galbeto.ralmenix.internal.widget.autowrap.AutoWrapTabView
import com.galbeto.ralmenix.internal.widget.recyclerview.NoScrollBarRecyclerView
import app.util2.getStringArray2

class UserLanguageChangeActivity : BaseActivity() {

    private val languageAdapter by lazy {
        LanguageSelectAdapter()
    }
    private val chosenAdapter by lazy {
        ChosenTagAdapter(arrayListOf(), this)
    }


    private val optionModel by lazy { ViewModelProvider(this, ViewModelFactory).get(SettingsViewModel::class.java) }

    override fun initView() {
        // Reading the lazy property creates the SettingsViewModel here in initView rather than on
        // first use in a listener or observer.
        optionModel
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivCommonBack).setOnClickListener {
            // Picks are saved as one comma-joined string: English and French become
            // "English,French". A stored "English, French" with a space does not match that
            // string, so the option is rewritten.
            val s = languageAdapter.selectedLanguages.joinToString(",")
            // 4: the language option
            val option = optionModel.findOptionById(4)
            if (s != option?.value) {
                optionModel.updateOption(option, s)
                optionModel.params["language"] = s
            }
            finish()
        }

        findViewById<EditText>(R.id.et_search_language).addTextChangedListener(beforeTextChanged = { newText, start, before, count ->

        }, onTextChanged = { text, start, before, count ->

        }, afterTextChanged = {
            filterLanguages()
        })

        // position refers to the list shown now, which may be filtered, so getItem takes the name
        // from that list rather than from languages.
        languageAdapter.setOnItemClickListener { adapter, view, position ->
            languageAdapter.getItem(position)?.let {
                languageAdapter.toggleLanguage(it as String)
            }
            refreshChosenTags()
        }

        // index comes from the tag row, which refreshChosenTags builds in the same order as
        // selectedLanguages, so it points at the matching pick. The list is then redrawn so that
        // its row updates.
        chosenAdapter.setOnTagRemoveListener { view, index ->
            languageAdapter.selectedLanguages.removeAt(index)
            languageAdapter.notifyDataSetChanged()
            refreshChosenTags()
        }
    }


    override fun initData() {
        findViewById<TextView>(R.id.tvCommonTitle).text = intent.getStringExtra("title")
        findViewById<NoScrollBarRecyclerView>(R.id.rv_language).also {
            it.layoutManager = LinearLayoutManager(this)
        }.addItemDecoration(DividerItemDecoration(this, 1))
        findViewById<NoScrollBarRecyclerView>(R.id.rv_language).adapter = languageAdapter
        findViewById<AutoWrapTabView>(R.id.tag_view_language).adapter = chosenAdapter
    }

    override fun loadData() {
        optionModel.selectedTags.observe(this, androidx.lifecycle.Observer {
            languageAdapter.languages.also { languages ->
                languages.clear()
                languages.addAll(it)
            }
            languageAdapter.setNewData(languageAdapter.languages)

            optionModel.findOptionById(4)?.also {
                // The stored value is split on commas and each piece trimmed, so "English, French"
                // yields "English" and "French". An empty piece, as in "a,,b" or after a trailing
                // comma, is skipped.
                it.value?.split(",")?.forEach {
                    val trim = it.trim()
                    if (!TextUtils.isEmpty(trim)) {
                        languageAdapter.toggleLanguage(trim)
                    }
                }
            }
            refreshChosenTags()
        })
        // Setting selectedTags to the language array triggers the observer above, so the list and
        // the saved picks load together.
        getStringArray2(R.array.user_lang_array).also {
            it.toList().also {
                optionModel.selectedTags.value = it
            }
        }
    }

    private fun filterLanguages() {
        val searchText = findViewById<EditText>(R.id.et_search_language).text?.trim()?.toString() ?: return
        if (TextUtils.isEmpty(searchText)) {
            languageAdapter.setNewData(languageAdapter.languages)
        } else {
            // Filtering always starts from the full languages list and uses case-sensitive
            // contains: "Eng" matches "English", but "eng" does not.
            languageAdapter.languages.filter {
                it.contains(searchText)
            }.also {
                languageAdapter.setNewData(it)
            }
        }
    }

    private fun refreshChosenTags() {
        chosenAdapter.items = languageAdapter.selectedLanguages.map {
            InterestTag(3, it, false)
        }
        findViewById<AutoWrapTabView>(R.id.tag_view_language).adapter = chosenAdapter
    }

    override fun getLayoutId(): Int = R.layout.activity_user_language_change

    override fun isLightStatusBar(): Boolean {
        return true
    }

}
