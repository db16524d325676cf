/*
 * Reports heap memory in whole megabytes, clamps and range-checks numbers, and starts camera or
 * gallery pickers for a fragment's result. The camera helper returns the output Uri, which the
 * caller must keep to find the photo once the result arrives.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.obtania.obtania.R;

import java.io.File;

public class ObtaniaSystemUtils {

    public static void showMemoryAvailable(String message){
        // Heap the VM can still grow into plus free space in the current heap; e.g. max 256 MB,
        // total 100 MB, free 20 MB gives 176 MB.
        long maxAllocatedMemory = Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory() + Runtime.getRuntime().freeMemory();
        Log.i(" Framework3D",message+" - Free  "+(Runtime.getRuntime().freeMemory()/1048576L)+ "Mb Available Memory:"+ (maxAllocatedMemory/1048576L) +"MB");
    }
    public static long  getFreeMemoryAvailable(){
        showMemoryAvailable("ObtaniaSystemUtils Free MEM ");
        // Counts only free space in the heap already allocated, not room to grow, so it can be far
        // below getMemoryAvailable.
        return Runtime.getRuntime().freeMemory()/1048576L;
    }
    public static long getMemoryAvailable(){
        showMemoryAvailable("ObtaniaSystemUtils");
        long maxAllocatedMemory = Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory() + Runtime.getRuntime().freeMemory();
        return maxAllocatedMemory/1048576L;
    }

    public static int clamp(int value, int min, int max) {
        // If min exceeds max, max wins: clamp(5, 10, 3) gives max(10, 5) = 10, then min(3, 10) =
        // 3.
        return Math.min(max , Math.max(min, value));
    }

    public static float clamp(float value, float min, float max) {
        return Math.min(max , Math.max(min, value));
    }

    public static Uri StartCameraIntent(Fragment fragment, int requestCode) {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Activity activity = fragment.getActivity();
        // With no camera app, no temp file is created and null is returned.
        if(i.resolveActivity(activity.getPackageManager()) != null) {
            File file = FileUtils.CreateTempImageFile();
            Uri photoUri = FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_authority), file);

            // With EXTRA_OUTPUT set, the camera writes the photo to this Uri instead of returning
            // it in the result data.
            i.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            fragment.startActivityForResult(i, requestCode);

            return photoUri;
        }

        return null;
    }

    public static boolean StartPhotoGalleryIntent(Fragment fragment, int requestCode) {
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        // start an intent for selecting a photo from gallery
        if(i.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            fragment.startActivityForResult(i, requestCode);
            return true;
        }

        return false;
    }

    public static boolean between(int i, int minValueInclusive, int maxValueInclusive) {
        return i >= minValueInclusive && i <= maxValueInclusive;
    }

}
