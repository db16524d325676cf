/*
 * Wraps Android drag and drop in a RelativeLayout that only answers drags started through
 * StartDragAndDrop. The sender packs an integer drag type into both the clip's MIME type and its
 * first item, then adds each payload string as a further item. The listener set in the constructor
 * decodes these with getMimeType, getDragType and getDragData and forwards each drag event to an
 * overridable hook. The hooks do nothing by default, so subclasses supply the behaviour.
 */
package com.obtania.obtania.quiddcore.sources.ui;

import android.content.ClipData;
import android.content.Context;
import androidx.core.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class ObtaniaDragAndDropView extends RelativeLayout {
    public ObtaniaDragAndDropView(Context context) {
        this(context, null, 0);
    }

    public ObtaniaDragAndDropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObtaniaDragAndDropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Every event is forwarded with this view as the target. getDragData is read on each
        // event, but the platform only attaches clip data to ACTION_DROP, so the other hooks
        // normally get null data.
        setOnDragListener((v, event) -> {
            String mimeType = getMimeType(event);

            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    if (!TextUtils.equals(event.getClipDescription().getLabel(), "ObtaniaDragAndDrop")) {
                        return false;
                    }
                    // The label alone is not enough; the first MIME type must also carry the
                    // "ObtaniaDragAndDrop/" prefix that encodes the drag type.
                    if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("ObtaniaDragAndDrop/")) {
                        onViewDragStarted(this, getDragType(mimeType), getDragData(event));
                        // Returning true subscribes this view to the rest of this drag, whatever
                        // onViewDragStarted returns.
                        return true;
                    } else {
                        return false;
                    }
                // Location updates still report true, but no hook is called for them.
                case DragEvent.ACTION_DRAG_LOCATION:
                    return true;
                case DragEvent.ACTION_DRAG_ENTERED:
                    onViewEntered(this, getDragType(mimeType), getDragData(event));
                    return true;
                case DragEvent.ACTION_DRAG_EXITED:
                    onViewExited(this, getDragType(mimeType), getDragData(event));
                    return true;
                case DragEvent.ACTION_DROP:
                    onViewDropped(this, getDragType(mimeType), getDragData(event), event.getX(), event.getY());
                    return true;
                case DragEvent.ACTION_DRAG_ENDED:
                    onViewDragEnded(this, getDragType(mimeType), getDragData(event));
                    return true;
            }

            return false;
        });
    }

    /**
     * Only the first MIME type is read, since StartDragAndDrop sets exactly one. Returns null when
     * the event or its description is missing or has no types.
     */
    protected String getMimeType(DragEvent event) {
        if (event == null || event.getClipDescription() == null || event.getClipDescription().getMimeTypeCount() < 1) {
            return null;
        } else {
            return event.getClipDescription().getMimeType(0);
        }
    }

    /**
     * Returns -1 for a missing or foreign MIME type; otherwise the suffix must be a decimal
     * integer, e.g. "ObtaniaDragAndDrop/7" gives 7.
     */
    protected int getDragType(String mimeType) {
        if (TextUtils.isEmpty(mimeType) || !mimeType.startsWith("ObtaniaDragAndDrop/")) {
            return -1;
        } else {
            return Integer.valueOf(mimeType.substring("ObtaniaDragAndDrop/".length()));
        }
    }

    protected ArrayList<String> getDragData(DragEvent event) {
        // Fewer than two items means there is nothing after the type item. A drag started with
        // null or empty data therefore gives null here, not an empty list.
        if (event == null || event.getClipData() == null || event.getClipData().getItemCount() < 2) {
            return null;
        } else {
            // The first item holds the drag type; the rest are the payload
            ArrayList<String> ids = new ArrayList<>();
            for (int i = 1; i < event.getClipData().getItemCount(); i++) {
                ids.add((String) event.getClipData().getItemAt(i).getText());
            }
            return ids;
        }
    }

    /**
     * Uses the default shadow, an image of v as it is drawn.
     */
    public static void StartDragAndDrop(View v, int dragType, ArrayList<String> data) {
        DragShadowBuilder shadow = new View.DragShadowBuilder(v);
        StartDragAndDrop(v, shadow, dragType, data);
    }

    public static void StartDragAndDrop(View v, DragShadowBuilder shadow, int dragType, ArrayList<String> data) {
        String dragTypeString = Integer.toString(dragType);

        String[] mimeTypes = {"ObtaniaDragAndDrop/" + dragTypeString};
        // Example: dragType 7 with data ["a", "b"] gives MIME type "ObtaniaDragAndDrop/7" and
        // items "7", "a", "b". A receiving view decodes these as type 7 and data ["a", "b"].
        ClipData dragData = new ClipData("ObtaniaDragAndDrop", mimeTypes, new ClipData.Item(dragTypeString));

        if (data != null) {
            for (String dataItem : data) {
                dragData.addItem(new ClipData.Item(dataItem));
            }
        }

        // No local state and flags of 0, so the drag is not marked global and the payload travels
        // only in the clip data.
        ViewCompat.startDragAndDrop(v, dragData, shadow, null, 0);
    }

    /**
     * The listener ignores this return value. Like the hooks below, it does nothing until a
     * subclass overrides it.
     */
    public boolean onViewDragStarted(ObtaniaDragAndDropView view, int dragType, ArrayList<String> data) {
        return false;
    }

    public void onViewEntered(ObtaniaDragAndDropView view, int dragType, ArrayList<String> data) {

    }

    public void onViewExited(ObtaniaDragAndDropView view, int dragType, ArrayList<String> data) {

    }

    public void onViewDropped(ObtaniaDragAndDropView view, int dragType, ArrayList<String> data, float x, float y) {

    }

    public void onViewDragEnded(ObtaniaDragAndDropView view, int dragType, ArrayList<String> data) {

    }
}
