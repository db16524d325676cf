/*
 * Static helpers for Android views: unit conversion and screen metrics, colour and drawable
 * tinting, bitmap transforming, scaling and blurring, avatar and sticker loading, layout listeners
 * and soft keyboard detection. Display metrics, screen size, animation tension and the circular
 * user placeholder are each filled from the application's static context on first use and then
 * kept in static fields shared by all callers. Drawable helpers mutate a background before
 * changing it, so other views built from the same resource keep their look, then set it back on
 * the view. The public applyBitmapTransformation overloads all end in one private method that
 * renders into a square bitmap. blurActivityWindowBackground captures the window, overlays a
 * colour and any dialog, then passes the result to blur. setSoftKeyboardCallback is built on
 * createGlobalLayoutListener.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.FontRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.math.MathUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.obtania.obtania.Classes.Models.ViewModels.Obtania;
import com.obtania.obtania.Classes.Models.ViewModels.User;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.Networking.ApiCallbacks.ObtaniaApiCallback;
import com.obtania.obtania.Networking.ApiRequest;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.Networking.UrlHelper;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.DisplayItems.ObtaniaViewerDialogFragmentBuilder;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaImageView;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.SelfSizingImageView;
import com.obtania.obtania.R;

import io.realm.Realm;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Every member is static, so the caches below live for the whole process and are never tied to one
 * activity.
 */
public class ObtaniaViewUtils {

    /**
     * Read once from the application context by getDisplayMetrics; the unit converters, screen
     * size getters and convertPxToPT all go through it.
     */
    private static DisplayMetrics displayMetrics;

    private static Drawable obtaniaLogoPlaceHolder;
    private static Drawable userPlaceHolder;
    /**
     * -1 marks "not read yet"; the first getScreenWidth or getScreenHeight call stores the pixel
     * size, and later calls return that stored value.
     */
    private static int screenWidth = -1;
    private static int screenHeight = -1;

    /**
     * -1 marks "not computed yet" for resolveAnimationTension.
     */
    private static float animationTension = -1;

    public static float resolveAnimationTension(){
        if (ObtaniaViewUtils.animationTension == -1){
            ObtaniaViewUtils.animationTension = getDeviceSpecificAnimationTension();
        }
        return ObtaniaViewUtils.animationTension;
    }

    /**
     * Linear in the screen diagonal in pixels. For a 1080 x 1920 screen the diagonal is about
     * 2202.9, giving 2.84777 - 0.0006118 * 2202.9 ≈ 1.50; larger screens give smaller values.
     */
    private static float getDeviceSpecificAnimationTension() {
        final float INTERCEPT_TENSION = 2.84777f;
        final float SLOPE_TENSION = -0.0006118f;
        return INTERCEPT_TENSION + (float) Math.hypot(getScreenHeight(), getScreenWidth()) * SLOPE_TENSION;
    }

    //Three levels of units that people use
    public static float convertDpToPx(float dp){ return convertUnits(dp, TypedValue.COMPLEX_UNIT_DIP);}
    public static float convertSpToPx(float sp){
        return convertUnits(sp, TypedValue.COMPLEX_UNIT_SP);
    }
    public static float convertPtToPx(float pt){ return convertUnits(pt, TypedValue.COMPLEX_UNIT_PT); }
    /**
     * Divides pixels by pixels-per-point, where a point is 1/72 inch. With xdpi 432 there are 6 px
     * per pt, so 144 px becomes 24 pt.
     */
    public static float convertPxToPT(float px){
        final float ptSPI = 72f;
        return px / (getDisplayMetrics().xdpi * (1f / ptSPI));
    }
    public static DisplayMetrics getDisplayMetrics(){
        if (displayMetrics == null){
            displayMetrics = ObtaniaApplication.getStaticContext().getResources().getDisplayMetrics();
        }
        return displayMetrics;
    }

    /**
     * TypedValue.applyDimension does the scaling, e.g. 10 dp at density 3 gives 30 px; sp also
     * applies the user's font scale.
     */
    private static float convertUnits(float units, int unitType){
        DisplayMetrics metrics = getDisplayMetrics();

        return TypedValue.applyDimension(unitType, units, metrics);

    }

    public static int getScreenWidth(){
        if (screenWidth == -1){
            screenWidth = getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }
    public static int getScreenHeight(){
        if (screenHeight == -1) {
            screenHeight = getDisplayMetrics().heightPixels;
        }
        return screenHeight;
    }
    /**
     * Looks up the platform's own "status_bar_height" dimension by name in the android package,
     * and returns 0 when that resource id is not found.
     */
    public static int getStatusBarHeight(){
        Context context = ObtaniaApplication.getStaticContext();
        int result = 0;
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0){
            result = res.getDimensionPixelSize(id);
        }
        return result;
    }

    /**
     * Relative luminance runs from 0 (black) to 1 (white). The 0.65 cut-off counts many mid tones
     * as dark, e.g. pure red at about 0.21.
     */
    public static boolean isColorDark(@ColorInt int color){
        return ColorUtils.calculateLuminance(color) <= 0.65;
    }

    /**
     * Replaces whatever alpha the colour had with 192 out of 255, roughly 75% opacity, and keeps
     * its RGB.
     */
    public static int getDimColor(@ColorInt int color){
        return ColorUtils.setAlphaComponent(color, 192);
    }

    /**
     * The colour's own alpha is discarded; only its RGB channels are kept alongside colorAlpha.
     */
    public static int setColorAlpha(int colorAlpha, @ColorInt int color){
        int redValue = Color.red(color);
        int greenValue = Color.green(color);
        int blueValue = Color.blue(color);

        return Color.argb(colorAlpha, redValue, greenValue, blueValue);
    }

    /**
     * The ImageView must hold a BitmapDrawable, or the cast throws ClassCastException. A vertical
     * gradient from greenColor at the top to blackColor at the bottom replaces the image's
     * colours, and the image's alpha keeps its shape.
     */
    public static void setGradientColorFilter(ImageView imageView, @ColorInt int greenColor, @ColorInt int blackColor){
        BitmapDrawable b = (BitmapDrawable) imageView.getDrawable();
        Bitmap bitmap = b.getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmapResult);
        canvas.drawBitmap(bitmap, 0f, 0f, null);


        Paint paint = new Paint();
        LinearGradient shader = new LinearGradient(0, 0, 0, height, greenColor, blackColor, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        // SRC_IN keeps the gradient only where the bitmap already drawn has alpha, so transparent
        // areas of the original stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawRect(0, 0, width, height, paint);
        imageView.setImageDrawable(new BitmapDrawable(ObtaniaApplication.getStaticContext().getResources(), bitmapResult));
    }

    public static void setColorFilter(ProgressBar progressBar, int color) {
        // From API 21 tint lists cover progress, secondary progress and indeterminate drawables.
        // Older versions set a colour filter on the indeterminate and progress drawables instead,
        // skipping either one when it is null.
        if(Build.VERSION.SDK_INT >= 21) {
            // Use native function to set the color
            ColorStateList colorStateList = ColorStateList.valueOf(color);

            progressBar.setProgressTintList(colorStateList);
            progressBar.setSecondaryProgressTintList(colorStateList);
            progressBar.setIndeterminateTintList(colorStateList);
        }
        else {
            // Use deprecated, but compatible, function to set the color
            PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;

            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                // Used to support Gingerbread and older phones
                mode = PorterDuff.Mode.MULTIPLY;
            }

            if (progressBar.getIndeterminateDrawable() != null) {
                progressBar.getIndeterminateDrawable().setColorFilter(color, mode);
            }

            if (progressBar.getProgressDrawable() != null) {
                progressBar.getProgressDrawable().setColorFilter(color, mode);
            }
        }
    }

    /**
     * colorInt is passed to ObtaniaApplication.getResourceColor, so it is resolved as a colour
     * resource, not used as a raw colour. Mutating first keeps other users of the same drawable
     * state untinted.
     */
    public static void modifyDrawableColor(Drawable drawable, int colorInt){
        if (drawable == null){
            return;
        }

        Drawable mutableDrawable = drawable.mutate();
        DrawableCompat.setTint(mutableDrawable, ObtaniaApplication.getResourceColor(colorInt));

    }

    public interface DrawableModifyCallback {
        void onModifyBackground (Drawable drawable);
    }
    public interface GradientDrawableModifyCallback {
        void onModifyBackground (GradientDrawable drawable);
    }

    /**
     * With a null callback the background is still mutated and set back unchanged; with no
     * background nothing happens.
     */
    public static void modifyBackground(final View view, final DrawableModifyCallback drawableModifyCallback){
        Drawable viewBackground = view.getBackground();
        if (viewBackground != null){
            Drawable mutableDrawable = viewBackground.mutate();
            if (drawableModifyCallback != null){
                drawableModifyCallback.onModifyBackground(mutableDrawable);
            }
            view.setBackground(mutableDrawable);
        }
    }
    /**
     * Backgrounds that are not GradientDrawable, such as layer lists or bitmaps, are left
     * untouched without notice.
     */
    public static void modifyGradientDrawableBackground(final View view, final GradientDrawableModifyCallback gradientDrawableModifyCallback){
        if (gradientDrawableModifyCallback == null){
            return;
        }

        Drawable viewBackground = view.getBackground();
        if (viewBackground != null){
            if (viewBackground instanceof GradientDrawable){
                Drawable mutableDrawable = viewBackground.mutate();
                gradientDrawableModifyCallback.onModifyBackground(((GradientDrawable) mutableDrawable));
                view.setBackground(mutableDrawable);
            }
        }
    }

    /**
     * layerIdArr and modifyCallbacks are parallel arrays: the callback at index i edits the layer
     * with id at index i. Null, empty or different-length arrays make the call return without
     * changes.
     */
    public static void setLayerListBackgroundColorFilters(View v, int layerIdArr[], GradientDrawableModifyCallback[] modifyCallbacks){
        if (layerIdArr == null || layerIdArr.length == 0 || modifyCallbacks == null || modifyCallbacks.length == 0 || layerIdArr.length != modifyCallbacks.length){
            return;
        }
        Drawable background = v.getBackground();
        if (background != null){
            background = background.mutate();
        }
        // The background must be a LayerDrawable or this cast throws; a missing background is
        // caught by the null check that follows.
        LayerDrawable layerDrawableBackground = (LayerDrawable) background;

        if (layerDrawableBackground == null){
            return;
        }

        for (int i = 0; i < layerIdArr.length; i++){
            int layerId = layerIdArr[i];
            // Each matching layer must be a GradientDrawable or the cast throws. Missing layer ids
            // and null callbacks are logged and skipped, so the other layers still get modified.
            GradientDrawable gradientDrawable = (GradientDrawable) layerDrawableBackground.findDrawableByLayerId(layerId);
            if (gradientDrawable == null){
                ObtaniaLog.log("Layer ID not found: " + layerId);
                continue;
            }
            GradientDrawableModifyCallback gradientDrawableModifyCallback = modifyCallbacks[i];
            if (gradientDrawableModifyCallback == null){
                ObtaniaLog.log("Please don't pass NULL ModifyCallbacks!  Not cool.");
                continue;
            }
            gradientDrawableModifyCallback.onModifyBackground(gradientDrawable);
        }
        v.setBackground(background);
    }

    /**
     * Wrapping with DrawableCompat lets tinting work on pre-Lollipop versions. The wrapped copy is
     * mutated so the shared drawable state is not tinted elsewhere.
     */
    public static void setImageviewColor(ImageView imageView, int color){
        Drawable wrapDrawable = DrawableCompat.wrap(imageView.getDrawable());
        wrapDrawable.mutate();
        DrawableCompat.setTint(wrapDrawable, color);
        wrapDrawable.setBounds(0,0,wrapDrawable.getIntrinsicWidth(),wrapDrawable.getIntrinsicHeight());
        imageView.setImageDrawable(wrapDrawable);
    }

    // Applies the color filter to the drawable of each listed state, or to its ComponentShape layer when present.
    public static void setButtonColor(View view, int color){
        // The background must be a StateListDrawable or this cast throws. MULTIPLY scales each
        // channel by the colour, so white parts become the colour and black stays black.
        StateListDrawable stateListDrawable = (StateListDrawable)view.getBackground().mutate();
        view.setBackground(stateListDrawable);
        PorterDuffColorFilter pdsf = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
        List<int[]> stateList = new ArrayList<>();
        stateList.add(new int[]{android.R.attr.state_focused, -android.R.attr.state_pressed});
        stateList.add(new int[]{android.R.attr.state_activated});
        stateList.add(new int[]{android.R.attr.state_selected});
        stateList.add(new int[]{android.R.attr.state_pressed});
        stateList.add(new int[]{android.R.attr.state_last});
        for (int[] state: stateList){
            // setState returns true only when the state change alters the drawable's appearance. A
            // state that resolves to the same drawable as the previous one is skipped because that
            // drawable was already filtered.
            if (stateListDrawable.setState(state)) {
                Drawable currentDrawable = stateListDrawable.getCurrent();
                if (currentDrawable instanceof LayerDrawable){
                    // A layer list without a layer of id ComponentShape is filtered as a whole.
                    GradientDrawable gradientDrawable = (GradientDrawable)((LayerDrawable) currentDrawable).findDrawableByLayerId(R.id.ComponentShape);
                    if (gradientDrawable == null){
                        currentDrawable.setColorFilter(pdsf);
                    }
                    else {
                        gradientDrawable.setColorFilter(pdsf);
                    }
                }
                else {
                    currentDrawable.setColorFilter(pdsf);
                }
            }
        }

    }

    /**
     * Resolves the resource and renders it at bitmapSize x bitmapSize before transforming.
     */
    public static BitmapDrawable applyBitmapTransformation(@DrawableRes final int drawableId, final Transformation<Bitmap> transformation, final int bitmapSize){
        final Drawable drawable = ObtaniaApplication.getResourceDrawable(drawableId);
        return applyBitmapTransformation(drawable, transformation, bitmapSize);
    }

    public static BitmapDrawable applyBitmapTransformation(@DrawableRes final int drawableId, final Transformation<Bitmap> transformation){
        final Drawable drawable = ObtaniaApplication.getResourceDrawable(drawableId);
        return applyBitmapTransformation(drawable, transformation);
    }

    /**
     * Uses the larger intrinsic dimension as the square side, so a 48 x 32 drawable becomes a 48 x
     * 48 bitmap with the drawable stretched to fill it. Drawables that report no intrinsic size
     * (-1) give a non-positive size, and Bitmap.createBitmap throws on that.
     */
    public static BitmapDrawable applyBitmapTransformation(final Drawable drawable, final Transformation<Bitmap> transformation){
        final int widest = Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return applyBitmapTransformation(drawable, transformation, widest);
    }

    /**
     * Draws the drawable into a square ARGB_8888 bitmap, wraps it as a Glide resource backed by
     * Glide's bitmap pool, and runs the transformation at that same size.
     */
    private static BitmapDrawable applyBitmapTransformation(Drawable drawable, final Transformation<Bitmap> transformation, int width){
        final Context context = ObtaniaApplication.getStaticContext();
        Bitmap bitmapResult = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapResult);

        drawable.setBounds(0, 0, width, width);
        drawable.draw(canvas);

        Resource<Bitmap> initialBitmapResource = BitmapResource.obtain(bitmapResult, Glide.get(context).getBitmapPool());
        Resource<Bitmap> bitmapResource = transformation.transform(initialBitmapResource, width, width);

        // A transformation may return its input unchanged or a new resource. Only in the second
        // case is the intermediate bitmap recycled back to the pool, since recycling the returned
        // one would leave the BitmapDrawable with a recycled bitmap.
        if (!initialBitmapResource.equals(bitmapResource)){
            initialBitmapResource.recycle();
        }

        return new BitmapDrawable(context.getResources(), bitmapResource.get());
    }


    /**
     * Stretches the source to exactly scaledWidth x scaledHeight, ignoring aspect ratio. For a 100
     * x 50 source into 200 x 200, the ratios are 2 and 4, and the source is drawn centred at
     * (50,75)-(150,125). Scaling about (100,100) maps that box to (0,0)-(200,200).
     */
    public static Bitmap createScaleBitmap(Bitmap sentBitmap, int scaledWidth, int scaledHeight){

        Bitmap result = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);

        float ratioX = (float)scaledWidth/(float)sentBitmap.getWidth();
        float ratioY = (float)scaledHeight/(float)sentBitmap.getHeight();
        float middleX = (float)scaledWidth/2.0f;
        float middleY = (float)scaledHeight/2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(result);
        canvas.setMatrix(scaleMatrix);
        // FILTER_BITMAP_FLAG makes the stretched pixels smooth instead of blocky.
        canvas.drawBitmap(sentBitmap, middleX - sentBitmap.getWidth() / 2, middleY - sentBitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        return result;
    }

    /**
     * The circular placeholder is built once and shared by every call until clearUserPlaceholder
     * drops it. It is shown directly when there is no user or profile image name, and used by
     * Glide as the placeholder and error image.
     */
    public static void loadUserImage(final User user, final ImageView imageView){
        Context context = imageView.getContext();
        if (userPlaceHolder == null){
            userPlaceHolder = applyBitmapTransformation(R.drawable.ic_bitmoji_blank_profile_from_designer, new CropCircleTransformation(context));
        }
        if (user == null || TextUtils.isEmpty(user.getImageNameProfile()))
        {
            // Clearing the stored URL means a later call with a real user will not match it and
            // skip the load.
            if (imageView instanceof ObtaniaImageView){
                ((ObtaniaImageView) imageView).setImageUrl(null);
            }
            imageView.setImageDrawable(userPlaceHolder);
        }
        else {
            int width = ImageSizesUtils.GetDefaultUserThumbnailWidth();
            String url = UrlHelper.GetImageUrl(UrlHelper.ImageCategory.User, user.getImageNameProfile(), width);
            // An ObtaniaImageView remembers its last URL. If that URL is unchanged and a drawable
            // is already showing, the Glide request is skipped to avoid a reload flicker.
            if (imageView instanceof ObtaniaImageView){
                ObtaniaImageView obtaniaImageView = (ObtaniaImageView) imageView;
                if (TextUtils.equals(obtaniaImageView.getImageUrl(), url) && obtaniaImageView.getDrawable() != null){
                    return;
                }
                else {
                    obtaniaImageView.setImageUrl(url);
                }
            }
            Glide.with(context)
                .load(url)
                .animate(R.anim.abc_fade_in)
                .placeholder(userPlaceHolder)
                .error(userPlaceHolder)
                .bitmapTransform(new CropCircleTransformation(context))
                .into(imageView);
        }
    }

    /**
     * The next loadUserImage call rebuilds the placeholder from the resource.
     */
    public static void clearUserPlaceholder(){
        userPlaceHolder = null;
    }

    public interface OnViewReadyCallback {
        void run(View view);
    }

    public interface SoftKeyboardCallback {
        void onKeyboardShow();
        void onKeyboardHide();
    }
    /**
     * Applies colorInt as a MULTIPLY colour filter, so the drawable's light areas take on the
     * colour.
     */
    public static class ColorOnlyDrawableModifyCallback implements DrawableModifyCallback {

        final int colorInt;
        public ColorOnlyDrawableModifyCallback (int colorInt){
            this.colorInt = colorInt;
        }

        @Override
        public void onModifyBackground(Drawable drawable) {
            drawable.setColorFilter(new PorterDuffColorFilter(colorInt, PorterDuff.Mode.MULTIPLY));
        }
    }
    /**
     * Defaults to firing once and then unregistering.
     */
    public static void createGlobalLayoutListener(final View view, final OnViewReadyCallback onViewReadyCallback){
        createGlobalLayoutListener(view, onViewReadyCallback, true);
    }

    /**
     * Only a weak reference to the view is held by the listener, so it does not by itself keep the
     * view alive. If the view has been collected, the callback is skipped.
     */
    public static void createGlobalLayoutListener(final View view, final OnViewReadyCallback onViewReadyCallback, final boolean onlyOnce){
        final WeakReference<View> weakReference = new WeakReference<>(view);
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View reference = weakReference.get();
                if (reference == null){
                    return;
                }
                if (onlyOnce){
                    // removeOnGlobalLayoutListener exists only from Jelly Bean; earlier versions
                    // use the old spelling.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        reference.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    else {
                        // The listener is removed before the callback runs, so a layout triggered
                        // by the callback cannot fire it a second time.
                        reference.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
                onViewReadyCallback.run(reference);
            }
        });
    }

    /**
     * Registered with onlyOnce false, so it checks on every global layout for as long as the view
     * tree exists.
     */
    public static void setSoftKeyboardCallback(final View activityRootView, final SoftKeyboardCallback callback){
        createGlobalLayoutListener(activityRootView, new OnViewReadyCallback() {
            private boolean lastStateOpen = false;
            @Override
            public void run(View view) {
                // A height gap over 200 dp counts as an open keyboard; at density 3 that is 600
                // px. A 2400 px root with a 1500 px content view gives a 900 px gap, which counts
                // as shown.
                int MIN_KEYBOARD_HEIGHT_PX = (int) convertDpToPx(200);
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                if (heightDiff > MIN_KEYBOARD_HEIGHT_PX) {
                    // lastStateOpen is kept per listener so onKeyboardShow and onKeyboardHide fire
                    // only on a change, not on every layout pass.
                    if (!lastStateOpen){
                        callback.onKeyboardShow();
                    }
                    lastStateOpen = true;
                }
                else {
                    if (lastStateOpen){
                        callback.onKeyboardHide();
                    }
                    lastStateOpen = false;
                }
            }
        }, false);
    }


    /**
     * Needs a view with id activity_layout in the activity, or it returns false. The gap between
     * the root view's bottom and the given view's bottom is compared with the same 200 dp
     * threshold.
     */
    public static boolean isKeyBoardShowing(final ObtaniaBaseActivity activity, final View keyboard){
        if (activity == null || keyboard == null){
            return false;
        }

        @IdRes int activityLayoutID = R.id.activity_layout;
        View activityLayout = activity.findViewById(activityLayoutID);
        if (activityLayout == null){
            return false;
        }
        int keyboardHeight = activityLayout.getRootView().getBottom() - keyboard.getBottom();
        int MIN_KEYBOARD_HEIGHT_PX = (int) convertDpToPx(200);
        return keyboardHeight > MIN_KEYBOARD_HEIGHT_PX;
    }

    /**
     * Only one wrapper level is unwrapped. Activities and the application are ContextWrappers too,
     * so any Activity that is not an ObtaniaBaseActivity also reaches the fallback below. A
     * context that is not a ContextWrapper yields null.
     */
    public static ObtaniaBaseActivity getObtaniaBaseActivityFromContext(final Context context){
        if (context instanceof ObtaniaBaseActivity){
            return (ObtaniaBaseActivity) context;
        }
        if (context instanceof ContextWrapper){
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof ObtaniaBaseActivity){
                return (ObtaniaBaseActivity) baseContext;
            }
            // For a wrapper whose base is not a ObtaniaBaseActivity, falls back to the last resumed
            // activity, which may not be the one owning this context, and may be null.
            WeakReference<ObtaniaBaseActivity> weakReference = ObtaniaApplication.getMostRecentlyResumedActivityWeakReference();
            return weakReference != null ? weakReference.get() : null;
        }
        return null;

    }

    /**
     * Splits viewList into horizontal rows of itemsPerLine views stacked vertically in layout; 7
     * views with 3 per line make rows of 3, 3 and 1. itemsPerLine must be positive: with zero or
     * less the iterator never advances and the loop does not end. An empty list adds nothing.
     */
    private static void addViewsToLinearLayoutMultipleLines(final Context context, final LinearLayout layout, final List<? extends View> viewList, final int itemsPerLine){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Iterator<? extends View> iterator = viewList.iterator();
        while (iterator.hasNext()){

            LinearLayout nestedLayout = new LinearLayout(context);
            nestedLayout.setLayoutParams(layoutParams);

            for (int i = 0; i < itemsPerLine; i++) {
                if (iterator.hasNext()) {
                    View view = iterator.next();
                    nestedLayout.addView(view);
                }
            }

            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(nestedLayout);
        }
    }

    /**
     * Lays stickers out three per row.
     */
    public static void fetchAndInflateObtaniaStickerIntoLayout(final Context context, final LinearLayout layout, final int[] obtaniaIds){
        fetchAndInflateObtaniaStickerIntoLayout(context, layout, obtaniaIds, 3);
    }

    /**
     * The sticker views are created and arranged synchronously in the order of obtaniaIds, so rows
     * are fixed before any network reply. Only images are filled in later.
     */
    public static void fetchAndInflateObtaniaStickerIntoLayout(final Context context, final LinearLayout layout, final int[] obtaniaIds, final int itemsPerLine){
        Realm realm = ObtaniaApplication.getDefaultRealm();
        final int localUserId = AppPrefs.getInstance().retrieveLocalUserId();

        final List<View> viewList = new ArrayList<>();

        for (final int obtaniaId: obtaniaIds) {

            LayoutInflater inflater = LayoutInflater.from(context);
            RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.layout_sticker, null, false);
            final SelfSizingImageView stickerImageView = (SelfSizingImageView) relativeLayout.findViewById(R.id.StickerImageView);

            viewList.add(relativeLayout);

            // Stickers cached in Realm get their image, a shadow and a tap action that opens the
            // viewer for the local user at once.
            final Obtania obtania = realm.where(Obtania.class).equalTo("identifier", Integer.valueOf(obtaniaId)).findFirst();

            if (obtania == null) {
                // For a sticker not in Realm, only the thumbnail is loaded once the details
                // request succeeds. Such stickers get no shadow and no click listener.
                ApiRequest.GetObtaniaDetails(obtaniaId, new ObtaniaApiCallback(null) {
                    @Override
                    public void onSuccessResult(ObtaniaResponse<Obtania> response) {
                        super.onSuccessResult(response);

                        ObtaniaGlide.loadIfnToImageView(context, R.drawable.ic_sticker_placeholder, response.results.realmGet$imageNameThumbnail(), stickerImageView, UrlHelper.ImageCategory.Obtania, ImageSizesUtils.GetDefaultObtaniaThumbnailWidth());

                    }
                });
            } else {
                ObtaniaGlide.loadIfnToImageView(context, R.drawable.ic_sticker_placeholder, obtania.realmGet$imageNameThumbnail(), stickerImageView, UrlHelper.ImageCategory.Obtania, ImageSizesUtils.GetDefaultObtaniaThumbnailWidth());
                stickerImageView.setShowShadow(true);
                stickerImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ObtaniaViewerDialogFragmentBuilder().setDisplayItems(obtania).setUserId(localUserId).show();
                    }
                });
            }
        }

        addViewsToLinearLayoutMultipleLines(context, layout, viewList, itemsPerLine);
    }

    /**
     * Returns null when there is no decor view, the screenshot fails or memory runs out while
     * allocating bitmaps.
     */
    public static Bitmap blurActivityWindowBackground(final ObtaniaBaseActivity activity, final int backgroundColor){
        try {
            View decorView = findDecorView(activity);
            if (decorView == null){
                return null;
            }

            Bitmap bitmap = ObtaniaUtils.screenShot(decorView);
            if (bitmap == null){
                return null;
            }
            Canvas canvas = new Canvas(bitmap);
            // drawColor uses normal source-over blending, so a translucent backgroundColor tints
            // the screenshot and an opaque one covers it fully.
            canvas.drawColor(backgroundColor);

            // The dialog is drawn after the colour overlay, so it appears untinted on top before
            // the whole image is blurred.
            DialogFragment dialogFragment = activity.getDialogFragment();
            if (dialogFragment != null){
                decorView = findDecorView(dialogFragment);
                if (decorView != null){
                    decorView.draw(canvas);
                }
            }


            return blur(activity, bitmap);
        } catch(OutOfMemoryError e){
            return null;
        }
    }
    /**
     * Float.MAX_VALUE is clamped down to 25, the largest radius ScriptIntrinsicBlur accepts, so
     * this gives the strongest blur.
     */
    public static Bitmap blur(final Context context, final Bitmap bitmap) {
        return blur(context, bitmap, Float.MAX_VALUE);
    }

    /**
     * The source bitmap is left as it is; the blurred pixels go into a new ARGB_8888 bitmap of the
     * same size. The U8_4 element matches four 8-bit channels per pixel. A new RenderScript
     * context is created and destroyed on every call.
     */
    public static Bitmap blur(final Context context, final Bitmap sentBitmap, float radius){

        radius = MathUtils.clamp(radius, 0f, 25f);

        RenderScript rs = RenderScript.create(context);
        final Allocation input = Allocation.createFromBitmap(rs, sentBitmap);
        final Allocation output = Allocation.createTyped(rs, input.getType());

        final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setRadius(radius);
        script.setInput(input);

        script.forEach(output);

        Bitmap bitmap = Bitmap.createBitmap(sentBitmap.getWidth(), sentBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        // The copy has to happen before the allocations and context are destroyed below, since
        // output lives in that context.
        output.copyTo(bitmap);

        input.destroy();
        output.destroy();
        script.destroy();
        rs.destroy();

        return bitmap;
    }

    private static View findDecorView(Activity activity){
        Window window = activity.getWindow();
        return window.getDecorView();
    }

    /**
     * Climbs from the fragment's view to the topmost View ancestor, which for a dialog is the root
     * of the dialog's window. Returns null while the fragment has no view.
     */
    private static View findDecorView(Fragment dialogFragment) {
        View decorView = dialogFragment.getView();
        if (decorView == null){
            return null;
        }

        while (decorView.getParent() != null && decorView.getParent() instanceof View){
            decorView = (View) decorView.getParent();
        }
        return decorView;


    }

    /**
     * Expects the TabLayout's first child to be a ViewGroup whose children are tab ViewGroups; a
     * different structure makes the casts throw. Only TextViews directly inside each tab get the
     * typeface, which is loaded once for all tabs.
     */
    public static void setTypeFaceOnTabLayout(TabLayout tabLayout, @FontRes final int fontId){
        final Typeface typeface = TypefaceManager.obtainTypeface(tabLayout.getContext(), fontId);
        final ViewGroup root = (ViewGroup) (tabLayout.getChildAt(0));
        for (int i = 0; i < root.getChildCount(); i++) {
            ViewGroup childOfRoot = (ViewGroup) root.getChildAt(i);
            for (int j = 0; j < childOfRoot.getChildCount(); j++) {
                View tabChild = childOfRoot.getChildAt(j);
                if (tabChild instanceof TextView) {
                    ((TextView) tabChild).setTypeface(typeface);
                }
            }
        }
    }
    /**
     * Never returns null: a missing EditText or text gives an empty string, and otherwise the text
     * is trimmed of leading and trailing whitespace.
     */
    @NonNull
    public static String getEditTextText(EditText editText){
        if (editText == null){
            return "";
        }
        Editable edit = editText.getText();
        if (edit == null){
            return "";
        }
        return edit.toString().trim();
    }
}
