// Stand-in for Cloud Firestore: no registry here serves it. An in-memory store shared by the process:
// documents maps "collection/document" to the document's fields.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {
    public static final Map<String, Map<String, Object>> documents = new HashMap<>();
    private static final FirebaseFirestore instance = new FirebaseFirestore();

    public static void setLoggingEnabled(boolean enabled) {
    }

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    /**
     * Settings are ignored; storage is only in memory.
     */
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
