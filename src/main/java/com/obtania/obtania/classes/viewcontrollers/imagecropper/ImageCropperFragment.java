/*
 * Shows the crop view for the image, frame mode and ratio passed in its arguments, and turns a tap
 * on its button into the activity's result. The tap handler ignores taps while the image is still
 * loading and otherwise shows the host's loading screen. It then checks, in order, that the host
 * is the cropper activity, that a local user exists and that an image loaded. A failed host check
 * just finishes the activity, the other failures return an error result, and success saves the
 * cropped bitmap and returns its path.
 */
package com.obtania.obtania.classes.viewcontrollers.imagecropper;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.models.ext.AppPrefsDataExtKt;
import com.obtania.obtania.models.realm.User;
import com.obtania.obtania.quiddcore.sources.utils.FileUtils;

public class ImageCropperFragment extends ObtaniaBaseFragment {

    private static final String KEY_MODE = "KET_MODE";
    private static final String KEY_RATIO = "KEY_RATIO";
    private static final String KEY_IMAGE_URI = "KEY_IMAGE_URI";
    private static final int MODE_CIRCLE_FRAME = 1;
    private static final int MODE_RECT_FRAME = 2;

    /**
     * The values are kept in the arguments Bundle, and onViewCreated reads them back from there
     * rather than from fields.
     */
    public static ImageCropperFragment newInstance(Uri uri, int mode, float ratio) {
        Bundle args = new Bundle();
        args.putString(KEY_IMAGE_URI, uri.toString());
        args.putInt(KEY_MODE, mode);
        args.putFloat(KEY_RATIO, ratio);
        ImageCropperFragment fragment = new ImageCropperFragment();
        fragment.setArguments(args);
        return fragment;
    }

    TextView imageButton;
    ImageCropperView imageCropperView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageCropperView = view.findViewById(R.id.image_cropper);
        imageButton = view.findViewById(R.id.image_button);
        // The listener keeps its own reference to the crop view found just above, so it has to be
        // created after that lookup.
        imageButton.setOnClickListener(new ImageCropperListener(imageCropperView));
        Uri uri = Uri.parse(getArguments().getString(KEY_IMAGE_URI));
        imageCropperView.setImage(uri);
        int frameMode = getArguments().getInt(KEY_MODE, MODE_CIRCLE_FRAME);
        float mRatio = getArguments().getFloat(KEY_RATIO, 1);
        // Any mode other than the rectangle one, including a missing value, gives the circle
        // frame. That frame sets the view's ratio to 1 and ignores mRatio.
        if (frameMode == MODE_RECT_FRAME) {
            imageCropperView.setRectFrame(mRatio);
        } else {
            imageCropperView.setCircleFrame();
        }
    }

    @Override
    protected int getLayoutForFragment() {
        return R.layout.fragment_image_cropper;
    }

    private class ImageCropperListener implements View.OnClickListener {
        private ImageCropperView imageCropperView;
        public ImageCropperListener(ImageCropperView imageCropperView) {
            this.imageCropperView = imageCropperView;
        }
        @Override
        public void onClick(View view) {
            // A tap before Glide reports back is dropped, so no crop is taken while only the
            // loading text is on screen.
            if (imageCropperView.isLoading()) return;

            // Both colours come from the same resource, so the loading screen's positive and
            // negative colours are identical.
            int positiveColor = ResourceManager.getResourceColor(R.color.barColorProfile);
            int negativeColor = ResourceManager.getResourceColor(R.color.barColorProfile);

            ((ObtaniaBaseActivity) getLifecycleActivity()).showLoadingScreen(null, positiveColor, negativeColor, false, true);
            // A host that is not the cropper activity has no sendResult. In that case the screen
            // is finished without setting any result.
            if (getLifecycleActivity() == null || !(getLifecycleActivity() instanceof ImageCropperActivity) || imageCropperView == null) {
                getLifecycleActivity().finish();
                return;
            }

            ImageCropperActivity activity = ((ImageCropperActivity) getLifecycleActivity());

            User user = AppPrefsDataExtKt.getLocalUser(AppPrefs.getInstance());
            // A missing user or a negative identifier both count as no user, and the caller
            // receives RESULT_CANCELED with this message.
            if(user == null || user.identifier < 0){
                activity.sendErrorResult("No User Found");
                return;
            }
            // An image that failed to load leaves nothing to crop, so the caller gets RESULT_CANCELED.
            if (imageCropperView.getOriginalImage() == null) {
                activity.sendErrorResult("No Image Found");
                return;
            }

            // getCropImage renders the frame area at the current pan, zoom and rotation, and the
            // saved file's path becomes the RESULT_OK payload.
            String path = FileUtils.SaveImage(imageCropperView.getCropImage(), 100).getPath();
            activity.sendResult(path);
        }
    }

}
