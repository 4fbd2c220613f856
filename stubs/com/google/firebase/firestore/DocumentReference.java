// Stand-in for Cloud Firestore's DocumentReference: no registry here serves it. set merges field by field
// (nested maps too); ints are kept as Long, FieldValue.serverTimestamp() as the current Timestamp.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;

import java.util.HashMap;
import java.util.Map;

/**
 * set ignores its options and always merges, while Firestore's merge-less set replaces the
 * document; get and set complete at once instead of reaching the server.
 */
public class DocumentReference {
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public Task<Void> set(Map<String, Object> data, SetOptions options) {
        merge(FirebaseFirestore.documents.computeIfAbsent(path, p -> new HashMap<>()), data);
        return Task.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        Map<String, Object> fields = FirebaseFirestore.documents.get(path);
        return Task.forResult(new DocumentSnapshot(fields == null ? null : copy(fields)));
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> into, Map<String, ?> data) {
        for (Map.Entry<String, ?> e : data.entrySet()) {
            Object value = e.getValue();
            if (value instanceof Map && into.get(e.getKey()) instanceof Map) {
                merge((Map<String, Object>) into.get(e.getKey()), (Map<String, ?>) value);
            } else if (value instanceof Map) {
                into.put(e.getKey(), copy((Map<String, ?>) value));
            } else if (value instanceof Integer) {
                into.put(e.getKey(), ((Integer) value).longValue());
            } else if (value instanceof FieldValue) {
                into.put(e.getKey(), Timestamp.now());
            } else {
                into.put(e.getKey(), value);
            }
        }
    }

    private static Map<String, Object> copy(Map<String, ?> fields) {
        Map<String, Object> result = new HashMap<>();
        merge(result, fields);
        return result;
    }
}
