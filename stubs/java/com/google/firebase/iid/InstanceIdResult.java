// Stand-in for Firebase Instance ID (InstanceIdResult), written from the app's calls.
package com.google.firebase.iid;

/** The result of FirebaseInstanceId.getInstanceId(): the token the app uploads. */
public class InstanceIdResult {
    private final String token;

    public InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
