/*
 * Enum of five entry sources with an empty Kotlin companion object that holds no state or methods.
 */
package app.call;

import kotlin.jvm.internal.DefaultConstructorMarker;

@kotlin.Metadata
public enum EntrySource {
    FirstPay,
    Shop,
    PrivateAlbum,
    VideoCall,
    AudioCall;
    
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
