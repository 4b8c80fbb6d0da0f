/*
 * Lists language names with their selection state: selected ones are drawn in the primary color
 * with a visible check icon, others in gray with the icon invisible. toggleLanguage edits
 * selectedLanguages, capped at maxSelectCount, then forces a full rebind so every row redraws with
 * the new state.
 */
package app.album;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galbeto.ralmenix.R;

import java.util.ArrayList;

import app.util2.AppUtilsKt;

public final class LanguageSelectAdapter extends BaseQuickAdapter {
    public final int maxSelectCount = 3;
    /**
     * Insertion order matters because index 0 holds the oldest pick, which is dropped first.
     * Membership is checked with equals, so two rows with the same name share one selection state.
     */
    public ArrayList<String> selectedLanguages = new ArrayList<>();
    public ArrayList<String> languages = new ArrayList<>();

    public LanguageSelectAdapter() {
        super(R.layout.item_language_select, null);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        String language = (String) item;
        if (helper != null && language != null) {
            helper.setText(R.id.tv_language, language);
            int textColor = this.selectedLanguages.contains(language) ? AppUtilsKt.getColor2(R.color.colorPrimary) : AppUtilsKt.getColor2(R.color.gray_4a);
            ((TextView) helper.getView(R.id.tv_language)).setTextColor(textColor);
            boolean contains = this.selectedLanguages.contains(language);
            View view = helper.getView(R.id.iv_language_select);
            if (contains) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    // Selects or deselects a language; when the limit is reached the oldest selection is dropped.
    public final void toggleLanguage(String language) {
        if (this.selectedLanguages.contains(language)) {
            this.selectedLanguages.remove(language);
        } else if (this.selectedLanguages.size() >= this.maxSelectCount) {
            // For example, with [A, B, C] selected, toggling D removes A and leaves [B, C, D].
            this.selectedLanguages.remove(0);
            this.selectedLanguages.add(language);
        } else {
            this.selectedLanguages.add(language);
        }
        notifyDataSetChanged();
    }
}
