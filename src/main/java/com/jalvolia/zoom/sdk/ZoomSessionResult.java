/*
 * Parcelable session outcome that holds a status, face metrics, a session id and a count of
 * sessions performed. Status and metrics are set at construction, while the id and count are set
 * afterwards through the package-private setters. writeToParcel and the private Parcel constructor
 * must keep the same field order, since CREATOR rebuilds instances through that constructor.
 */
package com.jalvolia.zoom.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public final class ZoomSessionResult implements Parcelable {
    public static final Parcelable.Creator<ZoomSessionResult> CREATOR = new Parcelable.Creator<ZoomSessionResult>() {
        @Override
        public final ZoomSessionResult createFromParcel(Parcel parcel) {
            return new ZoomSessionResult(parcel);
        }

        @Override
        public final ZoomSessionResult[] newArray(int size) {
            return new ZoomSessionResult[size];
        }
    };
    /**
     * Stored as a primitive, so it reads 0 until set, and the getter boxes it.
     */
    private int countOfZoomSessionsPerformed;
    private ZoomFaceBiometricMetrics faceMetrics;
    private String sessionId;
    private ZoomSessionStatus status;

    ZoomSessionResult(ZoomSessionStatus status, ZoomFaceBiometricMetrics faceMetrics) {
        this.status = status;
        this.faceMetrics = faceMetrics;
    }

    private ZoomSessionResult(Parcel in) {
        // Status travels as its enum name, and a name not in ZoomSessionStatus makes valueOf throw
        // IllegalArgumentException.
        this.status = ZoomSessionStatus.valueOf(in.readString());
        this.faceMetrics = in.readParcelable(ZoomFaceBiometricMetrics.class.getClassLoader());
        this.countOfZoomSessionsPerformed = in.readInt();
        this.sessionId = in.readString();
    }

    public final Integer getCountOfZoomSessionsPerformed() {
        return countOfZoomSessionsPerformed;
    }

    public final ZoomFaceBiometricMetrics getFaceMetrics() {
        return faceMetrics;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final ZoomSessionStatus getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // status must be non-null, since calling name() on null throws.
        dest.writeString(status.name());
        dest.writeParcelable(faceMetrics, 0);
        dest.writeInt(countOfZoomSessionsPerformed);
        dest.writeString(sessionId);
    }

    final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    final void setCountOfZoomSessionsPerformed(Integer count) {
        // A null count throws NullPointerException when unboxed.
        countOfZoomSessionsPerformed = count.intValue();
    }
}
