package app.recent.follow;

import java.util.ArrayList;
import java.util.List;

import t.g;
import t.u.c.k;
import t.u.c.t_2;
import t.y.h;

/**
 * Single shared holder for the recording flag, kept in the static fields below.
 */
@g
public final class RecordingHolder {
    /**
     * Index 0 is the isRecording descriptor, which setRecording passes on every write.
     */
    public static final h[] properties;
    public static final RecordingHolder instance;
    public static final List<RecordingListener> listeners;
    public static final t.v.b recording;

    public interface RecordingListener {
        void onRecordingChanged(boolean recording);
    }

    static {
        // Define the property using the delegated property
        h[] hs = new h[1];
        k property = new k(RecordingHolder.class, "isRecording", "isRecording()Z", 0);
        if (t_2.a == null) {
            throw null;
        }
        hs[0] = property;
        properties = hs;

        instance = new RecordingHolder();
        listeners = new ArrayList();

        // Initialize the delegated property
        Boolean initial = false;
        // The flag starts as false, and both constructor arguments get that same boxed value.
        recording = new RecordingProperty(initial, initial);
    }

    public final void setRecording(boolean value) {
        recording.a(this, properties[0], Boolean.valueOf(value));
    }

    /**
     * Delegate for the recording flag; initialValue keeps the starting value next to what the
     * superclass stores.
     */
    public static final class RecordingProperty extends t.v.a<Boolean> {
        public final Object initialValue;

        public RecordingProperty(Object initialValue, Object recording) {
            super(recording);
            this.initialValue = initialValue;
        }
    }
}
