/*
 * Wraps one movable element on the showcase playground: either a text item drawn by an outlined
 * ObtaniaEditText, or an image item (card, figure, sticker or unknown) inflated from a layout and
 * loaded through ObtaniaGlide. The static factories all lead to one private constructor, which
 * picks the type, sizes and centers the view, and applies a scale. Gestures then call move, scale
 * and rotate, which change the view's translation, scale and rotation; save and fullReset snapshot
 * these values and write them back. toShowcaseItem and fromShowcaseItem convert to and from a
 * stored ShowcaseItem, keeping the center as a fraction of the parent size, the rotation in
 * radians and the animation frame as text.
 */
package com.obtania.obtania.Classes.ViewControllers.ShowcasePlayground;


import com.obtania.obtania.models.realm.managers.RealmManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.models.ext.ObtaniaProductTypeDataExtKt;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ShowcaseItem;
import com.obtania.obtania.models.realm.ShowcaseItemInfo;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaEditText;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.core.utils.ImageSizesUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaGlide;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaSystemUtils;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import io.realm.Realm;

@SuppressWarnings({"deprecation","WeakerAccess", "unused"})
public class ShowcasePlaygroundItem {

    // Values stored in type; an image item whose product type matches none of the cases gets -1
    // instead.
    static final int CARD = 0;
    static final int STICKER = 1;
    static final int FIGURE = 2;
    static final int TEXT = 3;

    //Basic Variables
    private boolean cardFlipFront;
    private Obtania obtania;
    // Only FIGURE items use these: figureUrl is returned by getImageUrl, and figureImage is the
    // bitmap that updateImage shows instead of loading a url.
    private String figureUrl;
    private Bitmap figureImage;
    private int type;
    // Parent measured size at construction time; toShowcaseItem divides the item center by these
    // to store it as a fraction.
    private float screenWidth;
    private float screenHeight;

    //Save Variables
    private int sf; //frame
    // Snapshot filled by save() and read by fullReset(); all are 0 until save() first runs.
    private float sx; //x
    private float sy; //y
    private float ss; //scale
    private float sr; //rotation

    //View Variables
    private View itemView;
    private ObtaniaImageView imageView;
    private ContentLoadingProgressBar progressBar;
    private ObtaniaEditText editTextView;

    //Temporary Operational Variables
    private int initialFrame;

    /////Static Instantiation Methods
    static ShowcasePlaygroundItem CreateShowCaseObtaniaItem(@NonNull ShowcasePlaygroundView parent, @NonNull Obtania obtania) {
        // Centers the item in the parent; a scale of -1 is not above 0, so the constructor uses
        // the product type's default scale.
        return CreateShowCaseObtaniaItem(parent, parent.getMeasuredWidth() / 2, parent.getMeasuredHeight() / 2, -1, obtania);
    }
    static ShowcasePlaygroundItem CreateShowCaseObtaniaItem(@NonNull ShowcasePlaygroundView parent, int x, int y, @NonNull Obtania obtania) {
        // A scale of 0 also selects the per-type default, because the constructor keeps only a
        // scale above 0.
        return CreateShowCaseObtaniaItem(parent, x, y, 0, obtania);
    }
    static ShowcasePlaygroundItem CreateShowCaseObtaniaItem(@NonNull ShowcasePlaygroundView parent, int x, int y, float scale, @NonNull Obtania obtania) {
        return new ShowcasePlaygroundItem(parent, x, y, scale, obtania, null);
    }
    static ShowcasePlaygroundItem CreateShowCaseTextItem(@NonNull ShowcasePlaygroundView parent, @Nullable String text) {
        // Centers the text in the parent at scale 1, which is 27pt text.
        return CreateShowCaseTextItem(parent, parent.getMeasuredWidth() / 2, parent.getMeasuredHeight() / 2, 1, text);
    }
    static ShowcasePlaygroundItem CreateShowCaseTextItem(@NonNull ShowcasePlaygroundView parent, int x, int y, float scale, @Nullable String text) {
        // The constructor chooses the text branch by a non-null text, so null text is replaced
        // here to still build a text item.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        return new ShowcasePlaygroundItem(parent, x, y, scale, null, text);
    }

    //Private Constructor
    private ShowcasePlaygroundItem(@NonNull ShowcasePlaygroundView parent, int x, int y, float scale, @Nullable Obtania obtania, @Nullable String text) {

        LayoutInflater inflater;
        RelativeLayout.LayoutParams params;

        screenWidth = parent.getMeasuredWidth();
        screenHeight = parent.getMeasuredHeight();

        if (text != null) {
            //TextView
            type = TEXT;

            editTextView = new ObtaniaEditText(parent.getContext());
            editTextView.setTypeface(150);
            // 27pt is the size for scale 1; setScale and getScale both use this same base.
            editTextView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 27);
            editTextView.setMinimumWidth((int)ObtaniaViewUtils.convertDpToPx(5));
            editTextView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5000) });
            editTextView.setMaxWidth((int)screenWidth);
            editTextView.setText(text);
            editTextView.setGravity(Gravity.CENTER);
            editTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            editTextView.setInputType(InputType.TYPE_CLASS_TEXT);
            editTextView.setHorizontallyScrolling(false);
            // With horizontal scrolling off, the text wraps onto as many lines as needed, bounded
            // in width by the parent width set above.
            editTextView.setMaxLines(Integer.MAX_VALUE);
            editTextView.setImeOptions(EditorInfo.IME_ACTION_DONE);
            editTextView.setOverflowText(true);
            editTextView.setTextColor(Color.WHITE);
            editTextView.setOutline(Color.BLACK, 2 * 2);
            editTextView.setDrawOutline(true);
            editTextView.setBackground(null);
            // Starts non-focusable so a touch does not open the keyboard; setEditTextFocus
            // switches editing on and off.
            editTextView.setFocusable(false);
            editTextView.setFocusableInTouchMode(false);

            editTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The input method service comes from the application context; if it is null,
                    // neither the cursor nor the keyboard changes.
                    InputMethodManager imm = (InputMethodManager)ObtaniaApplication.getStaticContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm == null) { return; }
                    editTextView.setCursorVisible(hasFocus);
                    if (hasFocus) {
                        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                    } else {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            });

            // Text scale range is 0.7 to 2.5; setScale applies the same range again and sets the
            // size to scale times 27pt, e.g. 1.5 gives 40.5pt.
            scale = ObtaniaSystemUtils.clamp(scale, 0.7f, 2.5f);
            setScale(scale);

            itemView = editTextView;
            itemView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

            // Offsets by half the text bounds so (x, y) is the text's center, e.g. x 540 with
            // bounds 200 wide puts the left edge at 440.
            RectF bounds = editTextView.getTextBounds();
            itemView.setX(x - (bounds.width() / 2.f) );
            itemView.setY(y - (bounds.height() / 2.f));

        } else {
            //ImageView
            this.obtania = obtania;

            inflater = LayoutInflater.from(parent.getContext());
            itemView = inflater.inflate(R.layout.view_showcase_playground_item, parent, false);
            imageView = (ObtaniaImageView)itemView.findViewById(R.id.viewShowcasePlaygroundItem_imageView);
            progressBar = (ContentLoadingProgressBar)itemView.findViewById(R.id.viewShowcasePlaygroundItem_progressBar);

            type = -1;

            float ratio;
            // A null obtania maps to Unknown and therefore to the default branch.
            Enums.ObtaniaProductType productType = obtania != null ? obtania.getProductType() : Enums.ObtaniaProductType.Unknown;
            switch (productType) {
                case Card:
                    //Card has a default size that we can create, we'll add a default size to it as well
                    type = CARD;
                    cardFlipFront = true;
                    // A scale above 0 is kept; the factories pass -1 or 0 to select this per-type
                    // default.
                    scale = scale > 0 ? scale : .5f;
                    ratio = ImageSizesUtils.GetDefaultCardRatio();
                    break;
                case Figure:
                    type = FIGURE;
                    scale = scale > 0 ? scale : .6f;
                    ratio = ImageSizesUtils.GetDefaultFigureRatio();
                    break;
                case Sticker:
                    type = STICKER;
                    scale = scale > 0 ? scale : .4f;
                    ratio = ImageSizesUtils.GetDefaultStickerRatio();
                    break;
                default:
                    type = -1;
                    // Unknown types ignore the passed scale; fromShowcaseItem calls setScale
                    // afterwards, so a stored scale still applies there.
                    scale = .2f;
                    ratio = 1;
                    break;
            }

            // Set width and height
            int h = (int)screenHeight;
            // The view is as tall as the parent and the ratio sets its width, e.g. height 1000
            // with a ratio of 1.4 gives 714 wide; setScale then shrinks it visually without
            // changing these layout sizes.
            int w = (int)(screenHeight / ratio);
            params = new RelativeLayout.LayoutParams(w, h);
            itemView.setLayoutParams(params);
            // Centers the unscaled box on (x, y); view scaling pivots on the view center by
            // default, so the center stays in place when the scale is applied.
            itemView.setX(x - (params.width / 2.f));
            itemView.setY(y - (params.height / 2.f));
            setScale(scale);

            imageView.setAutoStartAnimatedDrawable(false);
            imageView.setConvertGifDrawable(true);
            updateImage();
        }
    }

    // Takes the scale from the X axis only, because setScale and fullReset set both axes to the
    // same value; text items have no image view, so their frame is 0.
    public void save() {
        sx = getItemView().getTranslationX();
        sy = getItemView().getTranslationY();
        sr = getItemView().getRotation();
        ss = getItemView().getScaleX();

        if (getImageView() == null) {
            sf = 0;
        } else {
            sf = getImageView().getCurrentFrame();
        }
    }
    // Writes the snapshot straight back, bypassing setScale's clamping; save() must have run
    // first, since the fields are 0 before that.
    void fullReset() {
        getItemView().setTranslationX(sx);
        getItemView().setTranslationY(sy);
        getItemView().setRotation(sr);
        getItemView().setScaleX(ss);
        getItemView().setScaleY(ss);

        if (getImageView() != null) {
            getImageView().setFrame(sf);
        }
    }
    void simpleReset() {
        //Resets scale and rotation
        setRotation(0);
        // Text items and items with no obtania go back to scale 1. The other types use the same
        // defaults as the constructor.
        if (type == TEXT || this.obtania == null) {
            setScale(1.f);
            return;
        }
        switch (this.obtania.getProductType()) {
            case Card:
                setScale(.5f);
                break;
            case Figure:
                setScale(.6f);
                break;
            case Sticker:
                setScale(.4f);
                break;
            default:
                setScale(.2f);
        }
    }

    //Text Editor Methods

    /**
     * <b>Should only be called if in text editing mode</b><br/>
     * Updates the item's focus to correctly support text editing
     *
     * @param focused when true sets item to editable
     */
    void setEditTextFocus(boolean focused) {
        // Only text items have an editTextView, so every other type returns at once.
        if (type != TEXT) { return; }

        editTextView.setFocusable(focused);
        editTextView.setFocusableInTouchMode(focused);
        editTextView.setCursorVisible(focused);

        if (!focused) {
            editTextView.clearFocus();
        } else {
            // requestFocus fires the focus listener set in the constructor, which shows the cursor
            // and the soft keyboard; clearFocus makes it hide them.
            editTextView.requestFocus();
        }
    }

    //Private Methods
    private void updateImage() {
        if (type == TEXT) { return; }

        // Every call starts with the spinner shown and the image hidden, e.g. after flipCard,
        // until a new image is in place.
        progressBar.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.INVISIBLE);

        // With no obtania, the progress bar stays visible and the image stays hidden.
        if (obtania == null) {return; }

        // Figures show a stored bitmap instead of loading a url; without a bitmap the spinner
        // stays.
        if (type == FIGURE) {
            if (figureImage == null) {
                return;
            }

            progressBar.setVisibility(View.GONE);
            imageView.setImageBitmap(figureImage);
            imageView.setVisibility(View.VISIBLE);
        } else {
            // Clears the previous image so a flipped card does not show the old side while the new
            // one loads.
            imageView.setImageBitmap(null);
            imageView.setImageUrl(null);

            String url = getImageUrl();
            // Requests the image at the layout width and attaches a listener through the builder
            // modifier.
            ObtaniaGlide.loadIfnToImageView(imageView.getContext(), url, imageView, UrlHelper.ImageCategory.Obtania, itemView.getLayoutParams().width, new ObtaniaGlide.ObtaniaGlideGenericRequestBuilderModifier() {
                @Override
                public RequestBuilder run(ObtaniaGlide.ImageFileType imageFileType, RequestBuilder requestBuilder, @Nullable final ImageView imageView) {
                    requestBuilder.listener(new RequestListener() {
                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            //We have an image, turn off progress bar and show image we have
                            progressBar.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);

                            // Animated resources are set here so the saved frame can be applied;
                            // returning true tells Glide the resource is handled, so it does not
                            // set it on the target itself. initialFrame is then reset, so the
                            // restored frame is applied only once.
                            if (resource instanceof AnimationDrawable || resource instanceof GifDrawable) {
                                imageView.setImageDrawable((Drawable) resource);
                                ((ObtaniaImageView)imageView).setFrame(initialFrame);
                                initialFrame = 0;
                                return true;
                            }

                            // Returning false lets Glide put still images into the view itself.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            // Returning false leaves error handling to Glide; the spinner stays
                            // visible and the image stays hidden.
                            return false;
                        }
                    });

                    return requestBuilder;
                }
            });
        }
    }

    //Public Methods
    public Obtania getObtania() {return obtania; }
    // Figures use figureUrl; a card returns its back image name after an odd number of flips and
    // its front name otherwise.
    public String getImageUrl() {
        if (type == FIGURE) {
            return figureUrl;
        } else if (obtania == null) {
            return "";
        } else if (type == CARD && !cardFlipFront) {
            return obtania.getImageNameBack();
        } else {
            return obtania.getImageNameFront();
        }
    }
    public void flipCard() {
        //Swaps card front and back
        if (type != CARD) {return;}
        cardFlipFront = !cardFlipFront;
        updateImage();
    }
    public int getTextColor() {
        //Returns text color if text item, 0 otherwise
        if (type != TEXT) {return 0;}
        return editTextView.getCurrentTextColor();
    }
    public String getText() {
        //Returns text if text item, null otherwise
        if (type != TEXT) {return null;}
        return editTextView.getText().toString();
    }
    // True only once a loaded image is visible and the image view reports it animated; figures,
    // text items and items without obtania always give false.
    public boolean isAnimatedImage() {
        if (type == FIGURE || type == TEXT) { return false; }
        else if (obtania == null) { return false; }
        else { return imageView != null && imageView.getVisibility() == View.VISIBLE && imageView.isAnimatedImage(); }
    }

    /////Getters
    public int getType() { return type; }
    public View getItemView() {return itemView;}
    public ObtaniaImageView getImageView() {return imageView;}
    public ObtaniaEditText getEditText() { return editTextView; }

    /**Returns the drawing area for this component based off item view based off a base drawing area given.
     * These variables are filled in from the given parameters.
     *
     * @param baseArea base rectangle to build off of
     * @param converted will be filled in with item's current drawing area
     * @param useMatrix use item view matrix to convert baseArea
     */
    public void getDrawingArea(@NonNull Rect baseArea, @NonNull RectF converted, boolean useMatrix) {
        // baseArea receives the view's own drawing rect in local coordinates, and converted starts
        // as a copy of it.
        itemView.getDrawingRect(baseArea);
        converted.set(baseArea);

        if (useMatrix) {
            // Maps the rect through the view's transform (translation, rotation, scale); the
            // result is the axis-aligned box around the rotated rect.
            itemView.getMatrix().mapRect(converted);
        }
    }
    public void move(float x, float y) {
        // x and y are deltas added to the current translation, e.g. a translation of 100 moved by
        // 15 becomes 115.
        x += itemView.getTranslationX();
        y += itemView.getTranslationY();

        itemView.setTranslationX(x);
        itemView.setTranslationY(y);
    }
    // Multiplies the current scale; setScale clamps the result, so repeated pinches stop at the
    // ends of the range.
    public void scale(float scaleMult) { setScale(getScale() * scaleMult); }
    public void rotate(float r) {
        // Java's % keeps the sign, so 350 + 20 gives 10 while -10 - 5 gives -15; the result stays
        // between -360 and 360.
        r = (itemView.getRotation() + r) % 360;
        itemView.setRotation(r);
    }

    /////Getters
    public float getCenterX() {
        // Text items measure from their text bounds; the others use half the measured size, which
        // does not include the view scale.
        if (type == TEXT) {
            RectF rect = editTextView.getTextBounds();
            return itemView.getTranslationX() + (rect.width() / 2);
        }
        return itemView.getTranslationX() + (itemView.getMeasuredWidth() / 2.f);
    }
    public float getCenterY() {
        if (type == TEXT) {
            RectF rect = editTextView.getTextBounds();
            return itemView.getTranslationY() + (rect.height() / 2);
        }
        return itemView.getTranslationY() + (itemView.getMeasuredHeight() / 2.f);
    }
    public float getRotation() {
        return itemView.getRotation();
    }
    public float getScale() {
        if (type == TEXT) {
            // Converts the px text size back to points and divides by the 27pt base, e.g. 40.5pt
            // gives 1.5; this reverses setScale.
            float textSizePX = editTextView.getTextSize();
            float textSizeP = ObtaniaViewUtils.convertPxToPT(textSizePX);
            return textSizeP / 27; //Divide by default text size
        }

        return itemView.getScaleX();
    }

    /////Setters
    public void setScale(float scale) {
        boolean isEdit = type == TEXT;
        // Text range is 0.7 to 2.5 and image range is 0.2 to 2.0, e.g. an image at 1.8 scaled by
        // 1.5 ends at 2.0.
        scale = ObtaniaSystemUtils.clamp(scale, isEdit ? 0.7f : 0.2f, isEdit ? 2.5f : 2.f);

        if (isEdit) {
            // Text grows by its font size, so the view's size follows the text; images scale the
            // whole view on both axes.
            editTextView.setTextSize(TypedValue.COMPLEX_UNIT_PT, scale * 27);
        } else {
            itemView.setScaleX(scale);
            itemView.setScaleY(scale);
        }
    }
    public void setRotation(float r) { itemView.setRotation(r); }

    /////Serialization Methods
    ShowcaseItem toShowcaseItem(int layerZindex) {
        ShowcaseItem item = new ShowcaseItem();
        if (type == TEXT) {
            ShowcaseItemInfo info = new ShowcaseItemInfo();
            info.text = getText();
            info.setTextColor(getTextColor());

            item.textInfo = info;
        } else if (obtania == null) {
            // An image item without a obtania is not saved; callers must handle a null result.
            return null;
        } else {
            ShowcaseItemInfo obtaniaItemInfo = new ShowcaseItemInfo();
            // Stores the name of the side currently shown; fromShowcaseItem compares it with the
            // front name to decide whether to flip.
            obtaniaItemInfo.imagename = getImageUrl();

            obtaniaItemInfo.obtaniaId = obtania.getId();
            obtaniaItemInfo.productType = ObtaniaProductTypeDataExtKt.getId(obtania.getProductType());
            if (obtania.getMostValuablePrint() != null) {
                obtaniaItemInfo.obtaniaPrintEdition = obtania.getMostValuablePrint().getEdition();
                obtaniaItemInfo.obtaniaPrintNumber = obtania.getMostValuablePrint().getPrintNumber();
                obtaniaItemInfo.obtaniaPrintId = obtania.getMostValuablePrint().identifier;
            } else {
                // All three print fields get -1 when the obtania has no most valuable print.
                obtaniaItemInfo.obtaniaPrintEdition = -1;
                obtaniaItemInfo.obtaniaPrintNumber = -1;
                obtaniaItemInfo.obtaniaPrintId = -1;
            }

            // The current animation frame is stored as a decimal string; fromShowcaseItem parses
            // it into initialFrame.
            obtaniaItemInfo.text = Integer.toString(getImageView().getCurrentFrame());
            item.obtaniaInfo = obtaniaItemInfo;
        }


        item.layer = layerZindex;
        // Rotation is stored in radians and the center as a fraction of the parent size, e.g. a
        // center at 540 on width 1080 stores 0.5.
        item.rotation = (float)Math.toRadians(getRotation());
        item.centerX = getCenterX() / screenWidth;
        item.centerY = getCenterY() / screenHeight;

        // For text this is the text size over 27pt; for images it is the view's X scale.
        item.scale = getScale();

        return item;
    }

    static ShowcasePlaygroundItem fromShowcaseItem(@NonNull ShowcaseItem item, @NonNull ShowcasePlaygroundView parent) {
        // Fractions are multiplied by the current parent size, so the layout lands in proportion
        // on another size, e.g. 0.5 on width 720 gives 360.
        int centerX = (int)(parent.getMeasuredWidth() * item.centerX);
        int centerY = (int)(parent.getMeasuredHeight() * item.centerY);

        ShowcasePlaygroundItem playgroundItem;
        if (item.textInfo != null) {
            playgroundItem = CreateShowCaseTextItem(parent, centerX, centerY, item.scale, item.textInfo.text);
        } else {
            Realm mainRealm = RealmManager.getDefaultRealm();
            // The obtania is looked up again by id in the default Realm. If it is not found, obtania
            // is null and the item falls into the default branch of the constructor with type -1.
            Obtania obtania = mainRealm.where(Obtania.class).equalTo("identifier", Integer.valueOf(item.obtaniaInfo.obtaniaId)).findFirst();
            playgroundItem = CreateShowCaseObtaniaItem(parent, centerX, centerY, item.scale, obtania);
        }

        // Only card items read obtaniaInfo here; a card always comes from a obtania entry, so
        // obtaniaInfo is set. A freshly built card shows its front, so a stored name that differs
        // from the front means the back was saved.
        if (playgroundItem.getType() == CARD && !TextUtils.equals(item.obtaniaInfo.imagename, playgroundItem.getImageUrl())) {
            playgroundItem.flipCard(); //Card was flipped
        }

        if (item.obtaniaInfo != null && !TextUtils.isEmpty(item.obtaniaInfo.text)) {
            try {
                // The frame is stored as text in the obtania info. It is kept until the animated
                // image loads and is then applied once; a value that will not parse leaves the
                // frame at 0.
                playgroundItem.initialFrame = Integer.valueOf(item.obtaniaInfo.text); //Is just frame if obtania
            } catch (Exception ignored){}
        }

        // Converts the stored radians back to degrees; setScale then reapplies the stored scale,
        // which also replaces the fixed 0.2 of unknown image items.
        playgroundItem.setRotation((float)Math.toDegrees(item.rotation));
        playgroundItem.setScale(item.scale);

        return playgroundItem;
    }
}
