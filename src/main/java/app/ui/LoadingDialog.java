package app.ui;

/**
 * A screen's progress and message dialogs, as handed to the helpers that run work for it.
 */
public interface LoadingDialog {
    void showProgress(int titleId, int messageId);

    void hideProgress();

    void showMessageDialog(int messageId);
}
