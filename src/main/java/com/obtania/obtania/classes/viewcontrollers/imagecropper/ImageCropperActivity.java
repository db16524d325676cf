/*
 * Hosts the crop screen and carries its settings and its result through intent extras. A caller
 * builds the intent with ImageCropperBuilder, passing the image URI, the frame mode and the aspect
 * ratio. The activity hands those extras to ImageCropperFragment when asked for its fragment, and
 * the fragment ends the activity through sendResult or sendErrorResult. The caller then reads the
 * returned file path with ParseResult or ParseBitmapResult in its activity result callback.
 */
package com.obtania.obtania.classes.viewcontrollers.imagecropper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;

import java.io.File;

public class ImageCropperActivity extends ObtaniaBaseActivity {

    /**
     * Mode and ratio stay zero unless one of the frame setters runs. A zero mode reaches the
     * fragment, which treats any mode other than the rectangle one as a circle frame.
     */
    public static class ImageCropperBuilder {
        int mode;
        float ratio;
        String uri;
        public ImageCropperBuilder(Uri uri){
            this.uri = uri.toString();
        }
        public void Start(Fragment fragment, int requestCode){
            fragment.startActivityForResult(getIntent(fragment.getContext()), requestCode);
        }
        public Intent getIntent(Context context){
            Intent intent = new Intent(context, ImageCropperActivity.class);
            intent.putExtra(KEY_IMAGE_URI, uri.toString());
            intent.putExtra(KEY_MODE, mode);
            intent.putExtra(KEY_RATIO, ratio);
            return intent;
        }
        public ImageCropperBuilder setCircleFrameMode(){
            mode = MODE_CIRCLE_FRAME;
            ratio = 1;
            return this;
        }
        /**
         * The ratio is frame height divided by frame width, so 0.5 gives a frame half as tall as
         * it is wide.
         */
        public ImageCropperBuilder setRectangleFrameMode(float ratio){
            mode = MODE_RECT_FRAME;
            this.ratio = ratio;
            return this;
        }
    }

    private static final String KEY_MODE = "KET_MODE";
    private static final String KEY_RATIO = "KEY_RATIO";
    private static final String KEY_IMAGE_URI = "KEY_IMAGE_URI";
    private static final String KEY_FILENAME = "KEY_FILENAME";
    private static final int MODE_CIRCLE_FRAME = 1;
    private static final int MODE_RECT_FRAME = 2;

    /**
     * Any result code other than RESULT_OK gives null. So the error text that sendErrorResult
     * stores under the same key never becomes a File.
     */
    public static File ParseResult(int resultCode, Intent data) {
        if(resultCode != RESULT_OK) return null;
        String filename = data.getStringExtra(KEY_FILENAME);
        return new File(filename);
    }

    /**
     * The cropped image decoded from the file that ParseResult names; null when there is none.
     */
    public static Bitmap ParseBitmapResult(int resultCode, Intent data) {
        File file = ParseResult(resultCode, data);
        return file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    @Override
    protected Fragment getFragmentForActivity() {
        // Missing mode and ratio extras fall back to a circle frame with ratio 1, while the image
        // URI extra is read without a fallback.
        return ImageCropperFragment.newInstance(Uri.parse(getIntent().getStringExtra(KEY_IMAGE_URI)), getIntent().getIntExtra(KEY_MODE, MODE_CIRCLE_FRAME), getIntent().getFloatExtra(KEY_RATIO, 1));
    }

    /**
     * The message travels under the filename key together with RESULT_CANCELED, and finish() then
     * returns it to the caller.
     */
    public void sendErrorResult(String errorMsg){
        Intent intent = new Intent();
        intent.putExtra(KEY_FILENAME, errorMsg);
        setResult(RESULT_CANCELED,intent);
        finish();
    }

    public void sendResult(String resultPath) {
        Intent intent = new Intent();
        intent.putExtra(KEY_FILENAME, resultPath);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected int getStartupMode() {
        return 2;
    }
}
