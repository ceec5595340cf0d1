package com.lanvedor;

/**
 * The app's usage statistics: the messages and the media data received, counted by the receivers
 * and downloaders that hold it.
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

    /**
     * One received message of this many bytes.
     */
    public synchronized void addReceived(int bytes) {
        messagesReceived++;
        bytesReceived += bytes;
    }
}
