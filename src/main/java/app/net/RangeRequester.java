package app.net;

import app.request.RequestOptions;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the media server for a byte range of a file.
 */
public class RangeRequester {
    /**
     * @param end the last byte wanted, or -1 for up to the end of the file.
     * @throws IOException when the server does not answer with the range.
     */
    public HttpResponse request(URL url, long start, long end, RequestOptions options) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (options != null) {
            connection.setConnectTimeout(options.connectTimeoutMs);
            connection.setReadTimeout(options.readTimeoutMs);
        }
        connection.setRequestProperty("Range", "bytes=" + start + "-" + (end >= 0 ? Long.toString(end) : ""));
        int code = connection.getResponseCode();
        // A server may answer a range that starts at 0 and covers the file with the whole file.
        if (code != HttpURLConnection.HTTP_PARTIAL && !(code == HttpURLConnection.HTTP_OK && start == 0)) {
            connection.disconnect();
            throw new IOException("media server answered " + code + " for bytes " + start + "-" + end + " of " + url);
        }
        return new HttpResponse(connection);
    }
}
