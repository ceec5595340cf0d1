package com.lanvedor.gdrive;

/**
 * The account picked in the Drive settings' account dialog, not yet checked with Drive; null
 * while none is picked.
 */
public class AccountPicker {
    public String selectedAccount;

    public String getSelectedAccount() {
        return this.selectedAccount;
    }
}
