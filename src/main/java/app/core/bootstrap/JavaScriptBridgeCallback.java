/*
 * Handles each value a script evaluation returns to an AdScanner. The string "true" marks the ad
 * found (once) and signals presence on every call. A null, "null" or "false" counts as a failed
 * attempt. Other strings are only logged.
 */
package app.core.bootstrap;

import android.webkit.ValueCallback;

final class JavaScriptBridgeCallback implements ValueCallback {
    private AdScanner scanner;

    JavaScriptBridgeCallback(AdScanner scanner)
    {
        this.scanner = scanner;
    }

    public final void onReceiveValue(Object value) {
        String result = (String)value;
        if(result != null && !result.equalsIgnoreCase("null") && !result.equalsIgnoreCase("false")) {
            if(result.equalsIgnoreCase("true")) {
                if(!this.scanner.found) {
                    AdScanner.markAdFound(this.scanner);
                    Log2.log(3, "JavaScriptBridge", this.scanner, "Javascript has found ad");
                    this.scanner.onAdFound();
                }

                AdScanner.onAdPresent(this.scanner);
            } else {
                Log2.log(3, "JavaScriptBridge", this.scanner, "Received unusual value from Javascript:" + result);
            }
        } else {
            Log2.log(3, "JavaScriptBridge", this.scanner, "Received value is:" + (result != null?"(String)" + result:"null"));
            // This is checked before the increment below, so giveUp runs whenever attempts is
            // already 150 or more.
            if(this.scanner.attempts >= 150) {
                Log2.log(3, "JavaScriptBridge", this.scanner, "Giving up on finding ad");
                this.scanner.giveUp();
            }

            ++this.scanner.attempts;
            // Only a literal "false", not null or "null", marks the bridge connected, and only on
            // the first such value.
            if(result != null && result.equalsIgnoreCase("false") && !this.scanner.connected) {
                AdScanner.markBridgeConnected(this.scanner);
                Log2.log(3, "JavaScriptBridge", this.scanner, "Bridge connection established");
            }
        }

    }
}
