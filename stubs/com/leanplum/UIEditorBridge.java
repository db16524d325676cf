// Stand-in for Leanplum core 4.x's UIEditorBridge (com.leanplum:leanplum-core 4.3.1; the served 5.4.0 has none):
// where the editor's downloaded files live, the app's files folder.
package com.leanplum;

import android.content.Context;

import java.io.File;

public class UIEditorBridge {
    public static String fileRelativeToDocuments(String path) {
        Context context = LeanplumActivityHelper.getCurrentActivity();
        File base = context == null ? new File(System.getProperty("java.io.tmpdir")) : context.getFilesDir();
        return new File(base, path).getAbsolutePath();
    }
}
