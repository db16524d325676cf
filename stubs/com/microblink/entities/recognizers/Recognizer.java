// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// a recognizer and its result. Nothing is ever recognized here: results stay empty.
package com.microblink.entities.recognizers;

public abstract class Recognizer<T extends Recognizer.Result> {
    public abstract T getResult();

    public boolean isExcludedFromPing() {
        return false;
    }

    public abstract static class Result {
        public enum State {
            Empty, Uncertain, Valid, StageValid
        }

        public State getResultState() {
            return State.Empty;
        }
    }
}
