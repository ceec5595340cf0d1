/*
 * Maps an integer state to a connectivity label: 1 is available, 3 is unavailable, and every other
 * value reports waiting for a timeout.
 */
package app.ui;

public class ConnectivityState {
    public static final ConnectivityState DEFAULT = new ConnectivityState();
    /**
     * New instances, including DEFAULT, start at 3, so they report unavailable until state is set
     * to another value.
     */
    public int state = 3;

    public boolean isAvailable() {
        return this.state == 1;
    }

    public boolean isUnavailable() {
        return this.state == 3;
    }

    @Override
    public String toString() {
        if (this.state == 1) {
            return "available";
        }
        if (this.state == 3) {
            return "un-available";
        }
        return "available-waiting-timeout";
    }
}
