package app.ralmenix;

import com.galbeto.ralmenix.R;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

/**
 * Main interface tabs: title string and icon drawable
 */
public final class MainTabs {

    /**
     * The order must match the pager's pages. tabCount is read from this list once, at class load.
     */
    public static final List<Pair<Integer, Integer>> tabs = CollectionsKt.listOf(
            new Pair<>(R.string.main_discover, R.drawable.selector_main_image),
            new Pair<>(R.string.tab_messages, R.drawable.selector_main_message),
            new Pair<>(R.string.main_me, R.drawable.selector_main_me)
    );

    public static final int tabCount = tabs.size();
}
