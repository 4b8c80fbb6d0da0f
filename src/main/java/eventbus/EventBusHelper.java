package eventbus;

import x.a.a.c_2;

public final class EventBusHelper {
    public final static EventBusHelper instance = new EventBusHelper();
    public final static c_2 bus = c_2.b();

    public final EventBusHelper register(Object obj) {
        // Registers only when the class carries @EventSubscriber and bus.a(obj) is false.
        if (obj.getClass().isAnnotationPresent(EventSubscriber.class) && !bus.a(obj)) {
            bus.c(obj);
        }
        return this;
    }

    public final EventBusHelper unregister(Object obj) {
        // Calls bus.d only when bus.a(obj) is true; otherwise nothing happens.
        if (bus.a(obj)) {
            bus.d(obj);
        }
        return this;
    }
}
