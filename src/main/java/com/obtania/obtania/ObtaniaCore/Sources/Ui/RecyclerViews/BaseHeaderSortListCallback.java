package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews;

import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;

/**
 * Do Not forget to call super when override:
 * onInserted
 * onRemoved
 */

public abstract class BaseHeaderSortListCallback<HEADER, ELEMENT> extends SortedList.Callback<Object> {

    private Class<HEADER> headerClass;
    private Class<ELEMENT> elementClass;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    /**
     * Make sure you send the proper constructor prams
     */
    public BaseHeaderSortListCallback(Class<HEADER> headerClass, Class<ELEMENT> elementClass, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        this.headerClass = headerClass;
        this.elementClass = elementClass;
        this.adapter = adapter;
    }

    /**
     * Determine of the fetchedItem is an header
     */
    boolean isHeaderType(Object fetchedItem){
        // Matches subclasses too, so a type that extends both HEADER and ELEMENT would be taken as
        // a header first by compare.
        return headerClass.isAssignableFrom(fetchedItem.getClass());
    }

    /**
     * Determine of the fetchedItem is an element
     */
    boolean isElementType(Object fetchedItem){
        return elementClass.isAssignableFrom(fetchedItem.getClass());
    }

    @Override
    public void onChanged(int i, int i1) {
        adapter.notifyItemRangeChanged(i, i1);
    }

    @Override
    public void onInserted(int i, int i1) {
        adapter.notifyItemRangeInserted(i, i1);
    }

    @Override
    public void onRemoved(int i, int i1) {
        adapter.notifyItemRangeRemoved(i, i1);
    }

    @Override
    public void onMoved(int i, int i1) {
        adapter.notifyItemMoved(i, i1);
    }

    /**
     * Compare now hold header and/or an element
     * It will compare the header, if same header, compare the element
     * Then if they are different headers, compare the headers
     */
    @Override
    public int compare(Object o1, Object o2) {
        // head head
        if(isHeaderType(o1) && isHeaderType(o2)){
            int headerDiff = compareHeaders((HEADER)o1, (HEADER)o2);

            return headerDiff;
        }

        // ele ele
        // it will compare the headers of both elements first
        if(isElementType(o1) && isElementType(o2)){

            // Elements are grouped by their header before their own order is used, so an element
            // never sorts across a header boundary.
            int headerDiff = compareHeaders(getElementHeader((ELEMENT)o1), getElementHeader((ELEMENT)o2));
            if(headerDiff != 0 ){
                return headerDiff;
            }
            return compareElements((ELEMENT) o1, (ELEMENT) o2);
        }

        //head ele
        if(isHeaderType(o1) && isElementType(o2)){

            int headerDiff = compareHeaders((HEADER)o1, getElementHeader((ELEMENT)o2));
            // Same header: the header sorts first, so its elements follow it.
            if(headerDiff == 0 ){
                //header are equal but put the element as last
                return -1;
            }
            return headerDiff;
        }

        //ele head
        if(isElementType(o1) && isHeaderType(o2)){
            int headerDiff = compareHeaders(getElementHeader((ELEMENT)o1), (HEADER)o2);
            // Mirror of the case above: the element sorts after its own header.
            if(headerDiff == 0 ){
                //header are equal but put the element as last
                return 1;
            }
            return headerDiff;
        }

        // Objects of neither type compare equal to everything, which gives them no stable place in
        // the list.
        return 0;
    }

    /**
     * If it is the same class type
     * It will compare the item is the same
     */
    @Override
    public boolean areItemsTheSame(Object o1, Object o2) {
        if(isHeaderType(o1) && isHeaderType(o2)){
            return areHeaderTheSame((HEADER)o1, (HEADER)o2);
        }

        if(isElementType(o1) && isElementType(o2)){
            return areElementsTheSame((ELEMENT)o1, (ELEMENT)o2);
        }

        // A header and an element are never the same item, even when they compare as equal.
        return false;
    }

    /**
     * It will compare the content if area the same
     * If the class types are header, it will compare areHeaderContentTheSame
     * It will compare if the elements are he same
     */
    @Override
    public boolean areContentsTheSame(Object o1, Object o2) {
        // Only o1 is checked; this relies on SortedList calling it only after areItemsTheSame
        // returned true, so both are of the same kind.
        if(isHeaderType(o1)){
            return areHeaderContentTheSame((HEADER)o1, (HEADER)o2);
        }

        return areElementsContentTheSame((ELEMENT)o1, (ELEMENT)o2);
    }

    /**
     * This will get te header of the element in order to compare
     */
    public abstract HEADER getElementHeader(ELEMENT o);

    /**
     * Less is left, 0 is equal and larger is right
     */
    public abstract int compareHeaders(HEADER o1, HEADER o2);

    /**
     * Less is left, 0 is equal and larger is right
     */
    public abstract int compareElements(ELEMENT o1, ELEMENT o2);

    /**
     * This will compare if both header are equal
     *
     * This return true if is the same
     */
    public abstract boolean areHeaderTheSame(HEADER o1, HEADER o2);

    /**
     * This will compare if the header has the same content(properties) True if it is
     */
    public abstract boolean areHeaderContentTheSame(HEADER o1, HEADER o2);

    /**
     * This will compare if both elements are equal
     * This return true if is the same
     */
    public abstract boolean areElementsTheSame(ELEMENT o1, ELEMENT o2);

    /**
     * This will compare if the elements has the same content(properties) True if it is
     */
    public abstract boolean areElementsContentTheSame(ELEMENT o1, ELEMENT o2);

}
