/*
 * Runnable that hands one payload to SessionManager.sendRequest with a ReportCallback for that
 * same payload, so a failed send is cached and a successful one pulls the next cached report.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.graphics.Typeface;

final class ReportTask implements Runnable {
    static Typeface primaryTypeface;
    static Typeface secondaryTypeface;
    static Typeface accentTypeface;
    private Context context;
    private Payload payload;
    private boolean fromCache;

    ReportTask(Context context, Payload payload, boolean fromCache) {
        this.context = context;
        this.payload = payload;
        this.fromCache = fromCache;
    }

    @Override
    public final void run() {
        SessionManager sessionManager = SessionManager.getInstance(this.context);
        Payload report = this.payload;
        sessionManager.sendRequest(report, this.fromCache, new DiagnosticReporter.ReportCallback(this.context, report));
    }
}
