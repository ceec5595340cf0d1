package app.velrevo;

import app.ui.AppGlobals;

/**
 * The contacts' side of the app that the receiver and the status screens share: its main thread
 * (the app's handler on the main looper), where their results are handed back.
 */
public class ContactStore {
    public static final AppGlobals mainThread = AppGlobals.getInstance();
}
