package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews;

import android.support.v7.util.SortedList;

import java.util.ArrayList;
import java.util.Collection;

/**
 * WARGING: Do not forget ot implement proper callback do not allow to add headers unless there is a element.
 */

public class BaseHeaderSortedList<HEADER, ELEMENT> extends SortedList<Object> {
    private BaseHeaderSortListCallback<HEADER, ELEMENT> callback;
    private boolean showHeader;

    /**
     * It has to have the clasess so it can detect the calls
     */
    public BaseHeaderSortedList(Class<HEADER> clasHeader, Class<ELEMENT> clasElement, BaseHeaderSortListCallback<HEADER, ELEMENT> callback) {
        super(Object.class, callback);
        this.callback = callback;
        this.showHeader = true;
    }

    /**
     * Set whether headers are added along with the elements,
     * and rebuild the list with the current elements
     *
     * @param showHeader
     */
    public void setShowHeader(boolean showHeader){
        this.showHeader = showHeader;

        replaceAll( getAllElements() );
    }

    /**
     * When adding an item, it will look for the header and check if there is one made already.
     * It should add the header if the element creating one
     *
     * WE will wrap this in a batch update so it will be a bit smoother.
     *
     * @param element
     * @return The size of the list after adding
     */
    @Override
    public int add(Object element) {

        //check if the element being added is an element not a header
        if(callback.isElementType(element)){
            //if right, we will add an header ahead of it

            if(showHeader){
                // The header object comes from the element, so the same header can only be found
                // below if getElementHeader returns the same instance each time.
                HEADER header = callback.getElementHeader((ELEMENT) element);
                //1- check if already exist
                int max = size();
                boolean hasHeader = true;
                for( int i = (max-1); i >= 0; --i){
                    Object item = get( i );
                    // Checked by reference, unlike buildAllItems, which uses areItemsTheSame; an
                    // equal but different header object leads to a second header.
                    if(header == item){
                        // In this loop hasHeader being true means a header still has to be added.
                        hasHeader = false;
                        break;
                    }
                }

                //Start batch update to prevent from glitches
                beginBatchedUpdates();


                if(hasHeader){
                    // no exist
                    //1- add header
                    super.add(header);
                }

            }

            // add element
            super.add(element);


            // Batching starts only in the showHeader branch but ends here for every element, so
            // with headers hidden the end call has no matching begin.
            endBatchedUpdates();
        }

        // Items that are not elements are ignored; the size is returned unchanged.
        return size();

    }

    @Override
    public void addAll(Object... items) {

        ArrayList<Object> allItems = buildAllItems(items);

        super.addAll(allItems);
    }

    @Override
    public void addAll(Collection<Object> items) {
        ArrayList<Object> allItems = buildAllItems(items.toArray());

        super.addAll(allItems);
    }

    /**
     * Builds the headers as well as the elements, adding one header before the first element of
     * each group. Items that are neither type are dropped.
     */
    private ArrayList<Object> buildAllItems(Object... items){
        ArrayList<Object> allItems = new ArrayList<>();

        for(Object item : items){
            if(callback.isElementType(item)){
                if(showHeader){
                    HEADER header = callback.getElementHeader((ELEMENT) item);
                    //1- check if already exist
                    boolean hasHeader = true;

                    for(Object headerCheck : allItems){
                        if(callback.areItemsTheSame(header, headerCheck)){
                            hasHeader = false;
                            break;
                        }
                    }


                    if(hasHeader){
                        allItems.add(header);
                    }
                }
                allItems.add(item);
            }

        }
        return allItems;
    }

    /**
     * When removing an item, just check if is the last one element and if so remove header
     * or A header itself invalidate
     * @param item
     * @return whether the item was removed
     */
    @Override
    public boolean remove(Object item) {

        //Start batch update to prevent from glitches
        beginBatchedUpdates();

        boolean removeSuccess = super.remove(item);

        // check each header in the list to see if there is something with it
        // and when an element is found we know we do no need to remove it
        for(int i = ( size() - 1 ); i >= 0; --i){
            Object listItem = get(i);
            if(callback.isElementType(listItem)){
                //skip if we found an element
                continue;
            }
            if( callback.isHeaderType( listItem ) ){
                //if header, check if there is no chid
                if (i == size()-1 || isHeader(i + 1) || !showHeader){
                    //this means that this header been split and no element with it
                    //ergo, remove header
                    super.remove(listItem);
                }
            }
        }

        endBatchedUpdates();

        return removeSuccess;
    }

    /**
     * REmove all the already exist values an add the one passed
     *
     * @param elements
     */
    protected void replaceAll(ArrayList<ELEMENT> elements){
        //Start batch update to prevent from glitches
        beginBatchedUpdates();

        //Go through all the items and check or compare them to check if we have to remove them
        //Instead of looping through specific type of elements, we just do all of them once
        for( int i = (size() - 1); i >= 0; --i){
            //first check to see if we have a header
            if(isHeader(i)){
                //we have a header, then remove it
                remove(getHeader(i));

            }else{
                //Might have an element
                ELEMENT element = getElement(i);

                // Null means the position holds a header, or an item of neither type.
                if(element != null){
                    //if the element is not in the new list, just remove it
                    if(!elements.contains(element)){
                        remove(element);
                    }
                }
            }
        }

        //Add passed elements,
        for( int i = 0; i < elements.size(); ++i){
            // add puts a header back where it is needed, and SortedList catches elements that are
            // already present.
            add(elements.get(i));
        }

        endBatchedUpdates();
    }

    public boolean isHeader(int position){
        // Negative positions are not guarded and go to get.
        return position < size() && callback.isHeaderType(get(position));
    }

    public boolean isElement(int position){
        return position < size() && callback.isElementType(get(position));
    }

    public ELEMENT getElement(int position){
        if(position >= size()){
            return null;
        }

        if(!isHeader(position)){
            return (ELEMENT) get(position);
        }
        return null;
    }

    protected ArrayList<ELEMENT> getAllElements(){
        ArrayList<ELEMENT> elements = new ArrayList<>();
        for( int i =0; i < size(); ++i){
            ELEMENT element = getElement( i );
            if(element != null){
                elements.add(element);
            }
        }
        return elements;
    }

    public HEADER getHeader(int position){
        if(position >= size()){
            return null;
        }
        if(isHeader(position)){
            return (HEADER) get(position);
        }
        return null;
    }
}
