/*
 * Holds a bundle's detail rows in a SortedList ordered by BundleDetailsSortListCallback, which
 * sends change notifications to the given adapter. setBundle rebuilds the whole list, and
 * getItemViewType maps each entry to a view type.
 */
package com.obtania.obtania.classes.viewcontrollers.shop;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.SortedList;

import com.obtania.obtania.models.realm.ObtaniaBundle;
import com.obtania.obtania.models.realm.ObtaniaOdds;
import com.obtania.obtania.models.realm.ObtaniaSetOdds;

public class BundleDetailsSortedList extends SortedList<Object> {
    public BundleDetailsSortedList(@NonNull BundleDetailsAdapter adapter) {
        super(Object.class, new BundleDetailsSortListCallback(adapter));
    }

    /**
     * An Integer row uses its own value as its view type. Obtania odds use type 60 and set odds use
     * type 90, which places them in the 50 and 80 sections.
     */
    public int getItemViewType(int position) {
        Object o = get(position);

        // An empty slot or an unknown item kind gives view type -1.
        if (o == null) {
            return -1;
        }

        if (o instanceof Integer) {
            return (int) o;
        } else if (o instanceof ObtaniaOdds) {
            return 60;
        } else if (o instanceof ObtaniaSetOdds) {
            return 90;
        } else {
            return -1;
        }
    }

    public void setBundle(ObtaniaBundle bundle) {
        // Batching makes the clear and all the adds reach the adapter as one combined set of
        // notifications.
        beginBatchedUpdates();

        clear();

        // fixed rows, identified by their view types
        add(10);
        add(20);
        add(30);
        add(40);

        if (bundle.obtaniaOdds != null && bundle.obtaniaOdds.size() > 0) {
            // Row 50 is added only when there are odds, so an empty list has no divider.
            add(50);
            for (ObtaniaOdds odds : bundle.obtaniaOdds) {
                add(odds);
            }
        }

        if (bundle.obtaniaSetOdds != null && bundle.obtaniaSetOdds.size() > 0) {
            // Rows 70 and 80 are added as soon as the list is non-empty, before filtering, so they
            // appear even if every entry is skipped below.
            add(70);
            add(80);
            for (ObtaniaSetOdds odds : bundle.obtaniaSetOdds) {
                // Entries with zero or negative odds are left out.
                if (odds.getOdds() <= 0) {
                    continue;
                }
                add(odds);
            }
        }

        endBatchedUpdates();
    }
}
