// Stand-in for Cloud Firestore's FieldValue: no registry here serves it. b() is the server-timestamp sentinel.
package com.google.firebase.firestore;

public class FieldValue {
    private static final FieldValue SERVER_TIMESTAMP = new FieldValue();

    public static FieldValue b() {
        return SERVER_TIMESTAMP;
    }
}
