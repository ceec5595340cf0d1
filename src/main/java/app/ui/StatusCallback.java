/*
 * Callback with two hooks, one for a status change and one for a status refresh.
 */
package app.ui;

public interface StatusCallback {
    void onStatusChanged();
    void onStatusRefresh();
}
