// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// the recognizers of one scan and its settings.
package com.microblink.entities.recognizers;

import android.content.Intent;

public class RecognizerBundle {
    private final Recognizer<?>[] recognizers;
    private int numMsBeforeTimeout;

    public RecognizerBundle(Recognizer<?>... recognizers) {
        this.recognizers = recognizers;
    }

    public Recognizer[] getRecognizers() {
        return recognizers;
    }

    public int getNumMsBeforeTimeout() {
        return numMsBeforeTimeout;
    }

    public void setNumMsBeforeTimeout(int numMsBeforeTimeout) {
        this.numMsBeforeTimeout = numMsBeforeTimeout;
    }

    public void saveToIntent(Intent intent) {
        // Only the recognizer count goes into the intent, while BlinkID's saveToIntent stores the
        // bundle itself.
        intent.putExtra("com.microblink.recognizers.count", recognizers.length);
    }
}
