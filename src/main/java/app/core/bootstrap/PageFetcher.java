/*
 * Performs a blocking HTTP GET and returns roughly the first kilobyte of the body, decoded as
 * UTF-8, in a Result. Error statuses and I/O failures give an empty Result instead of an
 * exception. The stream is closed in finally on every path that opened it.
 */
package app.core.bootstrap;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

import app.util.result.Result;

final class PageFetcher {

    // Reads in 256-char chunks and stops once at least 1024 chars were read.
    private static String readStream(InputStream stream) throws IOException {
        char[] buffer = new char[256];
        int total = 0;
        StringBuilder builder = new StringBuilder();
        Reader reader = new InputStreamReader(stream, "UTF-8");

        int read;
        // The loop ends when read returns -1 at end of stream.
        while((read = reader.read(buffer, 0, 256)) > 0) {
            total += read;
            builder.append(buffer, 0, read);
            // The cap is tested after appending, so it can overshoot by up to 255 chars. For
            // example, reads of 200, 256, 256, 256 and 256 stop at 1224 chars.
            if(total >= 1024) {
                break;
            }
        }

        return builder.toString();
    }

    static Result<String> fetchText(String url) {
        InputStream stream = null;

        Result result;
        try {
            HttpURLConnection connection = (HttpURLConnection)(new URL(url)).openConnection();
            connection.setUseCaches(false);
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.connect();
            // For statuses of 400 or above, the body is never read, and stream stays null for the
            // finally block.
            if(connection.getResponseCode() >= 400) {
                result = Result.empty();
                return result;
            }

            stream = connection.getInputStream();
            result = Result.success(readStream(stream));
            return result;
        } catch (IOException e) {
            result = Result.empty();
        } finally {
            if(stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                    ;
                }
            }

        }

        return result;
    }
}
