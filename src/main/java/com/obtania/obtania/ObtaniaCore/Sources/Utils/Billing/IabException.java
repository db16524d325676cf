/*
 * Checked exception that carries an IabResult. Every constructor chains into the (IabResult,
 * Exception) one, so the exception message is always the result's message and the result stays
 * available through getResult.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils.Billing;

public class IabException extends Exception {
    IabResult mResult;

    public IabException(IabResult r) {
        this(r, null);
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        this.mResult = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /** Returns the IAB result (error) that this exception signals. */
    public IabResult getResult() { return this.mResult; }
}
