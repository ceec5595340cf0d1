package app.net;

import java.net.HttpURLConnection;

/**
 * The answer to one media request: its headers and the length of its body.
 */
public class HttpResponse {
    public final HttpURLConnection connection;

    public HttpResponse(HttpURLConnection connection) {
        this.connection = connection;
    }

    public String getHeader(String name) {
        return this.connection.getHeaderField(name);
    }

    public long getContentLength() {
        return this.connection.getContentLengthLong();
    }
}
