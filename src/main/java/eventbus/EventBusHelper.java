package eventbus;

import org.greenrobot.eventbus.EventBus;

public final class EventBusHelper {
    public final static EventBusHelper instance = new EventBusHelper();
    public final static EventBus bus = EventBus.getDefault();

    public final EventBusHelper register(Object obj) {
        // Registers only when the class carries @EventSubscriber and bus.isRegistered(obj) is false.
        if (obj.getClass().isAnnotationPresent(EventSubscriber.class) && !bus.isRegistered(obj)) {
            bus.register(obj);
        }
        return this;
    }

    public final EventBusHelper unregister(Object obj) {
        // Calls bus.unregister only when bus.isRegistered(obj) is true; otherwise nothing happens.
        if (bus.isRegistered(obj)) {
            bus.unregister(obj);
        }
        return this;
    }

    public final void postEvent(Object event) {
        bus.post(event);
    }
}
