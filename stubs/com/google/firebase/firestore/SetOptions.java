// Stand-in for Cloud Firestore's SetOptions: no registry here serves it. merge() is the only option the code uses.
package com.google.firebase.firestore;

public class SetOptions {
    public static SetOptions merge() {
        return new SetOptions();
    }
}
