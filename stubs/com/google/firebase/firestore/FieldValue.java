// Stand-in for Cloud Firestore's FieldValue: no registry here serves it. serverTimestamp() is its sentinel.
package com.google.firebase.firestore;

public class FieldValue {
    private static final FieldValue SERVER_TIMESTAMP = new FieldValue();

    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }
}
