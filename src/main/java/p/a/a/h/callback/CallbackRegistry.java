package p.a.a.h.callback;

import java.util.ArrayList;
import java.util.List;

import paylib.sdk.core.listener.ResultListener;

public class CallbackRegistry {
    public List<ResultListener> listeners = new ArrayList<>();

    /**
     * The shared registry is created when this holder class is first used.
     */
    public static class InstanceHolder {
        public static CallbackRegistry instance = new CallbackRegistry();
    }
}
