// Stand-in for Firebase Instance ID (the push-token service is not here): the token is made on the device,
// a random UUID kept for the life of the process; no network.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * Never null here; the real getToken may give null.
     */
    public String getToken() {
        return token;
    }
}
