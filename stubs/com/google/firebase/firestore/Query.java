// Part of the in-memory Firestore stand-in (see FirebaseFirestore): equality filters, one ordered
// field (ties ordered by document id in the same direction), cursors on a document's values and a
// limit, each call returning a new query.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    final List<QueryDocumentSnapshot> documents;
    private Map<String, Object> equalTo = new HashMap<>();
    private String orderBy;
    private Direction direction = Direction.ASCENDING;
    private long limit = Long.MAX_VALUE;
    private DocumentSnapshot startAfter;
    private DocumentSnapshot endBefore;

    Query(List<QueryDocumentSnapshot> documents) {
        this.documents = documents;
    }

    private Query(Query query) {
        documents = query.documents;
        equalTo = new HashMap<>(query.equalTo);
        orderBy = query.orderBy;
        direction = query.direction;
        limit = query.limit;
        startAfter = query.startAfter;
        endBefore = query.endBefore;
    }

    public Query whereEqualTo(String field, Object value) {
        Query query = new Query(this);
        query.equalTo.put(field, value);
        return query;
    }

    public Query orderBy(String field, Direction direction) {
        Query query = new Query(this);
        query.orderBy = field;
        query.direction = direction;
        return query;
    }

    /**
     * Any limit is kept as given in this stub, while Firestore throws for a limit that is not
     * positive; here zero gives no documents.
     */
    public Query limit(long limit) {
        Query query = new Query(this);
        query.limit = limit;
        return query;
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        Query query = new Query(this);
        query.startAfter = snapshot;
        return query;
    }

    public Query endBefore(DocumentSnapshot snapshot) {
        Query query = new Query(this);
        query.endBefore = snapshot;
        return query;
    }

    public Task<QuerySnapshot> get() {
        return get(Source.DEFAULT);
    }

    public Task<QuerySnapshot> get(Source source) {
        List<QueryDocumentSnapshot> found = new ArrayList<>();
        synchronized (documents) {
            for (QueryDocumentSnapshot document : documents) {
                if (matches(document)) {
                    found.add(document);
                }
            }
        }
        Collections.sort(found, this::compare);
        // The task is already complete when returned in this stub, while Firestore completes it
        // later, after the read.
        return Tasks.forResult(new QuerySnapshot(found.subList(0, (int) Math.min(limit, found.size()))));
    }

    private boolean matches(DocumentSnapshot document) {
        for (Map.Entry<String, Object> filter : equalTo.entrySet()) {
            if (!document.data.containsKey(filter.getKey())
                    || !Objects.equals(filter.getValue(), document.data.get(filter.getKey()))) {
                return false;
            }
        }
        return (orderBy == null || document.data.containsKey(orderBy))
                && (startAfter == null || compare(document, startAfter) > 0)
                && (endBefore == null || compare(document, endBefore) < 0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private int compare(DocumentSnapshot a, DocumentSnapshot b) {
        int order = 0;
        if (orderBy != null) {
            Object x = a.data.get(orderBy);
            Object y = b.data.get(orderBy);
            // Values of different types are cast and compared directly in this stub, which throws,
            // while Firestore orders mixed types by a fixed type order.
            order = x instanceof Number && y instanceof Number
                    ? Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue())
                    : ((Comparable) x).compareTo(y);
        }
        if (order == 0) {
            order = a.getId().compareTo(b.getId());
        }
        return direction == Direction.DESCENDING ? -order : order;
    }
}
