package com.lanvedor;

/**
 * The about screen as its edit button reaches it.
 */
public class SetStatusEditCallback {
    public final SetStatus activity;

    public SetStatusEditCallback(SetStatus setStatus) {
        this.activity = setStatus;
    }
}
