package com.lanvedor;

/**
 * Counts of the chat traffic since the app started: messages received and their bytes.
 */
public class Statistics {
    public static volatile Statistics instance;

    public long messagesReceived;
    public long bytesReceived;

    public static Statistics getInstance() {
        if (instance == null) {
            synchronized (Statistics.class) {
                if (instance == null) {
                    instance = new Statistics();
                }
            }
        }
        return instance;
    }

    public synchronized void addReceived(int bytes) {
        messagesReceived++;
        bytesReceived += bytes;
    }
}
