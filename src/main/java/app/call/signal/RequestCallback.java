package app.call.signal;

import java.util.Map;

/**
 * Told the outcome of a request about several jids: those it was done for (with their new
 * type) and those it failed for (with the error code).
 */
public interface RequestCallback {
    void onResult(Map done, Map failed);
}
