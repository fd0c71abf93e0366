// Stand-in for com.google.firebase.firestore.DocumentSnapshot (Cloud Firestore, not served): a
// stored document; the object that was added is the document's data.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Object data;

    DocumentSnapshot(String id, Object data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    /** A field of the data: a map entry, or the value of the object's getter. */
    public Object get(String field) {
        if (data instanceof Map) {
            return ((Map<?, ?>) data).get(field);
        }
        try {
            String getter = "get" + Character.toUpperCase(field.charAt(0)) + field.substring(1);
            return data.getClass().getMethod(getter).invoke(data);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public <T> T toObject(Class<T> valueType) {
        return valueType.cast(data);
    }
}
