/*
 * Static helpers for Android views: unit conversion, bitmap drawing and blurring, background
 * tinting, layout and keyboard listeners, and filling a LinearLayout with sticker views. Unit
 * conversions, screen sizes and the animation tension all go through getDisplayMetrics, which
 * reads the application context once and caches the result in static fields. Background helpers
 * mutate a view's drawable before changing it and then set it back on the view. The sticker
 * loaders build one view per sticker and pass the list to addViewsToLinearLayoutMultipleLines,
 * which arranges them into rows.
 */
package com.obtania.obtania.quiddcore.sources.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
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
import android.text.Editable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.math.MathUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.R;
import com.obtania.obtania.app.core.ApplicationActivityHolder;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.quiddsets.ObtaniaSetDetailsActivity;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.core.log.ObtaniaLog;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.core.utils.ImageSizesUtils;
import com.obtania.obtania.models.data.StickerIds;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.User;
import com.obtania.obtania.models.realm.managers.RealmManager;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.callbacks.ObtaniaApiCallback;
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingImageView;
import com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard.ObtaniaKeyboardInAppComponentWrapper;

import io.realm.Realm;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ObtaniaViewUtils
{
    /**
     * Cached result of getDeviceSpecificAnimationTension; -1 means it has not been computed yet.
     */
    private static float animationTension = -1;

    /**
     * Screen height in pixels, cached on first read from the display metrics; -1 means not read
     * yet.
     */
    private static int screenHeight = -1;
    /**
     * Screen width in pixels, cached the same way as screenHeight; -1 means not read yet.
     */
    private static int screenWidth = -1;
    /**
     * Cached profile placeholder drawable; clearUserPlaceholder resets it to null.
     */
    private static Drawable userPlaceHolder = null;
    /**
     * Set lazily by getDisplayMetrics from the application context, then reused by every unit
     * conversion and screen size lookup.
     */
    private static DisplayMetrics displayMetrics;

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // Layout
    //
    ///////////////////////////////////////////////////////////////////////////////////////////

    public static void addViewsToLinearLayoutMultipleLines(@NonNull Context context, @NonNull LinearLayout toView, @NonNull List<? extends View> addTheseViews, int NumberOfItemsToGoPerLine)
    {
        // One params object is shared by every row created below, so each row wraps its content.
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams
                (
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

        List<? extends View>    views = addTheseViews;
        // A single iterator is shared across all rows, so each row continues where the previous
        // one stopped. For example, 7 views with 3 per line give rows of 3, 3 and 1.
        Iterator<? extends View>    iterator    = views.iterator();

        //Put the views into rows of at most NumberOfItemsToGoPerLine each
        while ( iterator.hasNext() )
        {
            LinearLayout rowLinearLayout= new LinearLayout( context );
            rowLinearLayout.setLayoutParams( params);
            // Stops at the per-line limit or when the views run out, whichever comes first.
            for( int i = 0; i < NumberOfItemsToGoPerLine && iterator.hasNext(); i++ )
                rowLinearLayout.addView( (ViewGroup)iterator.next());

            // Rows are stacked vertically in the target layout. With an empty list no row is added
            // and the orientation is left unchanged.
            toView.setOrientation( LinearLayout.VERTICAL );
            toView.addView( rowLinearLayout );
        }
    }

    public static BitmapDrawable applyBitmapTransformation(@DrawableRes int source, Transformation<Bitmap> transformation, int size)
    {
        // Resolves the resource id to a drawable, then draws and transforms it at size x size in
        // the private overload.
        return applyBitmapTransformation(ResourceManager.getResourceDrawable(source), transformation, size);
    }

    @Nullable
    public static Bitmap blur(Context context, Bitmap image)
    {
        // Float.MAX_VALUE is clamped to 25 inside blur, so this always uses the strongest blur
        // radius.
        return blur(context, image, Float.MAX_VALUE);
    }

    @Nullable
    public static Bitmap blurActivityWindowBackground(@Nullable Activity activity, int color)
    {
        if (activity == null)
            return null;

        try
        {
            // The activity's window decor view covers the whole window, so the screenshot includes
            // the status and app bars.
            View view = findDecorView(activity);
            if (view == null)
                return null;

            Bitmap b = ObtaniaUtils.screenShot(view);
            if (b == null)
                return null;

            // The canvas draws straight onto the screenshot bitmap. drawColor blends the color
            // over it, so a translucent color tints the image rather than replacing it.
            Canvas c = new Canvas(b);
            c.drawColor(color);

            if (activity instanceof ObtaniaBaseActivity)
            {
                ObtaniaBaseActivity obtaniaBaseActivity = (ObtaniaBaseActivity)activity;
                DialogFragment dialogFragment = obtaniaBaseActivity.getDialogFragment();
                // Any open dialog fragment is drawn over the tinted screenshot so it is blurred
                // together with the screen behind it.
                if (dialogFragment != null)
                {
                    View popupView = findDecorView(dialogFragment);
                    if (popupView != null)
                        popupView.draw(c);
                }
            }

            // The blur writes into b and returns it, so the screenshot bitmap itself becomes the
            // result.
            return blur(activity, b);
        }
        catch (OutOfMemoryError e)
        {
            ObtaniaLog.log("Out of memory creating background blue image");
        }

        return null;
    }

    /**
     * Clears out the cached user place holder
     */
    public static void clearUserPlaceholder()
    {
        userPlaceHolder = null;
    }


    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // Public Member Value Conversions (to pixels from other units)
    //
    ///////////////////////////////////////////////////////////////////////////////////////////

    public static float convertDpToPx( float dp)
    {
        // applyDimension multiplies by the display density, so with a density of 3.0, 200dp
        // becomes 600px.
        return convertUnits(dp, TypedValue.COMPLEX_UNIT_DIP);
    }

    public static float convertPtToPx( float pt)
    {
        return convertUnits(pt, TypedValue.COMPLEX_UNIT_PT);
    }

    /**
     * A point is 1/72 inch, so xdpi/72 is pixels per point. With an xdpi of 432 that is 6px per
     * point, and 60px gives 10pt.
     */
    public static float convertPxToPT(float px)
    {
        return px / (getDisplayMetrics().xdpi * (1f / 72f));
    }

    public static float convertSpToPx( float sp)
    {
        // Scaled pixels also include the user's font scale from the display metrics, so the result
        // can exceed the dp result for the same value.
        return convertUnits(sp, TypedValue.COMPLEX_UNIT_SP);
    }

    private static float convertUnits(float originalUnits, int unit)
    {
        return TypedValue.applyDimension(unit, originalUnits, getDisplayMetrics() );
    }

    public static void createGlobalLayoutListener(@NonNull View view, @NonNull OnViewReadyCallback onViewReadyCallback)
    {
        // Passing true makes the listener remove itself after the first layout pass.
        createGlobalLayoutListener(view, onViewReadyCallback, true);
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // Bitmap
    //
    ///////////////////////////////////////////////////////////////////////////////////////////

    public static Bitmap createScaleBitmap(Bitmap srcBmp, int newWidth, int newHeight)
    {
        // The destination is always ARGB_8888 at the requested size, whatever the source config.
        Bitmap dstBmp = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        float X       = newWidth;
        float Y       = newHeight;
        float ScaleX  = (X) / (srcBmp.getWidth());
        float ScaleY  = (Y) / (srcBmp.getHeight());
        // Scaling happens around the centre of the destination. The source is first drawn centred
        // at that point and then stretched outward.
        float Pivot   = newWidth / 2.0f;
        float Pivoty  = newHeight / 2.0f;

        Matrix originalToScreen = new Matrix();
        originalToScreen.setScale(ScaleX,ScaleY,Pivot,Pivoty);

        Canvas canvas = new Canvas(dstBmp);
        canvas.setMatrix(originalToScreen);

        // Show the original image
        canvas.drawBitmap(srcBmp, Pivot - srcBmp.getWidth() / 2, Pivoty - srcBmp.getHeight() / 2 , new Paint(Paint.FILTER_BITMAP_FLAG));

        return dstBmp;
    }


    public static Bitmap createdSolidColoredBitmap(int width, int height, int color)
    {
        try
        {
            // eraseColor fills every pixel with the color. Running out of memory returns null
            // instead of throwing.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            return bitmap;
        }
        catch (OutOfMemoryError e)
        {
            return null;
        }
    }

    public static void fetchAndInflateObtaniaStickerIntoLayout(final Context context, LinearLayout componentLayout, int[] stickers)
    {
        fetchAndInflateObtaniaStickerIntoLayout(context, componentLayout, stickers, 3);
    }

    /**
     * Returns the activity window's top-level decor view. Used for the full-screen screenshot.
     */
    private static View findDecorView(Activity a)
    {
        return a.getWindow().getDecorView();
    }

    @Nullable
    public static Bitmap getBitmapFromDrawable(@Nullable Drawable drawable, int canvasWidth, int canvasHeight)
    {
        if (drawable == null)
            return null;

        // A BitmapDrawable's own bitmap is returned directly, without drawing.
        if (drawable instanceof BitmapDrawable)
            return ((BitmapDrawable)drawable).getBitmap();

        // Animated GIFs yield only their first frame.
        if (drawable instanceof GifDrawable)
            return ((GifDrawable)drawable).getFirstFrame();

        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        // Drawables with no intrinsic size, such as plain color or shape drawables reporting -1,
        // are drawn at the given canvas size instead.
        if (w < 1)
        {
            w = canvasWidth;
            h = canvasHeight;
        }

        try
        {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The drawable is drawn with bounds of w x h, and its previous bounds are restored.
            Rect oldBounds = drawable.copyBounds();
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            drawable.setBounds(oldBounds);
            return bitmap;
        }
        catch (OutOfMemoryError e)
        {
            return null;
        }
    }

    private static float getDeviceSpecificAnimationTension()
    {
        // Falls as the screen diagonal grows. For a 1080x1920 screen the diagonal is about 2203px,
        // giving about 2.848 - 1.348 = 1.50.
        return -0.0006118f * (float)Math.hypot( getScreenHeight(), getScreenWidth() ) + 2.84777f;
    }

    @NonNull
    public static DisplayMetrics getDisplayMetrics()
    {
        // Filled from the application context on first use; later calls return the same object.
        if (displayMetrics == null)
            displayMetrics = ObtaniaApplication.getStaticContext().getResources().getDisplayMetrics();

        return displayMetrics;
    }

    public static String getEditTextText(@Nullable EditText editText)
    {
        if (editText == null)
            return "";

        Editable editable = editText.getText();
        if (editable == null)
            return "";

        // Surrounding whitespace is trimmed. A null view or null text yields an empty string.
        return editable.toString().trim();
    }

    @Nullable
    public static ObtaniaBaseActivity getObtaniaBaseActivityFromContext(@Nullable Context context)
    {
        // Tries the context itself, then one level of base context, so a single wrapper such as a
        // themed context still resolves.
        if (context instanceof ObtaniaBaseActivity)
            return (ObtaniaBaseActivity)context;

        // Null and non-wrapper contexts stop here with null, and skip the fallback below.
        if (context instanceof ContextWrapper == false)
            return null;

        ContextWrapper contextWrapper = (ContextWrapper)context;
        Context innerContext = contextWrapper.getBaseContext();
        if (innerContext instanceof ObtaniaBaseActivity)
            return (ObtaniaBaseActivity)innerContext;

        // For deeper or unrelated wrappers, falls back to the most recently resumed
        // ObtaniaBaseActivity. The weak reference may already be cleared and yield null.
        WeakReference<ObtaniaBaseActivity> obtaniaBaseActivityWeakReference = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivityWeakReference();
        if (obtaniaBaseActivityWeakReference != null)
            return obtaniaBaseActivityWeakReference.get();

        return null;
    }

    public static int getScreenHeight()
    {
        // Read once and then served from the cache on later calls.
        if (screenHeight == -1)
            screenHeight = getDisplayMetrics().heightPixels;

        return screenHeight;
    }

    public static int getScreenWidth()
    {
        if (screenWidth == -1)
            screenWidth = getDisplayMetrics().widthPixels;

        return screenWidth;
    }

    public static int getStatusBarHeight()
    {
        // Uses the current activity's app bar height when it has an AppBarLayout with that id. The
        // height is 0 until that view has been laid out.
        AppCompatActivity obtaniaBaseActivity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity();

        if (obtaniaBaseActivity != null)
        {
            View appBarLayout = obtaniaBaseActivity.findViewById(R.id.appBarLayout);
            if (appBarLayout instanceof AppBarLayout)
                return appBarLayout.getHeight();
        }

        Resources resources = ObtaniaApplication.getStaticContext().getResources();
        // Otherwise looks up the platform dimension by name. 0 is returned when the resource is
        // not found.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0)
            return resources.getDimensionPixelSize(resourceId);

        return 0;
    }

    public static PointF getViewACoordsRelativeToViewB(View viewA, View viewB)
    {
        int[] locationA = new int[2];
        int[] locationB = new int[2];
        viewA.getLocationOnScreen(locationA);
        viewB.getLocationOnScreen(locationB);
        // Difference of on-screen positions. A at (100,300) and B at (40,200) gives (60,100),
        // meaning A's top-left relative to B's top-left.
        return new PointF(locationA[0] - locationB[0], locationA[1] - locationB[1]);
    }

    /**
     * Determine if keyboard is visible
     * @param activity ObtaniaBaseActivity
     * @param mGrid    view whose bottom is compared against the root view's bottom
     */
    public static boolean isKeyBoardShowing(@Nullable ObtaniaBaseActivity activity, @Nullable View mGrid)
    {
        if (activity == null || mGrid == null)
            return false;

        final View activityRootView = activity.findViewById(R.id.activity_root);
        if (activityRootView == null)
            return false;

        // Distance between the bottom of the window's root view and the bottom of mGrid. A soft
        // keyboard pushes mGrid up and widens this gap.
        int heightDiff = activityRootView.getRootView().getBottom() - mGrid.getBottom();
        // 200dp = possible difference between keyboard and navigation bar
        return heightDiff > convertDpToPx(200);
    }

    public static boolean isMotionEventWithinViewBounds(View view, MotionEvent event)
    {
        //Retrieves the view drawing area for hit test
        Rect hitRect = new Rect();
        int[] location = new int[2];
        // The drawing rect is in the view's local coordinates. It is shifted by the on-screen
        // location so it can be compared with the event's raw screen coordinates.
        view.getDrawingRect(hitRect);

        //Retrieves target view location on the screen
        view.getLocationOnScreen(location);
        hitRect.offset(location[0], location[1]);
        // Raw coordinates are truncated to int before the containment test.
        return hitRect.contains((int)event.getRawX(), (int)event.getRawY());
    }



    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // Background colors
    //
    ///////////////////////////////////////////////////////////////////////////////////////////

    /**
     * The older screens' user avatar loader, for plain ImageViews: the same circle-cropped profile
     * image and placeholder as the main ObtaniaImageView.loadUserCircleCropImage.
     */
    public static void loadUserImage(User user, ImageView imageView)
    {
        // A null user passes a null image name. The profile placeholder resource is given for both
        // drawable arguments, with a circle-crop transform.
        ObtaniaGlideUtils.INSTANCE.genericObtaniaGlideWrapper(imageView, UrlHelper.ImageCategory.User,
                user == null ? null : user.getImageNameProfile(), -1, R.drawable.ic_profile_placeholder,
                R.drawable.ic_profile_placeholder, RequestOptions.circleCropTransform());
    }

    public static void modifyBackground(View view, DrawableModifyCallback modifyCallback)
    {
        Drawable background = view.getBackground();
        // Views without a background are left untouched and the callback is not invoked.
        if (background == null)
            return;

        // mutate gives this view its own drawable state, so the change does not leak into other
        // views built from the same resource.
        background = background.mutate();
        if (modifyCallback != null)
            modifyCallback.onModifyBackground(background);
        // Set back even when the callback is null, so the mutated copy becomes the background.
        view.setBackground(background);
    }

    public static void modifyDrawableColor(Drawable d, @ColorRes int colorRes)
    {
        // A null drawable is ignored. The color resource is resolved to a color int and applied as
        // a tint.
        if (d == null)
            return;

        d = d.mutate();
        DrawableCompat.setTint(d, ResourceManager.getResourceColor(colorRes));
    }

    public static void modifyGradientDrawableBackground(View view, GradientDrawableModifyCallback modifyCallback)
    {
        if (modifyCallback == null)
            return ;

        Drawable background = view.getBackground();
        // Only GradientDrawable backgrounds are modified; any other background type is silently
        // left as is.
        if (background != null && background instanceof GradientDrawable)
        {
            background = background.mutate();
            modifyCallback.onModifyBackground((GradientDrawable)background);
            view.setBackground(background);
        }
    }

    public static float resolveAnimationTension()
    {
        // The tension is computed on first request and cached in the static field.
        if ( animationTension == -1)
        {
            animationTension =  getDeviceSpecificAnimationTension();
        }
        return animationTension;
    }

    public static void setButtonColor(View button, @ColorInt int mainColor)
    {
        // Expects the button's background to be a StateListDrawable; the cast below relies on
        // that.
        Drawable drawable = button.getBackground();
        drawable = drawable.mutate();
        StateListDrawable stateListDrawable = (StateListDrawable)(drawable);
        button.setBackground(stateListDrawable);
        // MULTIPLY darkens each state drawable by mainColor, keeping its shading instead of
        // painting it flat.
        ColorFilter colorFilter = new PorterDuffColorFilter(mainColor, PorterDuff.Mode.MULTIPLY);
        ArrayList<int[]> stateList = new ArrayList<>();
        stateList.add(new int[]{android.R.attr.state_focused, -android.R.attr.state_pressed});
        stateList.add(new int[]{android.R.attr.state_activated});
        stateList.add(new int[]{android.R.attr.state_selected});
        stateList.add(new int[]{android.R.attr.state_pressed});
        stateList.add(new int[]{android.R.attr.state_last});
        // Each state is switched on in turn so getCurrent returns that state's drawable. setState
        // returns true only when the switch changes the drawable's appearance, so unchanged states
        // are skipped.
        for (int[] states : stateList)
        {
            if (stateListDrawable.setState(states))
            {
                Drawable current = stateListDrawable.getCurrent();

                // Layer-list states with a layer_border layer get only that layer filtered; other
                // layer lists are filtered as a whole.
                if (current instanceof LayerDrawable)
                {
                    // Only tint the border layer if the layer list has one
                    Drawable mShape = ((LayerDrawable)current).findDrawableByLayerId(R.id.layer_border);
                    if (mShape == null)
                    {
                        current.setColorFilter(colorFilter);
                        continue;
                    }
                    ((GradientDrawable)mShape).setColorFilter(colorFilter);
                }
                else
                {
                    current.setColorFilter(colorFilter);
                }
            }
        }
    }

    public static void setColorFilter(ProgressBar progressBar, @ColorInt int mainColor)
    {
        // The default track alpha of 80 out of 255 makes the background track about 31% opaque.
        setColorFilter(progressBar, mainColor, 80);
    }

    public static void setColorFilter(ProgressBar progressBar, @ColorInt int mainColor, int subColorAlpha)
    {
        // Lollipop and later use tint lists. The progress background track gets mainColor with
        // subColorAlpha applied, and the other parts get the full color.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            ColorStateList mainTintList = ColorStateList.valueOf(mainColor);
            ColorStateList subTintList = ColorStateList.valueOf(ColorUtils.setAlphaComponent(mainColor, subColorAlpha));
            progressBar.setIndeterminateTintList(mainTintList);
            progressBar.setProgressTintList(mainTintList);
            progressBar.setProgressBackgroundTintList(subTintList);
            progressBar.setSecondaryProgressTintList(mainTintList);
        }
        else
        {
            // Older versions fall back to SRC_IN color filters, which recolor the indeterminate
            // and progress drawables but do not use subColorAlpha.
            PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
            if (progressBar.getIndeterminateDrawable() != null)
                progressBar.getIndeterminateDrawable().setColorFilter(mainColor, mode);

            if (progressBar.getProgressDrawable() != null)
                progressBar.getProgressDrawable().setColorFilter(mainColor, mode);
        }
    }

    public static void setGradientBackgroundColor(View view, @ColorInt int startColor, @ColorInt int endColor)
    {
        Drawable backgroundDrawable = view.getBackground();
        // Mutated so other views sharing the drawable keep their colors.
        backgroundDrawable = backgroundDrawable.mutate();

        // Gradient backgrounds get a two-stop gradient. Any other drawable is tinted with
        // startColor only, and endColor is ignored.
        if (backgroundDrawable instanceof GradientDrawable)
            ((GradientDrawable)backgroundDrawable).setColors(new int[]{startColor, endColor});
        else
            DrawableCompat.setTint(backgroundDrawable, startColor);

        view.setBackground(backgroundDrawable);
    }

    @SuppressWarnings("ConstantConditions")
    public static void setLayerListBackgroundColorFilters(View view, int[] layerIds, ObtaniaViewUtils.GradientDrawableModifyCallback[] modifyCallbacks)
    {
        // layerIds and modifyCallbacks are parallel arrays: callback i edits layer layerIds[i].
        // Empty, null or mismatched arrays do nothing.
        if (layerIds == null || layerIds.length == 0)
            return ;
        if (modifyCallbacks == null || modifyCallbacks.length == 0)
            return;
        if (layerIds.length != modifyCallbacks.length)
            return ;

        @Nullable Drawable background = view.getBackground();
        if (background != null)
            background = background.mutate();

        // A null background casts to null and returns below. A non-null background must be a
        // LayerDrawable for the cast to succeed.
        LayerDrawable layerDrawable = (LayerDrawable) background;
        if (layerDrawable == null)
            return;

        // A missing layer or a null callback is logged and skipped, so the remaining pairs are
        // still applied.
        for (int index = 0; index < layerIds.length; index++)
        {
            int layerId = layerIds[index];

            GradientDrawable layer = (GradientDrawable)layerDrawable.findDrawableByLayerId(layerId);
            if (layer == null)
            {
                ObtaniaLog.log("Layer ID not found: " + layerId);
                continue;
            }

            ObtaniaViewUtils.GradientDrawableModifyCallback callback = modifyCallbacks[index];
            if (callback == null)
            {
                ObtaniaLog.log("Please don't pass NULL ModifyCallbacks!  Not cool.");
                continue;
            }

            callback.onModifyBackground(layer);
        }

        // Re-setting the mutated background applies all layer changes at once.
        view.setBackground(background);
    }

    public static void setSoftKeyboardCallback(final View activityRootView, final SoftKeyboardCallback callback)
    {
        // Passes false so the listener stays registered and checks the keyboard on every layout
        // pass.
        createGlobalLayoutListener(activityRootView,
                new OnViewReadyCallback()
                {
                    // State kept per listener, so callbacks fire only on transitions. The first
                    // layout with the keyboard open calls onKeyboardShow, and repeated open
                    // layouts call nothing.
                    private boolean lastStateOpen = false;

                    @Override
                    public void run(View view)
                    {
                        //Checks height differential. If the KB is open, the root view is much taller than the activity root view
                        int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                        // The same 200dp threshold as isKeyBoardShowing; with a density of 3.0 the
                        // gap must exceed 600px.
                        if (heightDiff > convertDpToPx(200))
                        {
                            if (lastStateOpen == false)
                                callback.onKeyboardShow();
                            lastStateOpen = true;
                        }
                        else
                        {
                            if (lastStateOpen)
                                callback.onKeyboardHide();
                            lastStateOpen = false;
                        }
                    }
                },
                false);
    }

    @SuppressWarnings("deprecation")
    public static void  setTypeFaceOnTabLayout(final TabLayout tabLayout, int typeFaceToChangeTo)
    {
        // Loads the font once and applies it to every tab.
        Typeface font = TypefaceManager.obtainTypeface(tabLayout.getContext(), typeFaceToChangeTo);
        // Treats the TabLayout's first child as the strip holding one ViewGroup per tab, and each
        // tab's TextView children as its labels.
        ViewGroup vg = (ViewGroup)tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++)
        {
            ViewGroup tabViewChild = (ViewGroup) vg.getChildAt(j);
            int tabChildViewsCount = tabViewChild.getChildCount();
            for (int i = 0; i < tabChildViewsCount; i++)
            {
                View tabChildView = tabViewChild.getChildAt(i);
                if (tabChildView instanceof TextView)
                    ((TextView)tabChildView).setTypeface(font);
            }
        }
    }

    /**
     * Runs the RenderScript intrinsic blur on the input bitmap and writes the result back into
     * that same bitmap.
     */
    public static Bitmap blur(Context context, Bitmap image, float radius)
    {
        // Clamp the input values
        radius = MathUtils.clamp(radius, 0.0f, 25.0f);

        // The blur is written back into the input bitmap
        Bitmap outputBitmap = image;

        // Instantiate a new Renderscript
        RenderScript rs = RenderScript.create(context);

        // Allocate memory for Renderscript to work with
        Allocation tmpIn = Allocation.createFromBitmap(rs, image);
        // The output allocation has the same type and size as the input, so copyTo can fill the
        // original bitmap.
        Allocation tmpOut = Allocation.createTyped(rs, tmpIn.getType());

        // Load up an instance of the specific script that we want to use.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);

        // Perform the Renderscript
        theIntrinsic.forEach(tmpOut);

        // Copy the final bitmap created by the out Allocation to the outBitmap
        tmpOut.copyTo(outputBitmap);

        // The allocations, script and context are destroyed after the copy, releasing their native
        // resources on each call.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        return outputBitmap;
    }

    public static void createGlobalLayoutListener(@NonNull final View view, @NonNull final OnViewReadyCallback onViewReadyCallback, final boolean removeListenerAfterLoad)
    {
        // The listener keeps only a weak reference, so it does not keep the view alive. If the
        // view has been collected, a layout pass does nothing.
        final WeakReference<View> viewWeakReference = new WeakReference<>(view);
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    @TargetApi(value = 16)
                    public void onGlobalLayout()
                    {
                        View view = viewWeakReference.get();
                        if (view == null)
                            return;

                        // Unregister this listener
                        if (removeListenerAfterLoad)
                        {
                            // Below API 16 the older, deprecated removal method name is used.
                            if (Build.VERSION.SDK_INT < 16)
                                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            else
                                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                        // Notify on view ready
                        onViewReadyCallback.run(view);
                    }
                });
    }

    /**
     * Builds one sticker container per identifier, loads its thumbnail, adds click handling, and
     * then lays the containers out in rows.
     */
    public static void fetchAndInflateObtaniaStickerIntoLayout(final Context context, LinearLayout componentLayout, int[] stickers, int NumberOfItemsToGoPerLine)
    {
        List<View> viewList = new ArrayList<>();

        // The realm is closed at the end of this method. The click listener below captures an
        // unmanaged copy of the Obtania, which stays readable after the close.
        Realm realm = RealmManager.getDefaultRealm();

        for (int obtaniaIdentifier : stickers)
        {
            // Inflated without a parent; addViewsToLinearLayoutMultipleLines attaches it later.
            RelativeLayout sticker = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.qboard_sticker_container, null, false);

            final SelfSizingImageView imageView = sticker.findViewById(R.id.thumbnail_imageview);
            // Added before the data is known, so the row order always follows the stickers array
            // even when images load later.
            viewList.add(sticker);

            Obtania obtania = realm.where(Obtania.class).equalTo("identifier", obtaniaIdentifier).findFirst();
            // A sticker not stored locally is fetched from the network. Its image and click
            // handler are set only when that call succeeds, and it gets no shadow.
            if (obtania == null)
            {
                NetworkHelper.GetObtaniaDetails(obtaniaIdentifier, new ObtaniaApiCallback(null)
                {
                    @Override
                    public void onSuccessResult(ObtaniaResponse<Obtania> obtaniaResponse)
                    {
                        super.onSuccessResult(obtaniaResponse);
                        ObtaniaGlideUtils.INSTANCE.genericObtaniaGlideWrapper(imageView, UrlHelper.ImageCategory.Obtania, obtaniaResponse.results.getImageNameThumbnail(), ImageSizesUtils.GetDefaultObtaniaThumbnailWidth(), R.raw.ic_placeholder_sticker);
                        // The click opens the set details screen for the sticker's set, using the
                        // set identifier from the network response.
                        imageView.setOnClickListener(v -> ObtaniaSetDetailsActivity.Companion.StartMe(v.getContext(), obtaniaResponse.results.obtaniaSetIdentifier));
                    }
                });
            }
            else
            {
                ObtaniaGlideUtils.INSTANCE.genericObtaniaGlideWrapper(imageView, UrlHelper.ImageCategory.Obtania, obtania.getImageNameThumbnail(), ImageSizesUtils.GetDefaultObtaniaThumbnailWidth(), R.raw.ic_placeholder_sticker);
                imageView.setShowShadow(true);
                // The unmanaged copy detaches the data from the realm, so the click handler can
                // read the set identifier after the realm is closed below.
                final Obtania unmanagedObtania = realm.copyFromRealm(obtania);
                imageView.setOnClickListener(v -> ObtaniaSetDetailsActivity.Companion.StartMe(v.getContext(), unmanagedObtania.obtaniaSetIdentifier));
            }
        }

        addViewsToLinearLayoutMultipleLines(context, componentLayout, viewList, NumberOfItemsToGoPerLine);
        // Closed only after every lookup and copy, because the managed objects from findFirst
        // cannot be read once the realm is closed.
        realm.close();
    }

    /**
     * Climbs from the fragment's view to its top-most View ancestor, which for a dialog is its
     * window's root. Returns null when the fragment has no view.
     */
    private static View findDecorView(Fragment fragment)
    {
        View view = fragment.getView();
        if (view == null)
            return null;

        while (view.getParent() != null && view.getParent() instanceof View)
            view = (View)view.getParent();

        return view;
    }

    /**
     * Callback w/ View on Layout Ready
     */
    public interface OnViewReadyCallback
    {
        void run(View view);
    }

    /**
     * Callback to modify a drawable
     */
    public interface DrawableModifyCallback
    {
        void onModifyBackground(Drawable drawable);
    }

    /**
     * Callback to modify a gradient drawable
     */
    public interface GradientDrawableModifyCallback
    {
        void onModifyBackground(GradientDrawable drawable);
    }

    /**
     * Applies its color to any drawable as a MULTIPLY color filter.
     */
    public static class ColorOnlyDrawableModifyCallback implements DrawableModifyCallback
    {
        final int colorInt;

        public ColorOnlyDrawableModifyCallback(@ColorInt int colorInt)
        {
            this.colorInt = colorInt;
        }

        @Override
        public void onModifyBackground(Drawable drawable)
        {
            drawable.setColorFilter(new PorterDuffColorFilter(colorInt, PorterDuff.Mode.MULTIPLY));
        }
    }

    /**
     * Receives keyboard open and close transitions from setSoftKeyboardCallback, one call per
     * change.
     */
    public interface SoftKeyboardCallback
    {
        void onKeyboardHide();

        void onKeyboardShow();
    }

    private static BitmapDrawable applyBitmapTransformation(Drawable drawable, Transformation<Bitmap> transformation, int size)
    {
        try
        {
            Context context = ObtaniaApplication.getStaticContext();
            // The drawable is forced into a size x size square before the transformation runs.
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, size, size);
            drawable.draw(canvas);
            // The bitmap is wrapped as a Glide resource backed by the app's bitmap pool, as
            // Transformation.transform requires.
            Resource<Bitmap> bitmapResource = BitmapResource.obtain(bitmap, Glide.get(context).getBitmapPool());
            Resource<Bitmap> transformed = transformation.transform(context, bitmapResource, size, size);
            // When the transformation returns a new resource, the untransformed one is recycled
            // back to the pool. When it returns the same resource, that bitmap is kept.
            if (!bitmapResource.equals(transformed))
                bitmapResource.recycle();
            return new BitmapDrawable(context.getResources(), transformed.get());
        }
        catch (OutOfMemoryError e)
        {
            // An out-of-memory error is logged and the method returns null.
            ObtaniaLog.log(Log.ERROR, ObtaniaViewUtils.class.getSimpleName(), e.getMessage());
        }
        return null;
    }

    public static void fetchAndInflateObtaniaStickerIntoLayout(Context context, LinearLayout componentLayout, List<StickerIds> stickers)
    {
        // Uses the default of 3 stickers per row.
        fetchAndInflateObtaniaStickerIntoLayout(context, componentLayout, stickers, 3);
    }

    public static void fetchAndInflateObtaniaStickerIntoLayout(Context context, LinearLayout componentLayout, List<StickerIds> stickers, int NumberOfItemsToGoPerLine)
    {
        List<View> viewList = new ArrayList<>();

        for (StickerIds stickerIds : stickers)
        {
            // Entries missing either the print id or the obtania id are skipped, so they leave no
            // gap in the rows.
            if (stickerIds.getPrintId() == null || stickerIds.getObtaniaId() == null)
                continue;

            ObtaniaKeyboardInAppComponentWrapper wrapper = ObtaniaKeyboardInAppComponentWrapper.Companion.newInstance(context);
            // The root view is added before binding, so the rows keep the order of the stickers
            // list.
            viewList.add(wrapper.getBinding().getRoot());
            wrapper.bind(stickerIds);
        }

        addViewsToLinearLayoutMultipleLines(context, componentLayout, viewList, NumberOfItemsToGoPerLine);
    }
}
