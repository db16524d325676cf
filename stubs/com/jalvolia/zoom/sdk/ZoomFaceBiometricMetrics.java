// Stand-in for the Zoom (FaceTec) SDK's public API (com.jalvolia.zoom.sdk, not in the tree and not served; a native SDK):
// what a face scan yields, handed to the app inside ZoomSessionResult (a Parcelable): the encrypted face map and the
// audit-trail images (compressed JPEG bytes, given to the app as Base64). The in-tree session task fills it.
package com.jalvolia.zoom.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.ArrayList;

public final class ZoomFaceBiometricMetrics implements Parcelable {
    public static final Parcelable.Creator<ZoomFaceBiometricMetrics> CREATOR = new Parcelable.Creator<ZoomFaceBiometricMetrics>() {
        @Override
        public ZoomFaceBiometricMetrics createFromParcel(Parcel parcel) {
            return new ZoomFaceBiometricMetrics(parcel);
        }

        @Override
        public ZoomFaceBiometricMetrics[] newArray(int size) {
            return new ZoomFaceBiometricMetrics[size];
        }
    };

    private byte[] faceMap;
    private ArrayList<String> auditTrailCompressedBase64 = new ArrayList<>();
    // Kept in the session process only (not parcelled).
    private byte[][] auditFrames = new byte[0][];
    private ArrayList<PixelBuffer> auditPixelBuffers = new ArrayList<>();
    private ArrayList<ArrayList<PixelBuffer>> auditSequences = new ArrayList<>();
    private ArrayList<PixelBuffer> extraImages = new ArrayList<>();

    ZoomFaceBiometricMetrics() {
    }

    private ZoomFaceBiometricMetrics(Parcel in) {
        faceMap = in.createByteArray();
        auditTrailCompressedBase64 = in.createStringArrayList();
    }

    public byte[] getFaceMap() {
        return faceMap;
    }

    public ArrayList<String> getAuditTrailCompressedBase64() {
        return auditTrailCompressedBase64;
    }

    void setFaceMap(byte[] faceMap) {
        this.faceMap = faceMap;
    }

    void setAuditImages(byte[][] images) {
        ArrayList<String> encoded = new ArrayList<>();
        if (images != null) {
            for (byte[] image : images) {
                if (image != null) encoded.add(Base64.encodeToString(image, Base64.NO_WRAP));
            }
        }
        auditTrailCompressedBase64 = encoded;
    }

    void setAuditFrames(byte[][] frames) {
        auditFrames = frames;
    }

    void setAuditPixelBuffers(ArrayList<PixelBuffer> pixelBuffers) {
        auditPixelBuffers = pixelBuffers;
    }

    void setAuditSequences(ArrayList<ArrayList<PixelBuffer>> sequences) {
        auditSequences = sequences;
    }

    void setExtraImages(ArrayList<PixelBuffer> images) {
        extraImages = images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(faceMap);
        dest.writeStringList(auditTrailCompressedBase64);
    }
}
