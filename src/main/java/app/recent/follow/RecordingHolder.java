/*
 * Holds a global isRecording flag as a Kotlin observable delegated property, with a static list of
 * listeners that the delegate calls after each write. isRecording and setRecording go through the
 * delegate, using the reflected property reference built in the static block. addRecordingListener
 * appends to that list.
 */
package app.recent.follow;

import java.util.ArrayList;
import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ObservableProperty;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

@Metadata
public final class RecordingHolder {
    public static final KProperty[] properties;
    public static final RecordingHolder instance;
    public static final List<RecordingListener> listeners;
    public static final ReadWriteProperty recording;

    public interface RecordingListener {
        void onRecordingChanged(boolean recording);
    }

    static {
        // Define the property using the delegated property
        KProperty[] hs = new KProperty[1];
        MutablePropertyReference1Impl property = new MutablePropertyReference1Impl(RecordingHolder.class, "isRecording", "isRecording()Z", 0);
        hs[0] = Reflection.mutableProperty1(property);
        properties = hs;

        instance = new RecordingHolder();
        listeners = new ArrayList();

        // Initialize the delegated property
        Boolean initial = false;
        // Both arguments are false; the delegate starts from the second, and the first is only
        // kept in initialValue.
        recording = new RecordingProperty(initial, initial);
    }

    public static void addRecordingListener(RecordingListener listener) {
        // The list is a plain ArrayList, so a listener must not be added from inside
        // onRecordingChanged while afterChange iterates; a duplicate is kept and notified twice.
        listeners.add(listener);
    }

    public final boolean isRecording() {
        return (Boolean) recording.getValue(this, properties[0]);
    }

    public final void setRecording(boolean value) {
        recording.setValue(this, properties[0], Boolean.valueOf(value));
    }

    public static final class RecordingProperty extends ObservableProperty<Boolean> {
        public final Object initialValue;

        public RecordingProperty(Object initialValue, Object recording) {
            super((Boolean) recording);
            this.initialValue = initialValue;
        }

        /**
         * Every listener hears each write of the flag, changed or not.
         */
        @Override
        protected void afterChange(KProperty<?> property, Boolean oldValue, Boolean newValue) {
            // Listeners run on the thread that called setRecording, in registration order, and
            // receive only the new value.
            for (RecordingListener listener : listeners) {
                listener.onRecordingChanged(newValue);
            }
        }
    }
}
