/*
 * Orders a SortedList that mixes two kinds of items, headers and elements, so that each header
 * sorts directly before the elements mapped to it. Subclasses supply the comparison and identity
 * rules for each kind, plus the mapping from element to header. The callback tells the kinds apart
 * by checking each item's runtime class against the two Class objects given to the constructor.
 * Elements sort first by their header and then among themselves, and each list change is passed to
 * the adapter as the matching notification.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

/**
 * The kind test uses isAssignableFrom, so subclasses of HEADER or ELEMENT count as that kind;
 * where both tests could match, the header test is checked first.
 */
public abstract class BaseHeaderSortListCallback<HEADER, ELEMENT> extends SortedList.Callback<Object> {
    private Class<HEADER> headerClass;
    private Class<ELEMENT> elementClass;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public BaseHeaderSortListCallback(Class<HEADER> headerClass, Class<ELEMENT> elementClass, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        super();

        this.headerClass = headerClass;
        this.elementClass = elementClass;

        this.adapter = adapter;
    }

    public abstract int compareHeaders(HEADER header1, HEADER header2);

    public abstract boolean areHeaderContentTheSame(HEADER header1, HEADER header2);

    public abstract boolean areHeaderTheSame(HEADER header1, HEADER header2);

    /**
     * The result must compare equal, by compareHeaders, to the header item meant to sit above this
     * element, because compare groups an element under a header only when compareHeaders returns
     * 0.
     */
    public abstract HEADER getElementHeader(ELEMENT element);

    public abstract int compareElements(ELEMENT element1, ELEMENT element2);

    public abstract boolean areElementsContentTheSame(ELEMENT element1, ELEMENT element2);

    public abstract boolean areElementsTheSame(ELEMENT element1, ELEMENT element2);

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        // Only oldItem's kind is checked, so both arguments are assumed to be the same kind;
        // areItemsTheSame below returns false for mixed kinds.
        if (isHeaderType(oldItem)) {
            return areHeaderContentTheSame((HEADER) oldItem, (HEADER) newItem);
        } else {
            return areElementsContentTheSame((ELEMENT) oldItem, (ELEMENT) newItem);
        }
    }

    @Override
    public boolean areItemsTheSame(Object item1, Object item2) {
        if (isHeaderType(item1) && isHeaderType(item2)) {
            return areHeaderTheSame((HEADER) item1, (HEADER) item2);
        } else if (isElementType(item1) && isElementType(item2)) {
            return areElementsTheSame((ELEMENT) item1, (ELEMENT) item2);
        } else {
            // A header can't equal a child
            return false;
        }
    }

    @Override
    public int compare(Object object1, Object object2) {
        if (isHeaderType(object1) && isHeaderType(object2)) {
            return compareHeaders((HEADER) object1, (HEADER) object2);
        } else if (isElementType(object1) && isElementType(object2)) {
            // Elements under different headers keep their headers' order: if header A sorts before
            // B, every A element sorts before every B element, whatever compareElements says.
            HEADER header1 = getElementHeader((ELEMENT) object1);
            HEADER header2 = getElementHeader((ELEMENT) object2);
            int result = compareHeaders(header1, header2);
            if (result != 0) {
                return result;
            } else {
                return compareElements((ELEMENT) object1, (ELEMENT) object2);
            }
        } else if (isHeaderType(object1) && isElementType(object2)) {
            // A header compared with an element of its own group returns -1, so the header lands
            // above that group; for another group, the order of the two headers decides.
            int result = compareHeaders((HEADER) object1, getElementHeader((ELEMENT) object2));
            if (result == 0) {
                return -1; // Header is less than all children in that category
            } else {
                return result;
            }
        } else if (isElementType(object1) && isHeaderType(object2)) {
            int result = compareHeaders(getElementHeader((ELEMENT) object1), (HEADER) object2);
            if (result == 0) {
                return 1; // Header is less than all children in that category
            } else {
                return result;
            }
        }
        // An item that is neither kind compares equal to anything.
        return 0;
    }

    boolean isElementType(Object object) {
        // Package-private so the sorted list in this package can test item kinds; calling getClass
        // makes a null argument throw.
        return elementClass.isAssignableFrom(object.getClass());
    }

    boolean isHeaderType(Object object) {
        return headerClass.isAssignableFrom(object.getClass());
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // Default callbacks to the adapter, can be overridden
    ////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onChanged(int position, int count) {
        // Positions are passed unchanged, so these four forwards assume the sorted list's
        // positions equal the adapter's positions.
        adapter.notifyItemRangeChanged(position, count);
    }

    @Override
    public void onInserted(int position, int count) {
        adapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onRemoved(int position, int count) {
        adapter.notifyItemRangeRemoved(position, count);
    }

}
