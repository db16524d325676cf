/*
 * Carries the results of an ID scan between components as a Parcelable: captured front and back
 * frames, their JPEG and Base64 encodings, raw bytes and a label. Setting a frame list also
 * re-encodes it, so after each setter call the string list matches the frames just set.
 * Serialization writes six values through ParcelObjectRegistry, and the private constructor reads
 * them back in the same order.
 */
package com.jalvolia.zoom.sdk;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Contains the captured front and back images and related data of an ID scan session
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ZoomIDScanMetrics implements Parcelable {


    // Raw Creator so it can call the package constructor taking an unused byte, which forwards to
    // the private Parcel constructor.
    public static final Creator<ZoomIDScanMetrics> CREATOR = new Creator() {
        @Override
        public final ZoomIDScanMetrics createFromParcel(Parcel parcel) {
            return new ZoomIDScanMetrics(parcel, (byte) 0);
        }

        @Override
        public final ZoomIDScanMetrics[] newArray(int n) {
            return new ZoomIDScanMetrics[n];
        }
    };

    private ArrayList<PixelBuffer> frontFrames;

    // Starts empty rather than null so it has a value before any front frames are set.
    private ArrayList<String> frontImageData = new ArrayList<>();

    private ArrayList<PixelBuffer> backFrames;

    private ArrayList<String> backImageData = new ArrayList<>();

    private byte[] rawData;

    private String label;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        // The write order here must match the read order in ZoomIDScanMetrics(Parcel); swapping
        // two lines would make the casts there receive the wrong value.
        ParcelObjectRegistry.writeObject(this.frontFrames, parcel);
        ParcelObjectRegistry.writeObject(this.frontImageData, parcel);
        ParcelObjectRegistry.writeObject(this.backFrames, parcel);
        ParcelObjectRegistry.writeObject(this.backImageData, parcel);
        ParcelObjectRegistry.writeObject(this.rawData, parcel);
        ParcelObjectRegistry.writeObject(this.label, parcel);
    }

    final void setLabel(String s) {
        this.label = s;
    }

    // Converts each stored frame to a new Bitmap on every call; null frames give an empty list.
    public final ArrayList<Bitmap> getFrontImages() {
        ArrayList<Bitmap> list = new ArrayList<>();
        if (this.frontFrames != null) {
            for(int i = 0; i < this.frontFrames.size(); ++i) {
                list.add(this.frontFrames.get(i).toBitmap());
            }
        }

        return list;
    }

    final void setFrontFrames(ArrayList<PixelBuffer> frames) {
        this.frontFrames = frames;
        // Encoding runs at once, so each setFrontFrames call pays one bitmap conversion and one
        // JPEG compression per frame.
        this.frontImageData = encodeImages(this.getFrontImages());
    }

    final ArrayList<PixelBuffer> getFrontFrames() {
        return this.frontFrames;
    }

    public final ArrayList<Bitmap> getBackImages() {
        ArrayList<Bitmap> list = new ArrayList<>();
        if (this.backFrames != null) {
            for(int i = 0; i < this.backFrames.size(); ++i) {
                list.add(this.backFrames.get(i).toBitmap());
            }
        }

        return list;
    }

    final void setBackFrames(ArrayList<PixelBuffer> frames) {
        this.backFrames = frames;
        this.backImageData = encodeImages(this.getBackImages());
    }

    final ArrayList<PixelBuffer> getBackFrames() {
        return this.backFrames;
    }

    private static ArrayList<String> encodeImages(ArrayList<Bitmap> images) {
        ArrayList<String> list = new ArrayList<>();
        if (images != null) {
            for(int i = 0; i < images.size(); ++i) {
                ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
                // Quality 90 JPEG, then Base64 flag 2, which is Base64.NO_WRAP, so each string is
                // a single line with no newlines.
                images.get(i).compress(Bitmap.CompressFormat.JPEG, 90, outSteam);
                byte[] byteArray = outSteam.toByteArray();
                list.add(Base64.encodeToString(byteArray, 2));
            }
        }

        return list;
    }

    final void setRawData(byte[] raw) {
        this.rawData = raw;
    }

    private ZoomIDScanMetrics(Parcel in) {
        ArrayList object = (ArrayList) ParcelObjectRegistry.readObject(in);
        this.frontFrames = object;
        this.frontImageData = (ArrayList) ParcelObjectRegistry.readObject(in);
        this.backFrames = (ArrayList) ParcelObjectRegistry.readObject(in);
        this.backImageData = (ArrayList) ParcelObjectRegistry.readObject(in);
        this.rawData = (byte[]) ParcelObjectRegistry.readObject(in);
        this.label = (String) ParcelObjectRegistry.readObject(in);
    }

    ZoomIDScanMetrics(Parcel parcel, byte b) {
        this(parcel);
    }

    // Leaves frames, raw data and label null until the package setters fill them in.
    ZoomIDScanMetrics() {
    }
}
