// Part of the in-memory Firestore stand-in (see FirebaseFirestore): where a get reads from; there
// is only memory.
package com.google.firebase.firestore;

public enum Source { DEFAULT }
