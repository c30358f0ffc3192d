// Part of the in-memory Firestore stand-in (see FirebaseFirestore): a collection is the query of
// all its documents, and add stores a new document under a new id.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public class CollectionReference extends Query {

    CollectionReference() {
        super(new ArrayList<>());
    }

    public Task<DocumentSnapshot> add(Map<String, Object> data) {
        QueryDocumentSnapshot document = new QueryDocumentSnapshot(UUID.randomUUID().toString(), data);
        synchronized (documents) {
            documents.add(document);
        }
        return Tasks.forResult(document);
    }
}
