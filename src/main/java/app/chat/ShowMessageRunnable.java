/*
 * Runnable that hides the loading dialog's progress and then shows a message dialog using one of
 * two string resources, chosen by the isSuccess flag given at construction.
 */
package app.chat;

import app.ui.LoadingDialog;

public final class ShowMessageRunnable implements Runnable {
    private final LoadingDialog dialog;
    private final boolean isSuccess;

    public ShowMessageRunnable(LoadingDialog dialog, boolean isSuccess) {
        this.dialog = dialog;
        this.isSuccess = isSuccess;
    }

    @Override
    public final void run() {
        LoadingDialog loadingDialog = this.dialog;
        boolean messageId = this.isSuccess;
        loadingDialog.hideProgress();
        int i;

        // True selects the first resource and false the second; no other outcome exists.
        if (messageId) {
            i = 2131821438;
        } else {
            i = 2131821435;
        }

        loadingDialog.showMessageDialog(i);
    }
}
