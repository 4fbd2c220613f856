// Stand-in for Cloud Firestore's DocumentSnapshot: no registry here serves it..
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> fields;

    DocumentSnapshot(Map<String, Object> fields) {
        this.fields = fields;
    }

    public boolean exists() {
        return fields != null;
    }

    public Map<String, Object> getData() {
        return fields;
    }
}
