/*
 * Holds two small value types for licensing. LicenseInfo takes a fixed snapshot of product,
 * licence, user and device details and renders them as labelled lines. ResponseStatus wraps a
 * numeric status code and reports whether it means creation.
 */
package com.microblink.secured;

import android.os.Build;

import java.util.Locale;

final class LicenseData {

    static final class LicenseInfo {
        final String platform;
        final String osVersion;
        final String productName;
        final String version;
        final String licensee;
        final String licenceId;
        final String userId;
        final String deviceName;
        final long scanCount;
        final String packageName;

        /**
         * Platform, OS version and device name come from the running device, not from the
         * arguments. Product name and version are read from the given license, so it must not be
         * null.
         */
        LicenseInfo(final ProductLicense producedLicense,
                    final String userId,
                    final long scanCount, String licensee, String licenceId, String packageName) {
            platform = "ANDROID";
            osVersion = Build.VERSION.RELEASE;
            productName = producedLicense.getProduct().name();
            version = producedLicense.getVersion();
            this.userId = userId;
            this.scanCount = scanCount;
            this.licensee = licensee;
            this.licenceId = licenceId;
            this.packageName = packageName;

            // Null build strings become empty, and the rest are upper-cased with Locale.US so the
            // result does not depend on the device locale; for example, "maker" and "pro" give
            // "MAKER - PRO".
            String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase(Locale.US);
            String model = Build.MODEL == null ? "" : Build.MODEL.toUpperCase(Locale.US);
            this.deviceName = manufacturer + " - " + model;
        }

        @Override
        public final String toString() {
            // Each field goes on its own "Label: value" line ending in a newline, and null strings
            // print as "null".
            return "Product: " + this.productName
                    + "\n"
                    + "Version: " + this.version
                    + "\n"
                    + "Licensee: " + this.licensee
                    + "\n"
                    + "Licence Id: " + this.licenceId
                    + "\n"
                    + "Platform: " + this.platform
                    + "\n"
                    + "OS version: " + this.osVersion
                    + "\n"
                    + "Device: " + this.deviceName
                    + "\n"
                    + "UserId: " + this.userId
                    + "\n"
                    + "Scans: " + this.scanCount
                    + "\n"
                    + "PackageName: " + this.packageName
                    + "\n";
        }
    }

    static final class ResponseStatus {
        private final int statusCode;

        ResponseStatus(final int statusCode) {
            this.statusCode = statusCode;
        }

        final boolean isCreated() {
            // Only 201, the HTTP Created code, counts; any other code, including 200, gives false.
            return statusCode == 201;
        }
    }
}
