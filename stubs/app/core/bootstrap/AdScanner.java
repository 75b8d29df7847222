package app.core.bootstrap;

/**
 * Stand-in for the ad-verification tracker SDK's ad scanner, which is not rebuilt: it keeps the
 * state the JavaScript bridge reads and sets, and acts on none of it.
 */
class AdScanner {
    boolean found;
    boolean connected;
    int attempts;

    static void markAdFound(AdScanner scanner) {
        scanner.found = true;
    }

    static void markBridgeConnected(AdScanner scanner) {
        scanner.connected = true;
    }

    static void onAdPresent(AdScanner scanner) {
    }

    void onAdFound() {
    }

    void giveUp() {
    }
}
