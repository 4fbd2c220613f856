// Stand-in for Cloud Firestore's DocumentSnapshot: no registry here serves it. a() = exists, d() = the fields.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> fields;

    DocumentSnapshot(Map<String, Object> fields) {
        this.fields = fields;
    }

    public boolean a() {
        return fields != null;
    }

    public Map<String, Object> d() {
        return fields;
    }
}
