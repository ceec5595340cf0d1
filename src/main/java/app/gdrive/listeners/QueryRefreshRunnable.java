/*
 * Runnable that calls the static QueryParams.refresh on the held query parameters when run.
 */
package app.gdrive.listeners;

public final class QueryRefreshRunnable implements Runnable {
    private final QueryParams query;

    public QueryRefreshRunnable(QueryParams queryParams) {
        this.query = queryParams;
    }

    @Override
    public final void run() {
        QueryParams.refresh(this.query);
    }
}
