package com.obtania.obtania.quiddcore.sources.ui.recyclerviews;

import androidx.recyclerview.widget.SortedList;

import java.util.ArrayList;

/**
 * Headers are derived from elements, never added directly: add and addAll drop anything that is
 * not an element.
 */
public class BaseHeaderSortedList<HEADER, ELEMENT> extends SortedList<Object> {
    //  A list of <Header, Value> pairs like <H1, V1> <H1, V2> <H2, V3> <H3, V4> <H3, V5> ......
    private BaseHeaderSortListCallback<HEADER, ELEMENT> callback;
    private boolean showHeader;

    public BaseHeaderSortedList(Class<HEADER> headerClass,
                                Class<ELEMENT> ELEMENTClass,
                                BaseHeaderSortListCallback<HEADER, ELEMENT> callback) {
        super(Object.class, callback);
        this.callback = callback;
        this.showHeader = true;
    }

    /**
     * Sets whether headers are added along with the elements, and rebuilds the list with the
     * current elements.
     */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;

        replaceAll(getAllElements());
    }

    /**
     * The output for [e1 under H1, e2 under H2, e3 under H1] is [H1, e1, H2, e2, e3]. Each header
     * appears once, before its first element, and SortedList re-sorts everything anyway.
     */
    private ArrayList<Object> buildAllItems(Object... objects) {
        ArrayList<Object> newArray = new ArrayList<>();

        for (Object object : objects) {
            // Only elements are taken; their headers are added alongside them
            if (!callback.isElementType(object)) {
                continue;
            }

            if (showHeader) {
                // determine if we should add the header before this object
                HEADER headerForObject = callback.getElementHeader((ELEMENT) object);
                boolean addHeader = true;
                // Duplicate headers are detected with the callback's areItemsTheSame, scanning the
                // whole batch for each element.
                for (Object exitingObjects : newArray) {
                    // If the callback says the header is the same, its already there
                    if (callback.areItemsTheSame(headerForObject, exitingObjects)) {
                        addHeader = false;
                        break;
                    }
                }
                if (addHeader) {
                    newArray.add(headerForObject);
                }
            }

            // Add the object
            newArray.add(object);
        }

        return newArray;
    }

    @Override
    public int add(Object object) {
        // A non-element is ignored. The return value is the list size, not the insertion index.
        if (!callback.isElementType(object)) {
            // We only add elements cause we determine headers
            return this.size();
        }

        if (showHeader) {
            HEADER headerForObject = callback.getElementHeader((ELEMENT) object);


            // Search if the header exists (go backwards assuming the item will be near what just
            // was added)
            int size = this.size() - 1;
            boolean addHeader = true;
            for (int i = size; i >= 0; i--) {
                // Headers are matched by reference here. getElementHeader must return the same
                // instance for equal headers, or a second header row is added.
                if (headerForObject == this.get(i)) {
                    addHeader = false;
                    break;
                }
            }
            // The header insert and the element insert reach the adapter as one batched dispatch.
            beginBatchedUpdates();
            if (addHeader) {
                super.add(headerForObject);
            }
        }

        // Add the object
        super.add(object);
        endBatchedUpdates();

        return this.size();
    }

    public void addAll(Object... objects) {
        // Goes through buildAllItems so that headers are inserted along with the elements.
        super.addAll(buildAllItems(objects));
    }

    protected ArrayList<ELEMENT> getAllElements() {
        ArrayList<ELEMENT> elements = new ArrayList<>();
        for (int i=0; i < this.size(); i++) {
            // getElement returns null for header rows, so only elements are collected, in list
            // order.
            ELEMENT element = getElement(i);
            if (element != null) {
                elements.add(element);
            }
        }
        return elements;
    }

    public ELEMENT getElement(int position) {
        // A position past the end gives null instead of throwing.
        if (position >= size()) {
            return null;
        } else if (!isHeader(position)) {
            return (ELEMENT) this.get(position);
        } else {
            return null;
        }
    }

    public HEADER getHeader(int position) {
        if (position >= size()) {
            return null;
        } else if (isHeader(position)) {
            return (HEADER) this.get(position);
        } else {
            return null;
        }
    }

    public boolean isElement(int position) {
        if (position >= size()) {
            return false;
        } else {
            // if the type class if of the element, return true
            return callback.isElementType(this.get(position));
        }
    }

    public boolean isHeader(int position) {
        if (position >= size()) {
            return false;
        } else {
            // if the type class if of the header, return true
            return callback.isHeaderType(this.get(position));
        }
    }

    @Override
    public boolean remove(Object object) {
        boolean result;
        beginBatchedUpdates();
        {
            // After removal, headers without elements are stripped, scanning from the end
            // backwards. For example, removing e1 from [H1, e1, H2, e2] leaves [H2, e2].
            result = super.remove(object); // removes the item
            // Make sure no header is left without elements
            int size = this.size() - 1;
            for (int i = size; i >= 0; i--) {
                Object listItem = this.get(i);
                if (callback.isElementType(listItem)) {
                    continue;
                } else if (callback.isHeaderType(listItem)) {
                    // remove the header if it is the last thing in the list, is followed by another header, or if we aren't showing the headers
                    if (i == this.size() - 1 || isHeader(i + 1) || !showHeader) {
                        // super.remove avoids re-running this cleanup for the header.
                        super.remove(listItem);
                    }
                }
            }
        }
        endBatchedUpdates();

        return result;
    }

    /**
     * Replaces the elements of the list, keeping the ones that are still present instead of re-creating them.
     *
     * @param updatedElements the elements the list should contain
     */
    protected void replaceAll(ArrayList<ELEMENT> updatedElements) {
        // The whole replacement is batched so the adapter sees one combined set of changes.
        beginBatchedUpdates();
        // Walks from the end, removing every header and each element not in updatedElements.
        // Indexes shifted past the current size by trailing-header cleanup read as neither header
        // nor element.
        for (int i = size() - 1; i >= 0; i--) {
            if (isHeader(i)) {
                HEADER header = getHeader(i);
                remove(header);
            } else {
                ELEMENT elementExists = getElement(i);
                // Membership uses equals().
                if (elementExists != null && !updatedElements.contains(elementExists)) {
                    // removing will remove any header if required
                    remove(elementExists);
                }
            }
        }

        // Kept elements are added again. SortedList matches them through areItemsTheSame and
        // updates them in place, and add re-creates their headers.
        for (int i=0; i < updatedElements.size(); i++) {
            add(updatedElements.get(i));
        }
        endBatchedUpdates();
    }
}
