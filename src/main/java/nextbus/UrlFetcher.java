/*
 * Opens a raw input stream for a URL, which the caller must close. The default URLConnection path
 * allows 5 seconds to connect and 20 seconds between reads. The Apache path sets no timeouts here,
 * asks for gzip or deflate encoding and returns the entity content.
 */
package nextbus;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import lombok.SneakyThrows;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class UrlFetcher {

    // When false, requests go through the Apache HTTP client instead.
    public static boolean useUrlConnection = true;

    /**
     * SneakyThrows lets IOException escape undeclared; the callers in NextBusFeed catch it as
     * Exception.
     */
    @SneakyThrows
    protected static InputStream openStream(String url) {
        InputStream is = null;
        if (useUrlConnection) {
            URL u = new URL(url);
            URLConnection conn = u.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(20000);
            is = conn.getInputStream();
        } else {
            DefaultHttpClient client = new DefaultHttpClient();
            HttpGet request = new HttpGet(url);
            request.setHeader("Accept-Encoding", "gzip, deflate");
            HttpResponse response = client.execute(request);
            is = response.getEntity().getContent();
        }

        return is;
    }


}
