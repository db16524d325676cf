/*
 * Carries the outcome of one ID scan (status, ID type and metrics) as a Parcelable so it can
 * travel inside an Intent or Bundle. writeToParcel and the private Parcel constructor form a
 * matched pair that must write and read the three fields in the same order.
 */
package com.jalvolia.zoom.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/*
ZoomIDScanResult includes the ID scan status, the type of ID scanned, and the scan metrics.
*/
public class ZoomIDScanResult implements Parcelable {

    /**
     * Rebuilds results through the private Parcel constructor; newArray gives a correctly typed
     * array.
     */
    public static final Parcelable.Creator<ZoomIDScanResult> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new ZoomIDScanResult(parcel);
        }

        @Override
        public final Object[] newArray(int size) {
            return new ZoomIDScanResult[size];
        }
    };
    private ZoomIDScanStatus scanStatus;
    private ZoomIDType idType;
    private ZoomIDScanMetrics idScanMetrics;

    public ZoomIDScanMetrics getIDScanMetrics() {
        return this.idScanMetrics;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order (status, type, metrics) must match the reading constructor, or fields would be
        // read back as the wrong types.
        parcel.writeSerializable(this.scanStatus);
        parcel.writeSerializable(this.idType);
        parcel.writeParcelable(this.idScanMetrics, 0);
    }

    private ZoomIDScanResult(Parcel parcel) {
        this.scanStatus = (ZoomIDScanStatus) parcel.readSerializable();
        this.idType = (ZoomIDType) parcel.readSerializable();
        // The metrics class's own loader is passed so the nested Parcelable can be found while
        // unparcelling.
        this.idScanMetrics = (ZoomIDScanMetrics) parcel.readParcelable(ZoomIDScanMetrics.class.getClassLoader());
    }

    /**
     * Package-private, so only code in this package creates results.
     */
    ZoomIDScanResult(ZoomIDScanStatus scanStatus, ZoomIDType idType, ZoomIDScanMetrics idScanMetrics) {
        this.scanStatus = scanStatus;
        this.idType = idType;
        this.idScanMetrics = idScanMetrics;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
