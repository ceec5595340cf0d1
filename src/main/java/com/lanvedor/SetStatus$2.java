package com.lanvedor;

/**
 * The about screen as its edit button reaches it.
 */
public class SetStatus$2 {
    public final SetStatus this$0;

    public SetStatus$2(SetStatus setStatus) {
        this.this$0 = setStatus;
    }
}
