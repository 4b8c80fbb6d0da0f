// Stand-in for the NetEase NIM SDK (AVChat), written from the app's calls.
package com.netease.nimlib.sdk.avchat.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** A typed set of engine parameters. */
public class AVChatParameters {

    /** Whether local video frames pass through the frame filter. */
    public static final Key<Boolean> KEY_VIDEO_FRAME_FILTER = new Key<>("video_frame_filter", Boolean.class);

    private final Map<Key<?>, Object> values = new LinkedHashMap<>();

    /** Sets {@code key} to {@code value}; a null value removes the key. */
    public <T> AVChatParameters set(Key<T> key, T value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, key.type.cast(value));
        }
        return this;
    }

    /** The value of {@code key}, or null when it is not set. */
    public <T> T get(Key<T> key) {
        return key.type.cast(values.get(key));
    }

    /** Copies every value of {@code other} into this set, replacing values of the same keys. */
    public void putAll(AVChatParameters other) {
        values.putAll(other.values);
    }

    @Override
    public String toString() {
        return values.toString();
    }

    /** Name and value type of one parameter. */
    public static final class Key<T> {
        private final String name;
        private final Class<T> type;

        public Key(String name, Class<T> type) {
            this.name = name;
            this.type = type;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
