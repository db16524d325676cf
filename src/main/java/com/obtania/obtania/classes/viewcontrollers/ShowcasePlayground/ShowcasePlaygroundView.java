/*
 * Hosts an editable showcase canvas whose items are added by drag and drop or directly, then
 * stacked, picked by touch and saved. The items list and the child views share one order from
 * bottom to top, every insert, reorder or removal changes both, and non-text items are kept below
 * text items (type 3). findItemAtFocusPoint resolves touches, either by drawing candidates into a
 * small scratch bitmap and looking for opaque pixels, or while moving by the nearest centre. Saved
 * data passed to setInitialData is applied only in onMeasure, once the view has a size, and
 * toShowcaseData turns the current items and background back into versioned data.
 */
package com.obtania.obtania.Classes.ViewControllers.ShowcasePlayground;


import com.obtania.obtania.models.realm.managers.RealmManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ShowcaseBody;
import com.obtania.obtania.models.realm.ShowcaseData;
import com.obtania.obtania.models.realm.ShowcaseItem;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaDragAndDropView;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaGlide;
import com.obtania.obtania.core.ui.ObtaniaToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ShowcasePlaygroundView extends ObtaniaDragAndDropView {

    /**
     * Items ordered bottom to top, index for index with the child views, so the last entry is
     * drawn on top and is what getTopItem returns.
     */
    private ArrayList<ShowcasePlaygroundItem> items;
    private ShowcaseData initialData;

    /**
     * Index of the item under frame control, or -1 when no item is; isEditMode reads it.
     */
    private int editFocusIndex = -1;
    /**
     * Set by any add, reset or removal, and by both background setters; loadInitialData and the
     * background load callback put it back to its pre-load value.
     */
    private boolean showcaseUpdated = false;
    private boolean backgroundChanged = false;//tracks whether the background was changed
    /**
     * Stays true until a background is set through either override; while true, addItem paints the
     * background white before adding.
     */
    private boolean needToClearBackground = true;

    //configs
    private WeakReference<BottomSheetBehavior> bottomSheetBehaviorWeakReference;
    private ShowcasePlaygroundEditorInterface showcasePlaygroundEditorInterface;

    /**
     * Scratch square for the pixel hit test. It is created on the first non-moving hit test with a
     * side of twice that radius, then reused and cleared on later calls.
     */
    private Bitmap pixelPerfectBitmap;
    private Canvas pixelPerfectCanvas;

    public ShowcasePlaygroundView(Context context) {
        this(context, null);
    }

    public ShowcasePlaygroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so init runs once whichever one the layout or code uses.
     */
    public ShowcasePlaygroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The dragged payload is the obtania's identifier followed by whether it is a Figure.
     * onViewDropped reads only the first entry.
     */
    public static void StartDragAndDrop(View view, Obtania obtania) {
        // Without an item to describe there is no payload, so no drag is started.
        if (obtania == null) {
            return;
        }

        ArrayList<String> data = new ArrayList<>();
        data.add(Integer.toString(obtania.identifier));
        data.add(Boolean.toString(obtania.getProductType() == Enums.ObtaniaProductType.Figure));

        //1000 identifies a obtania being dragged
        ObtaniaDragAndDropView.StartDragAndDrop(view, new ShowcasePlaygroundItemShadow(obtania, view), 1000, data);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every touch to this view's own touch listener; only a focused text
        // field on the topmost item gets its touches passed through to the child.
        ShowcasePlaygroundItem item = getTopItem();

        //type 3 is a text item
        if (item != null && item.getType() == 3 && item.getEditText().hasFocus()) {
            return false;
        }
        return true;
    }

    /**
     * Returns the index of the item under a touch square of half-side radius around (x, y), or -1.
     * When not moving, items are checked from the top down and the first whose drawn pixels fall
     * inside the square wins. When moving, no drawing is done and the intersecting item whose
     * centre is closest wins.
     */
    public int findItemAtFocusPoint(float x, float y, float radius, boolean isMoving) {
        // An unmeasured view or an empty canvas has nothing to hit.
        if (getMeasuredWidth() <= 0 || getMeasuredHeight() <= 0 || items.size() < 1) {
            return -1;
        }

        int[] bitmapPixels = null;
        if (!isMoving) {
            if (pixelPerfectBitmap == null) {
                int diameter = (int) (2 * radius);
                pixelPerfectBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
                pixelPerfectCanvas = new Canvas(pixelPerfectBitmap);
            } else {
                // Clearing to transparent wipes the previous test's drawing, so leftover pixels
                // can't cause a false hit.
                pixelPerfectCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
            if (pixelPerfectBitmap != null) {
                bitmapPixels = new int[pixelPerfectBitmap.getWidth()];
            }
        }

        RectF touchArea = new RectF(x - radius, y - radius, x + radius, y + radius);
        Rect itemBounds = new Rect();
        RectF itemRect = new RectF();
        RectF intersectionRect = new RectF();
        int foundIndex = -1;
        double closest = -1;

        long drawingTime = getDrawingTime();
        // Going from the last index down visits the topmost item first, so overlapping items
        // resolve to the one drawn above.
        for (int i = items.size() - 1; i >= 0; i--) {
            ShowcasePlaygroundItem item = items.get(i);
            // Only the rectangle overlap is used here; the pixel test below refines it.
            item.getDrawingArea(itemBounds, itemRect, true);

            if (intersectionRect.setIntersect(touchArea, itemRect)) {
                if (!isMoving && pixelPerfectBitmap != null && bitmapPixels != null) {
                    pixelPerfectCanvas.save();
                    // The translate centres the touch point in the square bitmap. Anything
                    // of the item drawn there is inside the touch square.
                    pixelPerfectCanvas.translate(radius - x, radius - y);

                    if (item.getType() == 3) {
                        // Text bounds are drawn only for this test, so the text item can be hit
                        // through its box and not only through its glyphs, and drawing is turned
                        // back off right after.
                        item.getEditText().setEnableDrawTextBound(true);
                        super.drawChild(pixelPerfectCanvas, item.getItemView(), drawingTime);
                        item.getEditText().setEnableDrawTextBound(false);
                    } else {
                        super.drawChild(pixelPerfectCanvas, item.getItemView(), drawingTime);
                    }

                    pixelPerfectCanvas.restore();
                    // An item that overlaps the square but draws nothing opaque there is skipped,
                    // and the loop goes on to the item below.
                    if (pixelPerfectCheck(pixelPerfectBitmap, bitmapPixels)) {
                        return i;
                    }
                } else {
                    // Squared distance is enough for the comparison, since it keeps the same order
                    // as the true distance.
                    double distance = calculateCloseDistance(x, y, itemRect.centerX(), itemRect.centerY());

                    // The first intersecting item is always taken, then replaced only by a
                    // strictly closer one, so on a tie the higher item stays.
                    if(foundIndex == -1 || distance < closest){
                        closest = distance;
                        foundIndex = i;
                    }
                }
            }
        }

        return foundIndex;
    }

    /**
     * Reads the bitmap one row at a time into bitmapPixels, which must hold at least one row, and
     * stops at the first pixel that counts as visible.
     */
    private boolean pixelPerfectCheck(Bitmap bitmap, int[] bitmapPixels) {
        if (bitmap == null || bitmapPixels == null || bitmapPixels.length < bitmap.getWidth()) {
            return false;
        }

        //now get all pixels in the bitmap and check if there is need to perform a hit. This is pixel perfect check. Size of the item doest matter.
        int sqSize = bitmap.getWidth();
        for (int y = 0; y < sqSize; y++) {
            bitmap.getPixels(bitmapPixels, 0, sqSize, 0, y, sqSize, 1);
            for (int x = 0; x < sqSize; x++) {
                //only pixels with an alpha above 30 count as a hit
                if (bitmapPixels[x] != 0 && Color.alpha(bitmapPixels[x]) > 30) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns whatever the item's image view reports for the step, or 0 when the index is out of
     * range.
     */
    public int advanceObtaniaFrame(int index, int frames) {
        if (index >= 0 && index < items.size()) {
            return items.get(index).getImageView().advanceFrame(frames);
        }
        return 0;
    }

    /**
     * The image view is moved by a relative step: from frame 5 to frame 2 it advances by -3.
     */
    public void setObtaniaFrame(int index, int newFrame) {
        if (index >= 0 && index < items.size()) {
            ShowcasePlaygroundItem item = items.get(index);
            if (item.getImageView() == null) {
                return;
            }

            int currentFrame = item.getImageView().getCurrentFrame();
            int advanceBy = newFrame - currentFrame;
            item.getImageView().advanceFrame(advanceBy);
        }
    }

    /**
     * Moves the item down in both the list and the children and returns it; an out-of-range index
     * gives null and no change.
     */
    public ShowcasePlaygroundItem sendItemToBack(int index) {
        if (index < 0 || index >= items.size()) {
            return null;
        }

        ShowcasePlaygroundItem target = items.get(index);
        if (index == 0) {
            //already back
            return target;
        }

        //remove
        int currentFrame = 0;
        if (target.getImageView() != null) {
            currentFrame = target.getImageView().getCurrentFrame();
        }

        items.remove(index);
        removeView(target.getItemView());

        // A text item can't go under non-text items, so it is placed among the text items only.
        if (target.getType() == 3) {
            //place the item at lowest z on canvas but higher than the lower text item
            boolean found = false;
            for (int i = 0; i < items.size(); i++) {
                ShowcasePlaygroundItem item = items.get(i);
                if (item.getType() == 3) {
                    // The target is already removed, so this goes just above the lowest remaining
                    // text item: [A, B, T1, T2, T3] with T3 sent back becomes [A, B, T1, T3, T2].
                    items.add(i + 1, target);
                    addView(target.getItemView(), i + 1);
                    found = true;
                    break;
                }
            }

            // With no other text item, the target goes to the end of the list, which is the top.
            if (!found) {
                items.add(target);
                addView(target.getItemView());
            }
        } else {
            //first item
            items.add(0, target);
            addView(target.getItemView(), 0);

            if (target.isAnimatedImage()) {
                //restore current animation progress frame
                target.getImageView().setFrame(currentFrame);
            }
        }

        invalidate();
        return target;
    }

    /**
     * Looks the item up by equality, and returns null if it is not on the canvas.
     */
    public ShowcasePlaygroundItem sendItemToBack(ShowcasePlaygroundItem target) {
        int index = findItemIndex(target);
        if (index != -1) {
            return sendItemToBack(index);
        }
        return null;
    }

    /**
     * Moves the item up in both the list and the children and returns it; an out-of-range index
     * gives null.
     */
    public ShowcasePlaygroundItem sendItemToFront(int index) {
        if (index < 0 || index >= items.size()) {
            return null;
        }

        ShowcasePlaygroundItem target = items.get(index);
        if (items.size() - 1 == index) {
            //already on top
            return target;
        }

        //remove
        int currentFrame = 0;
        if (target.getImageView() != null) {
            currentFrame = target.getImageView().getCurrentFrame();
        }

        items.remove(index);
        removeView(target.getItemView());

        //place on top
        if (target.getType() == 3) {
            // Text items are allowed to go on top of everything.
            items.add(target);
            addView(target.getItemView());
        } else {
            boolean found = false;
            // A non-text item goes just above the highest non-text item, so it stays under the
            // texts: [A, B, T1] with A brought forward becomes [B, A, T1].
            for (int i = items.size() - 1; i >= 0; i--) {
                ShowcasePlaygroundItem item = items.get(i);
                if (item.getType() != 3) {
                    items.add(i + 1, target);
                    addView(target.getItemView(), i + 1);
                    found = true;
                    break;
                }
            }

            // If only text items are left, the non-text target goes to the bottom.
            if (!found) {
                items.add(0, target);
                addView(target.getItemView(), 0);
            }

            if (target.isAnimatedImage()) {
                //restore current animation progress frame
                target.getImageView().setFrame(currentFrame);
            }
        }

        invalidate();
        return target;
    }

    /**
     * Every add goes through here, so the text-above-non-text order holds. Null items or items
     * without a view are dropped without a callback, and unsupported ones are reported to the
     * editor as not added.
     */
    private void addItem(ShowcasePlaygroundItem target, boolean doReposition) {
        if (target == null || target.getItemView() == null) {
            return;
        } else if (isUnsupportedItem(target)) {
            if (showcasePlaygroundEditorInterface != null) {
                showcasePlaygroundEditorInterface.onShowCaseViewAddedItem(target.getType(), false);
            }
            return;
        }

        // The first add on a canvas with no background set paints it white, and that call clears
        // needToClearBackground through the override below.
        if (getBackground() == null || needToClearBackground) {
            //make sure an opaque background is set
            setBackgroundColor(Color.WHITE);
        }

        showcaseUpdated = true;
        if (target.getType() == 3) {
            items.add(target);
            addView(target.getItemView());

            //just in case this item request focus
            target.setEditTextFocus(doReposition);
        } else {
            boolean found = false;
            // Same placement as sendItemToFront: a new non-text item goes above the other non-text
            // items but under all text.
            for (int i = items.size() - 1; i >= 0; i--) {
                ShowcasePlaygroundItem item = items.get(i);
                if (item.getType() != 3) {
                    items.add(i + 1, target);
                    addView(target.getItemView(), i + 1);
                    found = true;
                    break;
                }
            }

            if (!found) {
                items.add(0, target);
                addView(target.getItemView(), 0);
            }
        }

        // The editor is told only after both the list and the children hold the item.
        if (showcasePlaygroundEditorInterface != null) {
            showcasePlaygroundEditorInterface.onShowCaseViewAddedItem(target.getType(), true);
        }
    }

    public ShowcasePlaygroundItem getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    public ShowcasePlaygroundItem getTopItem() {
        return getItem(items.size() - 1);
    }

    /**
     * Resets the item in place, keeping its position in the stack.
     */
    public void resetItem(int index) {
        ShowcasePlaygroundItem target = getItem(index);
        if (target == null) {
            return;
        }

        target.fullReset();
        showcaseUpdated = true;
    }

    public void removeItem(int index) {
        ShowcasePlaygroundItem target = getItem(index);
        if (target == null) {
            return;
        }

        // The list entry and the child view are removed together, so the list and the children
        // stay aligned.
        items.remove(index);
        removeView(target.getItemView());
        invalidate();
        showcaseUpdated = true;
    }

    public void removeItem(ShowcasePlaygroundItem target) {
        int index = findItemIndex(target);
        if (index != -1) {
            removeItem(index);
        }
    }

    /**
     * Enters frame control for an item found on the canvas and gives the editor its index, current
     * frame and total frames.
     */
    public void startFrameControl(ShowcasePlaygroundItem target) {
        int selectedIndex = findItemIndex(target);
        if (selectedIndex == -1) {
            return;
        }

        editFocusIndex = selectedIndex;
        if (showcasePlaygroundEditorInterface != null) {
            showcasePlaygroundEditorInterface.onShowCaseViewStartFrameController(selectedIndex, target.getImageView().getCurrentFrame(), target.getImageView().getTotalFrames());
        }
        invalidate();
    }

    /**
     * Leaves frame control whichever item held it.
     */
    public void endFrameControl() {
        editFocusIndex = -1;
        if (showcasePlaygroundEditorInterface != null) {
            showcasePlaygroundEditorInterface.onShowCaseViewEndFrameController();
        }
        invalidate();
    }

    public boolean isEditMode() {
        return editFocusIndex != -1;
    }

    /**
     * True only if the item is on the canvas and its current index is the stored one.
     */
    public boolean isEditModeTarget(ShowcasePlaygroundItem target) {
        int selectedIndex = findItemIndex(target);
        return selectedIndex != -1 && selectedIndex == editFocusIndex;
    }

    private void init() {
        showcaseUpdated = false;
        items = new ArrayList<>();
        editFocusIndex = -1;
        // Making the view focusable in touch mode lets it take focus away from a text field.
        setFocusable(true);
        setFocusableInTouchMode(true);

        setOnTouchListener(new ShowcasePlaygroundTouchListener(this, true));
    }

    /**
     * Searches from the top, so the highest equal entry is returned; null or an empty canvas gives
     * -1.
     */
    public int findItemIndex(ShowcasePlaygroundItem target) {
        if (target == null || items.size() <= 0) {
            return -1;
        }

        for (int i = items.size() - 1; i >= 0; i--) {
            if (target.equals(items.get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void setBackground(Drawable background) {
        // Any background change marks the canvas as changed and stops addItem from painting it
        // white.
        backgroundChanged = true;
        showcaseUpdated = true;
        needToClearBackground = false;
        super.setBackground(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundChanged = true;
        showcaseUpdated = true;
        needToClearBackground = false;
        super.setBackgroundColor(color);
    }

    public void setBottomSheetBehavior(BottomSheetBehavior bottomSheetBehavior) {
        bottomSheetBehaviorWeakReference = new WeakReference<>(bottomSheetBehavior);
    }

    @Override
    public boolean onViewDragStarted(ObtaniaDragAndDropView eventView, int dragId, ArrayList<String> data) {
        // The bottom sheet is held weakly, so this view doesn't keep it alive; when it has gone,
        // the drag still goes ahead.
        if (bottomSheetBehaviorWeakReference != null && bottomSheetBehaviorWeakReference.get() != null) {
            bottomSheetBehaviorWeakReference.get().setState(BottomSheetBehavior.STATE_COLLAPSED);
            return true;
        }
        return true;
    }

    @Override
    public void onViewDropped(ObtaniaDragAndDropView eventView, int dragId, ArrayList<String> data, float x, float y) {
        // Only drags started by StartDragAndDrop, with id 1000 and a non-empty payload, are
        // handled.
        if (dragId != 1000 || data == null || data.size() == 0) {
            return;
        }

        int identifier = Integer.valueOf(data.get(0));
        // findFirst gives null when no stored record has this identifier; addItem then drops a
        // null item.
        Obtania obtania = RealmManager.getDefaultRealm().where(Obtania.class).equalTo("identifier", identifier).findFirst();

        // The drop point is cut to whole pixels to place the new item.
        ShowcasePlaygroundItem item = ShowcasePlaygroundItem.CreateShowCaseObtaniaItem(this, (int) x, (int) y, obtania);

        addItem(item, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int extraWidth = getPaddingLeft() + getPaddingRight();
        // The width spec becomes exact at the given size minus the left and right padding.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) - extraWidth, MeasureSpec.EXACTLY);
        // The same spec is given for height too, so both sides are measured from the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);

        //android has finished his work now we do ours
        if (initialData != null) {
            loadInitialData();
            initialData = null;
        }
    }

    /**
     * Returns the squared distance: from (0, 0) to (3, 4) gives 25, not 5.
     */
    private double calculateCloseDistance(float x1, float y1, float x2, float y2) {
        float diffX = x2 - x1;
        float diffY = y2 - y1;
        return diffX * diffX + diffY * diffY;
    }

    public void autoAddObtania(Obtania obtania) {
        ShowcasePlaygroundItem item = ShowcasePlaygroundItem.CreateShowCaseObtaniaItem(this, obtania);
        addItem(item, true);
    }

    public void autoAddText() {
        autoAddText("");
    }

    public void autoAddText(String text) {
        ShowcasePlaygroundItem item = ShowcasePlaygroundItem.CreateShowCaseTextItem(this, text);
        addItem(item, true);
    }

    public void setShowCaseEditorFragment(ShowcasePlaygroundEditorFragment showCaseEditorFragment) {
        this.showcasePlaygroundEditorInterface = showCaseEditorFragment;
    }

    /**
     * Keeps the background of the existing data and bumps its version by one; with no existing
     * data it falls back to a white background at version 1.
     */
    public ShowcaseData toShowcaseData(ShowcaseData existingData) {
        if (existingData == null) {
            // -1 as an ARGB int is 0xFFFFFFFF, which is opaque white.
            return toShowcaseData(-1);
        }

        ShowcaseData data = buildShowcaseData(existingData.version + 1);

        if (existingData.hasBackgroundImage()) {
            data.setBackgroundImage(existingData.getBackgroundImage());
        } else {
            data.setBackgroundColor(existingData.getBackgroundColor());
        }

        return data;
    }

    public ShowcaseData toShowcaseData(String backgroundUrl) {
        // A null or empty URL gives a white background (-1) in place of an image.
        if (TextUtils.isEmpty(backgroundUrl)) {
            return toShowcaseData(-1);
        }

        ShowcaseData data = buildShowcaseData(1);
        data.setBackgroundImage(backgroundUrl);
        return data;
    }

    public ShowcaseData toShowcaseData(int colorBackground) {
        ShowcaseData data = buildShowcaseData(1);
        data.setBackgroundColor(colorBackground);
        return data;
    }

    /**
     * Each item is converted twice, once to test it and once to store it. Items that give null are
     * skipped and the index only grows on kept items, so [A, null, C] is saved with indexes 0 and
     * 1.
     */
    private ShowcaseData buildShowcaseData(int version) {
        ArrayList<ShowcaseItem> showcaseItems = new ArrayList<>();
        int itemIndex = 0;
        for (ShowcasePlaygroundItem item : items) {
            if (item.toShowcaseItem(itemIndex) != null) {
                showcaseItems.add(item.toShowcaseItem(itemIndex));
                itemIndex++;
            }
        }

        ShowcaseData data = new ShowcaseData();
        data.items = showcaseItems;
        data.version = version;
        return data;
    }

    /**
     * Stores the data for onMeasure to load and asks for a layout to make that happen; a null body
     * leaves nothing to load. The flag sets the starting updated state.
     */
    public void setInitialData(ShowcaseBody body, boolean isLoadingDataFromProfileResponse) {
        showcaseUpdated = isLoadingDataFromProfileResponse;
        initialData = body == null ? null : body.getShowcaseData();
        if (initialData != null) {
            cleanInitialData();
        }
        requestLayout();
    }

    private void cleanInitialData() {
        if (initialData == null || initialData.items == null || initialData.items.size() == 0) {
            return;
        }

        //parse initial items and remove null values
        for (int i = initialData.items.size() - 1; i >= 0; i--) {
            ShowcaseItem item = initialData.items.get(i);
            // Entries with neither image nor text information carry nothing to show and are
            // dropped.
            if (item.obtaniaInfo == null && item.textInfo == null) {
                initialData.items.remove(i);
            }
        }
    }

    public int getTotalItems() {
        return items.size();
    }

    /**
     * True once any non-text item exists or any text item holds at least one character; empty text
     * boxes alone don't count.
     */
    public boolean hasValidItem() {
        if (items == null || items.size() == 0) {
            return false;
        } else {
            for (ShowcasePlaygroundItem item : items) {
                if (item.getType() != 3) {
                    return true;
                } else if (item.getEditText().getText() != null && item.getEditText().getText().length() >= 1) {
                    return true;
                }
            }
        }
        return false;
    }

    private void loadInitialData() {
        items = new ArrayList<>();
        // Adding items and setting the background both set showcaseUpdated, so its value before
        // loading is kept here and put back after the items are added.
        boolean initialUpdate = showcaseUpdated;
        invalidate();

        if (initialData.hasBackgroundImage()) {
            // The image loads asynchronously, so its callback restores the flags again when it
            // finishes.
            loadBackgroundImage(initialData.getBackgroundImage(), false, initialUpdate);
        } else {
            setBackgroundColor(initialData.getBackgroundColor());
        }

        if(initialData.items == null){
            return;
        }

        for (ShowcaseItem item : initialData.items) {
            ShowcasePlaygroundItem itemView = ShowcasePlaygroundItem.fromShowcaseItem(item, this);
            addItem(itemView, false);
        }

        showcaseUpdated = initialUpdate;

        // Loading counts as the starting state, so later background changes are measured from
        // here.
        backgroundChanged = false; //we finished loading initial data. We should reset user interaction
        requestLayout();
    }

    /**
     * Reports a change in either the items or the background.
     */
    public boolean isShowcaseUpdated() {
        return showcaseUpdated || backgroundChanged;
    }

    public boolean isBackgroundChanged() {
        return backgroundChanged;
    }

    public void setShowcaseUpdated (boolean showcaseUpdated){
        this.showcaseUpdated = showcaseUpdated;
    }

    /**
     * The two flags are the values to restore after the loaded image is set, since setBackground
     * sets both to true.
     */
    private void loadBackgroundImage(String backgroundUrl, boolean backgroundChanged, boolean showcaseUpdated) {
        ObtaniaGlide.ObtaniaGlideTarget<ShowcasePlaygroundView> target = new ObtaniaGlide.ObtaniaGlideTarget<ShowcasePlaygroundView>(this) {
            @Override
            public void onLoadingStarted(ShowcasePlaygroundView view) {
                // Painting white while loading, and again on failure, keeps a background behind
                // the items; each of these calls marks the background as changed.
                view.setBackgroundColor(Color.WHITE);
            }

            @Override
            public void onLoadingFinished(ShowcasePlaygroundView view, Drawable loadedDrawable) {
                view.setBackground(loadedDrawable);
                ShowcasePlaygroundView.this.backgroundChanged = backgroundChanged;
                ShowcasePlaygroundView.this.showcaseUpdated = showcaseUpdated;
            }

            @Override
            public void onLoadingFailed(ShowcasePlaygroundView view) {
                view.setBackgroundColor(Color.WHITE);

                ObtaniaToast.show("Failed to load background image");
            }
        };

        // The measured width is passed with the request, which is why loading waits for onMeasure.
        ObtaniaGlide.loadIfnToTarget(getContext(), backgroundUrl, target, UrlHelper.ImageCategory.User, getMeasuredWidth());
    }

    /**
     * Forwards item moves to the editor when one is attached; with none attached these calls do
     * nothing.
     */
    public void callItemMoved(int itemIndex, ShowcasePlaygroundItem showcasePlaygroundItem, RectF itemArea) {
        if (showcasePlaygroundEditorInterface != null) {
            showcasePlaygroundEditorInterface.onShowCaseViewItemMoved(itemIndex, showcasePlaygroundItem.getItemView(), itemArea);
        }
    }

    public void callItemMovementStarted(ShowcasePlaygroundItem showcasePlaygroundItem) {
        if (showcasePlaygroundEditorInterface != null) {
            showcasePlaygroundEditorInterface.onShowCaseViewStartedItemMovement(showcasePlaygroundItem.getItemView());
        }
    }

    public void callItemMovementStopped(ShowcasePlaygroundItem showcasePlaygroundItem) {
        if (showcasePlaygroundEditorInterface != null) {
            // The index is looked up when the movement stops, so it reflects any reordering during
            // the move.
            showcasePlaygroundEditorInterface.onShowCaseViewFinishItemMovement(findItemIndex(showcasePlaygroundItem), showcasePlaygroundItem.getItemView());
        }
    }

    /**
     * A null item also counts as unsupported.
     */
    public boolean isUnsupportedItem(ShowcasePlaygroundItem showcasePlaygroundItem) {
        // Type 2 is always rejected, and so are non-text items whose obtania is not usable in a
        // showcase. A non-text item with no obtania passes.
        if (showcasePlaygroundItem == null || showcasePlaygroundItem.getType() == 2) {
            return true;
        } else if (showcasePlaygroundItem.getType() != 3 && showcasePlaygroundItem.getObtania() != null && !showcasePlaygroundItem.getObtania().usableInShowcase) {
            //quidds not usable in a showcase are rejected
            return true;
        } else {
            return false;
        }
    }
}
