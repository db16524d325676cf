// Stand-in for the Localytics SDK (com.localytics.android:library, not served; only PlayServicesUtils is in the tree):
// the manifest checks of its background services.
package com.localytics.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

final class ManifestUtil {
    static void enableClassInManifest(Context context, Class<?> type) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, type),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    static boolean isServiceInManifest(Context context, String name) {
        for (ServiceInfo service : services(context)) if (service.name.equals(name)) return true;
        return false;
    }

    static boolean isServiceSubclassedInManifest(Context context, String name) {
        for (ServiceInfo service : services(context)) {
            try {
                for (Class<?> c = Class.forName(service.name); c != null; c = c.getSuperclass()) {
                    if (c.getName().equals(name)) return true;
                }
            } catch (ClassNotFoundException ignored) {
            }
        }
        return false;
    }

    private static ServiceInfo[] services(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            return info.services == null ? new ServiceInfo[0] : info.services;
        } catch (PackageManager.NameNotFoundException e) {
            return new ServiceInfo[0];
        }
    }
}
