/*
 * Base fragment that inflates the layout from getLayoutId, keeps itself registered on the event
 * bus while its view exists, and drives subclasses through fixed setup hooks.
 */
package app.startup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import eventbus.EventBusHelper;

public abstract class BaseFragment extends Fragment {

    public int containerId;
    public View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (container != null) {
            // Without a container, containerId keeps its previous value.
            containerId = container.getId();
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return rootView = inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.instance.unregister(this);
        // 清理资源
        releaseViews();
    }

    public abstract void releaseViews();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView, so a recreated view registers again; the hooks
        // then run as views, data, listeners, load.
        EventBusHelper.instance.register(this);
        initViews();
        initData();
        initListeners();
        loadData();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initListeners();

    public abstract void initData();

    public abstract void loadData();
}
