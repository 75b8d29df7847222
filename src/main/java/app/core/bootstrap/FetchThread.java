/*
 * Thread that runs PageFetcher.fetchText on one URL, discarding the result and any exception.
 */
package app.core.bootstrap;

final class FetchThread extends Thread{
    private String url;

    FetchThread(String url)
    {
        this.url = url;
    }

    public final void run() {
        try {
            PageFetcher.fetchText(this.url);
        } catch (Exception e) {
            ;
        }

    }
}
