// Stand-in for pddstudio URLShortener com.pddstudio.urlshortener.URLShortener (called members only).
// No shortening service is reachable here, so shortUrl hands back the long URL itself: the plain work
// possible offline. The callbacks run at once on the caller's thread.
package com.pddstudio.urlshortener;

public class URLShortener {

    public interface LoadingCallback {

        void startedLoading();

        void finishedLoading(String response);
    }

    public static void shortUrl(String longUrl, LoadingCallback callback) {
        callback.startedLoading();
        callback.finishedLoading(longUrl);
    }
}
