// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// the generic two-sided ID recognizer. Nothing is recognized here: its result stays empty.
package com.microblink.entities.recognizers.blinkid.generic;

import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.blinkid.CombinedRecognizer;
import com.microblink.entities.recognizers.blinkid.CombinedResult;
import com.microblink.entities.recognizers.blinkid.DataMatchResult;

public class BlinkIdCombinedRecognizer extends Recognizer<BlinkIdCombinedRecognizer.Result> implements CombinedRecognizer {
    private final Result result = new Result();

    @Override
    public Result getResult() {
        return result;
    }

    @Override
    public CombinedResult getCombinedResult() {
        return result;
    }

    public static class Result extends Recognizer.Result implements CombinedResult {
        @Override
        public DataMatchResult getDocumentDataMatch() {
            // Always NotPerformed here, while BlinkID reports whether the scanned sides matched.
            return DataMatchResult.NotPerformed;
        }
    }
}
