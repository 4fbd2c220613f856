// Stand-in for Firebase's Timestamp: no registry here serves it..
package com.google.firebase;

public class Timestamp {
    private final long seconds;

    /**
     * Real constructor also takes nanoseconds.
     */
    public Timestamp(long seconds) {
        this.seconds = seconds;
    }

    public static Timestamp now() {
        return new Timestamp(System.currentTimeMillis() / 1000);
    }

    public long getSeconds() {
        return seconds;
    }
}
