package app.util;

import java.util.ArrayList;

/** Finds the links of a text and hands them (null when there is none) to the callback. */
public class ExtractTask implements Runnable {
    public final String text;
    public final Receiver<ArrayList<String>> callback;

    public ExtractTask(String text, Receiver<ArrayList<String>> callback) {
        this.text = text;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.accept(LinkExtractor.extract(this.text));
    }
}
