/*
 * Gives a SortedList its order and identity rules for a mixed list of integer view-type rows,
 * ObtaniaOdds and ObtaniaSetOdds. compare places each kind of odds next to the integer rows by a
 * threshold: odds go after row 50 and before higher rows, and set odds go after row 80. Within a
 * kind, odds sort by position in set, and set odds sort by position in channel from highest to
 * lowest.
 */
package com.obtania.obtania.classes.viewcontrollers.shop;

import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.models.realm.ObtaniaOdds;
import com.obtania.obtania.models.realm.ObtaniaSetOdds;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.BaseSortListCallback;

/**
 * Items are either view-type Integers for fixed rows and dividers, ObtaniaOdds, or ObtaniaSetOdds.
 * This callback orders them into sections.
 */
public class BundleDetailsSortListCallback extends BaseSortListCallback<Object> {
    BundleDetailsSortListCallback(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }

    @Override
    public boolean areContentsTheSame(Object o1, Object o2) {
        // Only integer rows other than 40 count as unchanged. Row 40 and all odds items are always
        // reported as changed, so the SortedList rebinds them on every update.
        if (!(o1 instanceof Integer))
            return false;

        int viewType1 = (int) o1;
        if (viewType1 == 40)
            return false;

        return true;
    }

    @Override
    public boolean areItemsTheSame(Object o1, Object o2) {
        // Items match only within the same kind: odds by identifier, set odds by id, and integer
        // rows by value.
        if (o1 instanceof ObtaniaOdds) {
            if (o2 instanceof ObtaniaOdds) {
                return areObtaniaOddsTheSame((ObtaniaOdds)o1, (ObtaniaOdds)o2);
            }

            return false;
        } else if (o1 instanceof ObtaniaSetOdds) {
            if (o2 instanceof ObtaniaSetOdds) {
                return areObtaniaSetOddsTheSame((ObtaniaSetOdds)o1, (ObtaniaSetOdds)o2);
            }
        } else if (o1 instanceof Integer) {
            if (o2 instanceof Integer) {
                return (int)o1 == (int)o2;
            }
        }

        return false;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // integer items are view types: 50 is the obtania list divider, 80 the obtania sets divider
        if (o1 instanceof ObtaniaOdds) {
            if (o2 instanceof Integer) {
                // Obtania odds sort after every divider up to 50 and before the higher ones.
                return ((int)o2) <= 50 ? 1 : -1;
            } else if (o2 instanceof ObtaniaSetOdds) {
                // always above set odds
                return -1;
            } else if (o2 instanceof ObtaniaOdds) {
                return compareObtaniaOdds((ObtaniaOdds) o1, (ObtaniaOdds) o2);
            }
        } else if (o1 instanceof ObtaniaSetOdds) {
            if (o2 instanceof Integer) {
                // Set odds go after every row up to 80 and before any higher one, so with rows 70
                // and 80 present they come last.
                return ((int)o2) <= 80 ? 1 : -1;
            } else if (o2 instanceof ObtaniaOdds) {
                // always below odds
                return 1;
            } else if (o2 instanceof ObtaniaSetOdds) {
                return compareObtaniaSetOdds((ObtaniaSetOdds) o1, (ObtaniaSetOdds)o2);
            }
        } else if (o1 instanceof Integer) {
            int viewType1 = (int)o1;
            if (o2 instanceof ObtaniaOdds) {
                // These branches mirror the odds-versus-integer cases above with the signs
                // flipped, so both argument orders give the same placement.
                return viewType1 <= 50 ? -1 : 1;
            } else if (o2 instanceof ObtaniaSetOdds) {
                return viewType1 <= 80 ? -1 : 1;
            } else if (o2 instanceof Integer) {
                int viewType2 = (int)o2;
                // Integer rows are ordered among themselves by their numeric view type.
                return compareIds(viewType1, viewType2);
            }
        }

        // Pairs of unknown kinds compare as equal.
        return 0;
    }

    private boolean areObtaniaOddsTheSame(ObtaniaOdds o1, ObtaniaOdds o2) {
        return o1.identifier == o2.identifier;
    }

    private boolean areObtaniaSetOddsTheSame(ObtaniaSetOdds o1, ObtaniaSetOdds o2) {
        return o1.getId() == o2.getId();
    }

    private int compareIds(Integer o1, Integer o2) {
        if (o1 < o2)
            return -1;
        else if (o1 > o2)
            return 1;
        else
            return 0;
    }

    private int compareObtaniaOdds(ObtaniaOdds o1, ObtaniaOdds o2) {
        if (areObtaniaOddsTheSame(o1, o2))
            return 0;
        else {
            // Odds with the same identifier compare equal before their positions are checked; the
            // others sort by ascending obtaniaPositionInSet.
            return Integer.compare(o1.obtaniaPositionInSet, o2.obtaniaPositionInSet);
        }
    }

    private int compareObtaniaSetOdds(ObtaniaSetOdds o1, ObtaniaSetOdds o2) {
        if (areObtaniaSetOddsTheSame(o1, o2))
            return 0;
        else {
            // A missing position counts as -1, so with the descending order it sorts last. For
            // example, positions 3, null and 7 end up as 7, 3, null.
            Integer position2 = o2.getPositionInChannel() == null ? -1 : o2.getPositionInChannel();
            Integer position1 = o1.getPositionInChannel() == null ? -1 : o1.getPositionInChannel();

            return Integer.compare(position2, position1); // only compare the odds from highest to lowest position in channel
        }
    }
}
