package com.obtania.obtania.ObtaniaCore.Sources.Utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import androidx.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard.ObtaniaKeyboard;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ObtaniaGlide {

    /**
     * Checks extension of the image file in the URL to determine which loading method should be used.
     *
     * @param imageUrl url sent to check
     * @return ImageFileType of the file
     */
    public static ImageFileType getImageFileType(String imageUrl) {
        // Throws NullPointerException on a null URL, and any query string or fragment after the
        // extension makes the file fall through to OTHER.
        String lower = imageUrl.toLowerCase();
        if (lower.endsWith(".gif")) {
            return ImageFileType.GIF;
        } else if (lower.endsWith(".png")) {
            return ImageFileType.PNG;
        } else if (lower.matches(".*\\.jp[e]{0,1}g")) {
            return ImageFileType.JPG;
        } else {
            return ImageFileType.OTHER;
        }
    }

    public static void loadResourceIdToImageView(Context context, @DrawableRes int resourceId, ImageView imageView) {
        loadResourceIdToImageView(context, resourceId, imageView, null);
    }

    public static void loadResourceIdToImageView(Context context, @DrawableRes int resourceId, ImageView imageView, ObtaniaGlideGenericRequestBuilderModifier modifier) {
        // A zero resource id means "no resource", so nothing is loaded and the view keeps whatever
        // it already shows.
        if (resourceId == 0)
            return;

        Resources resources = context.getResources();

        Uri resUri = new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(resources.getResourcePackageName(resourceId))
                .appendPath(resources.getResourceTypeName(resourceId))
                .appendPath(resources.getResourceEntryName(resourceId))
                .build();

        TypedValue typedValue = new TypedValue();
        // Resolves the resource to its file path, so the extension decides the decoder; a resource
        // with no string value would throw here.
        resources.getValue(resourceId, typedValue, true);
        ObtaniaGlide.ImageFileType fileType = getImageFileType(typedValue.string.toString());
        loadIfnToImageView(context, resUri.toString(), imageView, fileType, modifier);
    }

    public static void loadIfnToImageView(Context context, String imageFileName, ImageView imageView, UrlHelper.ImageCategory category, int maxWidth) {
        loadIfnToImageView(context, imageFileName, imageView, category, maxWidth, null);
    }

    public static void loadIfnToImageView(Context context, @DrawableRes int defaultPlaceholderId, String imageFileName, ImageView imageView, UrlHelper.ImageCategory category, int maxWidth) {
        loadIfnToImageView(context, defaultPlaceholderId, imageFileName, imageView, category, maxWidth, null);
    }

    public static void loadIfnToImageView(Context context, String imageFileName, ImageView imageView, ObtaniaGlideGenericRequestBuilderModifier modifier) {
        ImageFileType fileType = getImageFileType(imageFileName);
        loadIfnToImageView(context, imageFileName, imageView, fileType, modifier);
    }

    public static void loadIfnToImageView(Context context, @DrawableRes int defaultPlaceholderId, String imageFileName, ImageView imageView, UrlHelper.ImageCategory category, int maxWidth, ObtaniaGlideGenericRequestBuilderModifier modifier) {
        // The placeholder is loaded first and is also set on the real request, so the placeholder
        // shows while the real request runs.
        ObtaniaGlide.loadResourceIdToImageView(context, defaultPlaceholderId, imageView);

        final int placeholderId = defaultPlaceholderId;
        final ObtaniaGlideGenericRequestBuilderModifier innerModifier = modifier;
        ObtaniaGlide.loadIfnToImageView(context, imageFileName, imageView, category, maxWidth, new ObtaniaGlideGenericRequestBuilderModifier() {
            @Override
            public RequestBuilder run(ImageFileType fileType, RequestBuilder builder, ImageView view) {
                RequestBuilder withPlaceholder = (RequestBuilder) builder.placeholder(placeholderId);
                return innerModifier != null ? innerModifier.run(fileType, withPlaceholder, view) : withPlaceholder;
            }
        });
    }

    public static void loadIfnToImageView(Context context, String imageFileName, ImageView imageView, UrlHelper.ImageCategory category, int maxWidth, ObtaniaGlideGenericRequestBuilderModifier modifier) {
        // A missing name or one with no extension cannot be turned into an image URL, so the view
        // is loaded from "" to show its placeholder.
        if (TextUtils.isEmpty(imageFileName) || !imageFileName.contains(".")) {
            RequestBuilder builder = Glide.with(context)
                    .load("") // Setting an empty string will cause Glide to fallback to the placeholder (placeholder needs to be set or this isn't needed)
                    .fitCenter()
                    .transition(GenericTransitionOptions.with(android.R.anim.fade_in));
            if (modifier != null) {
                builder = modifier.run(ImageFileType.OTHER, builder, imageView);
            }
            builder.into(imageView);
            return;
        }

        // The type is taken from the bare file name before it becomes a URL, so query parameters
        // added by UrlHelper do not affect it.
        final ObtaniaGlide.ImageFileType fileType = getImageFileType(imageFileName);

        // TODO: if an animated gif does not have proper headers, Glide will fail to detect it.
        // if we want animated gifs to be able to follow our MAX_WIDTH preference, we need to either always
        // revert to SELF_DIMENSION (-1) here... or pass dimmension along from the API specifically for animated gifs.
        int width = (fileType == ImageFileType.GIF) ? -1 : maxWidth;
        // -1 is passed for height, so only the width limit is requested from UrlHelper.
        int height = -1;
        ObtaniaGlide.loadIfnToImageView(context, UrlHelper.INSTANCE.GetImageUrlUnchecked(category, imageFileName, width, height), imageView, fileType, modifier);
    }

    /**
     * Load InputStream into the given ImageView using transformation defined.
     */
    public static void loadStreamToImageView(Context context, InputStream inputStream, ImageView imageView, BitmapTransformation transform) {
        // Glide 4 has no per-request stream loader: the stream is read into bytes, which Glide
        // loads as a model of its own.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Glide.with(context)
                .load(bytes.toByteArray())
                .transform(transform)
                .into(imageView);
    }

    /**
     * Simple method for loading images in to an ImageView
     *
     * @param context       Activity context app is within.
     * @param imageFileName Filename of image
     * @param imageView     Destination image view to render image in
     * @param fileType      Type of file being downloaded as determined by extension.
     */
    private static void loadIfnToImageView(Context context, String imageFileName, ImageView imageView, final ObtaniaGlide.ImageFileType fileType, ObtaniaGlideGenericRequestBuilderModifier modifier) {
        // Verify that the context passed to this method is still active so we don't crash the app when we set the image.
        ObtaniaBaseActivity activity = ObtaniaViewUtils.getObtaniaBaseActivityFromContext(context);
        // A keyboard context has no activity behind it, so it skips the liveness check; every
        // other context must map to a live ObtaniaBaseActivity.
        if (!(context instanceof ObtaniaKeyboard)) {
            // Outside the keyboard, only render into a live activity.
            if (activity == null || activity.isDestroyed()) {
                return;
            }
        }

        // Ensure we aren't setting the same image twice (for performance reasons).
        if (imageView instanceof ObtaniaImageView) {
            ObtaniaImageView obtaniaImageView = ((ObtaniaImageView)imageView);
            // Skips the request only when the same URL is already shown; if the drawable was
            // cleared, the same URL is loaded again.
            if (TextUtils.equals(imageFileName, obtaniaImageView.getImageUrl()) &&
                    obtaniaImageView.getDrawable() != null) {
                return;
            } else {
                // The URL is recorded before the request starts, so a second call for the same URL
                // while the first is still loading is not skipped, because the drawable check
                // above fails.
                obtaniaImageView.setImageUrl(imageFileName);
            }
        }

        RequestBuilder builder = null;
        switch (fileType) {
            case GIF:
                // GIFs skip the memory cache and cache only the source bytes on disk, so each
                // display decodes the animation from the original file.
                builder = Glide.with(context)
                        .load(imageFileName)
                        .fitCenter()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .transition(GenericTransitionOptions.with(android.R.anim.fade_in));
                break;
            case PNG:
                // PNGs may be animated: the app's Glide module registers the animated PNG decoders
                // for every load, so the request only keeps the source bytes on disk.
                builder = Glide.with(context)
                        .load(imageFileName)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .transition(GenericTransitionOptions.with(android.R.anim.fade_in));
                break;
            case JPG:
                builder = Glide.with(context)
                        .load(imageFileName)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .transition(GenericTransitionOptions.with(android.R.anim.fade_in));
                break;
            default:
                builder = Glide.with(context)
                        .load(imageFileName)
                        .fitCenter()
                        .transition(GenericTransitionOptions.with(android.R.anim.fade_in));
                break;
        }
        // The modifier runs last, so it can override any option set above; it must return a
        // builder, because the result replaces the current one.
        if (modifier != null) {
            builder = modifier.run(fileType, builder, imageView);
        }
        builder.into(imageView);
    }

    /**
     * Load an image into the given {@link ObtaniaGlideTarget}
     * @param context non-null activity context, must not be null
     * @param imageFileName filename of the image, can be null
     * @param target target that this method will attempt to load into
     * @param category Used for UrlHelper to load separate image categories.
     */
    public static <T extends View> void loadIfnToTarget(Context context, String imageFileName, final ObtaniaGlideTarget<T> target, UrlHelper.ImageCategory category, int maxWidth) {
        if (TextUtils.isEmpty(imageFileName) || !imageFileName.contains(".")) {
            RequestBuilder builder = Glide.with(context)
                    .load("") // Setting an empty string will cause Glide to fallback to the placeholder (placeholder needs to be set or this isn't needed)
                    .fitCenter()
                    .transition(GenericTransitionOptions.with(android.R.anim.fade_in));

            // onLoadingStarted fires before the empty load, so a target always sees start followed
            // by failure on this path.
            target.onLoadingStarted(target.view);
            //noinspection unchecked
            builder.into(new ViewTarget<T, Drawable>(target.view) {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // We never load anything using this logic, so fire our unsuccessful loading callback immediately.
                    target.onLoadingFailed(target.view);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    target.onLoadingFailed(target.view);
                }
            });
            return;
        }

        final ObtaniaGlide.ImageFileType fileType = getImageFileType(imageFileName);

        int width = (fileType == ImageFileType.GIF) ? -1 : maxWidth;
        int height = -1;
        // Like the ImageView path, GIFs request their own size (-1) and other types are limited to
        // maxWidth.
        loadIfnToTarget(context, UrlHelper.INSTANCE.GetImageUrlUnchecked(category, imageFileName, width, height), target, fileType);
    }

    /**
     * Load an image into the given {@link ObtaniaGlideTarget}
     * @param context non-null activity context, must not be null
     * @param imageFileName filename of the image, can be null
     * @param target target that this method will attempt to load into
     */
    public static <T extends View> void loadIfnToTarget(Context context, String imageFileName, final ObtaniaGlideTarget<T> target) {
        // imageFileName is used as a complete URL here, with no category or width applied, and it
        // must not be null, because getImageFileType would throw on it.
        ImageFileType fileType = getImageFileType(imageFileName);
        loadIfnToTarget(context, imageFileName, target, fileType);
    }

    /**
     * Used for loading a file from the API into a {@link ObtaniaGlideTarget}
     * @param context non-null activity context, must not be null
     * @param imageFileName filename of the image to load, can be null
     * @param target target that this method will attempt to load into
     * @param fileType type of the file as determined by extension
     */
    private static <T extends View> void loadIfnToTarget(Context context, String imageFileName, final ObtaniaGlideTarget<T> target, final ObtaniaGlide.ImageFileType fileType) {
        // Verify that the context passed to this method is still active so we don't crash the app when we set the image.
        ObtaniaBaseActivity activity = ObtaniaViewUtils.getObtaniaBaseActivityFromContext(context);
        // Unlike the ImageView path, there is no keyboard exception here, so a non-activity
        // context loads nothing and fires no callbacks.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        target.onLoadingStarted(target.view);
        // Both callbacks return true, which tells Glide the event was handled, so simpleTarget
        // never receives the resource; the ObtaniaGlideTarget is responsible for showing it.
        RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> glideTarget, boolean isFirstResource) {
                target.onLoadingFailed(target.view);
                return true;
            }

            @Override
            public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> glideTarget, @NonNull DataSource dataSource, boolean isFirstResource) {
                target.onLoadingFinished(target.view, resource);
                return true;
            }
        };

        final CustomTarget<Drawable> simpleTarget = new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // do nothing as we aren't using this target to actually fill the ImageView.
                // make sure you chain the listener onto Glide in order to get callbacks to the target.
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        };

        switch (fileType) {
            case GIF:
                Glide.with(context)
                        .load(imageFileName)
                        .fitCenter()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .transition(GenericTransitionOptions.with(android.R.anim.fade_in))
                        .listener(requestListener)
                        .into(simpleTarget);
                break;
            case PNG:
                byte[] IHDR = {'a', 'c', 'T', 'L'};
                Glide.with(context)
                        .load(imageFileName)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .transition(GenericTransitionOptions.with(android.R.anim.fade_in))
                        .listener(requestListener)
                        .into(simpleTarget);
                break;
            case JPG:
                Glide.with(context)
                        .load(imageFileName)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .transition(GenericTransitionOptions.with(android.R.anim.fade_in))
                        .listener(requestListener)
                        .into(simpleTarget);
                break;
            case OTHER:
                // this shouldn't really be hit in any of our cases, but it's technically possible that we want to fallback to Glide's regular methods if we don't know the file type
                Glide.with(context)
                        .load(imageFileName)
                        .fitCenter()
                        .transition(GenericTransitionOptions.with(android.R.anim.fade_in))
                        .listener(requestListener)
                        .into(simpleTarget);
                break;
        }
    }

    /**
     * The view is held by reference and passed back to every callback; the target decides what to
     * do with the drawable.
     */
    public abstract static class ObtaniaGlideTarget<T> {
        T view;

        public ObtaniaGlideTarget(T view) {
            this.view = view;
        }

        /**
         * Fired to notify that the loading is starting.
         * @param view this.view field
         */
        public abstract void onLoadingStarted(T view);

        /**
         * Fired to notify that the loading has either failed or had no eligible image to load from Glide
         * @param view this.view field
         */
        public abstract void onLoadingFailed(T view);

        /**
         * Should be used to load the image manually into the target.
         * @param view this.view field
         * @param resource the resource to be set.
         */
        public abstract void onLoadingFinished(T view, Drawable resource);

    }

    public interface ObtaniaGlideGenericRequestBuilderModifier {
        RequestBuilder run(ImageFileType fileType, RequestBuilder builder, ImageView view);
    }

    public interface ObtaniaGlideLoadingCallback {
        void onStart();

        void onOnFail();

        void onSuccess();
    }

    public enum ImageFileType {
        GIF("image/gif", ".gif"),
        PNG("image/png", ".png"),
        JPG("image/jpeg", ".jpg"),
        OTHER("", "");

        String typeString;
        String extension;

        ImageFileType(String typeString, String extension) {
            this.typeString = typeString;
            this.extension = extension;
        }

        public String getTypeString() {
            return typeString;
        }

        public String getExtension() {
            return extension;
        }

        /**
         * Returns the first type whose MIME string equals the value; an unknown or null value
         * gives OTHER.
         */
        public static ImageFileType getFileTypeWithMimeString(String value) {
            for(ImageFileType fileType: ImageFileType.values()) {
                if(fileType.getTypeString().equals(value)) {
                    return fileType;
                }
            }

            return OTHER;
        }
    }
}
