package app.ralmenix;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeto.ralmenix.MainVPComponent;
import com.galbeto.ralmenix.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class MainTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    private final MainVPComponent component;

    public MainTabConfigurator(MainVPComponent mainVPComponent) {
        this.component = mainVPComponent;
    }

    @Override // com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        // getOrNull means a position past the end of MainTabs.tabs gets no custom view instead of
        // throwing.
        Pair<Integer, Integer> tabInfo = CollectionsKt.getOrNull(MainTabs.tabs, position);
        if (tabInfo != null) {
            MainVPComponent mainVPComponent = this.component;
            LayoutInflater layoutInflater = mainVPComponent.activity.getLayoutInflater();
            // Inflated without a parent, so the layout's root params are ignored and TabLayout
            // sizes the custom view itself.
            View inflate = layoutInflater.inflate(R.layout.layout_tab_main, null);
            if (inflate != null) {
                TextView textView = inflate.findViewById(R.id.tvTitle);
                textView.setText(mainVPComponent.activity.getString(((Number) tabInfo.getFirst()).intValue()));
                ((ImageView) inflate.findViewById(R.id.ivTab)).setImageResource(((Number) tabInfo.getSecond()).intValue());
                tab.setCustomView(inflate);
            }
        }
    }
}
