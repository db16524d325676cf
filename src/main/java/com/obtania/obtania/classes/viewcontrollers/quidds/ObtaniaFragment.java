/*
 * Shows one page of display items as a swipeable stack and forwards swipe exits and stack progress
 * to a pager adapter. onViewCreated reads the arguments written by newInstance, builds the
 * adapter, and fills it with the pager adapter's items for this page. It then wires the stack's
 * listeners: pops and rewinds report the top position back to the pager adapter, and presses and
 * clicks drive each sticker's preview mode. The pager adapter is held through a weak reference and
 * must be set with setObtaniaScreenSlidePagerAdapter before onViewCreated runs, or no items are
 * loaded. Colors come from the adapter once it exists.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.enums.Enums.ObtaniaProductType;
import com.obtania.obtania.models.ext.ObtaniaProductTypeDataExtKt;
import com.obtania.obtania.quiddcore.sources.ui.Sticker;
import com.obtania.obtania.quiddcore.sources.ui.displayitems.BaseDisplayItem;
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaScreenSlidePageAdapter;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.stackrecyclerview.StackRecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

public class ObtaniaFragment extends ObtaniaBaseFragment {

    /**
     * Both stay null until onViewCreated, which is why the public methods below check for null
     * first.
     */
    StackRecyclerView recyclerView;
    ObtaniaDisplayItemAdapter adapter;

    /**
     * Held weakly so the fragment does not keep the pager adapter alive; once it is cleared, the
     * pop callbacks return early.
     */
    WeakReference<ObtaniaScreenSlidePageAdapter> obtaniaScreenSlidePagerAdapterWeakReference;

    int pageNumber = 0;
    Enums.ObtaniaProductType obtaniaProductType;

    boolean allowExitLeft = false;
    boolean allowExitRight = false;
    boolean allowExitTop = false;
    boolean allowExitBottom = false;

    boolean forceShowQuidds = false;

    /**
     * Until onViewCreated creates the adapter, the base class color is used; highlight and text
     * colors follow the same rule.
     */
    @Override
    protected int backgroundColor() {
        if (adapter == null) {
            return super.backgroundColor();
        }

        return adapter.getBackgroundColor();
    }

    /**
     * Returns -1 before the view exists.
     */
    public int getCurrentPosition() {
        if (recyclerView == null) {
            return -1;
        }

        return recyclerView.getTopViewPosition();
    }

    @Override
    protected int getLayoutForFragment() {
        return R.layout.fragment_swipe_card_view;
    }

    @Override
    public int highlightColor() {
        if (adapter == null) {
            return super.highlightColor();
        }

        return adapter.getHighlightColor();
    }

    /**
     * obtaniaProductType is an ordinal of Enums.ObtaniaProductType, resolved back to the type in
     * onViewCreated.
     */
    public static ObtaniaFragment newInstance(int pageNumber,
                                            boolean allowExitLeft,
                                            boolean allowExitRight,
                                            boolean allowExitTop,
                                            boolean allowExitBottom,
                                            int obtaniaProductType,
                                            boolean forceShowQuidds) {
        ObtaniaFragment obtaniaFragment = new ObtaniaFragment();

        Bundle args = new Bundle();
        // These keys must match the ones read back in onViewCreated.
        args.putInt("KEY_PAGE_NUMBER", pageNumber);
        args.putBoolean("KEY_ALLOW_EXIT_LEFT", allowExitLeft);
        args.putBoolean("KEY_ALLOW_EXIT_RIGHT", allowExitRight);
        args.putBoolean("KEY_ALLOW_EXIT_TOP", allowExitTop);
        args.putBoolean("KEY_ALLOW_EXIT_BOTTOM", allowExitBottom);
        args.putInt("KEY_PRODUCT_TYPE_ORDINAL", obtaniaProductType);
        args.putBoolean("KEY_FORCE_SHOW_QUIDDS", forceShowQuidds);

        obtaniaFragment.setArguments(args);

        return obtaniaFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        pageNumber = args.getInt("KEY_PAGE_NUMBER");
        allowExitLeft = args.getBoolean("KEY_ALLOW_EXIT_LEFT");
        allowExitRight = args.getBoolean("KEY_ALLOW_EXIT_RIGHT");
        allowExitTop = args.getBoolean("KEY_ALLOW_EXIT_TOP");
        allowExitBottom = args.getBoolean("KEY_ALLOW_EXIT_BOTTOM");

        // A missing key gives -1, which is passed on to getProductTypeByOrdinal unchanged.
        int productTypeOrdinal = args.getInt("KEY_PRODUCT_TYPE_ORDINAL", -1);
        obtaniaProductType = ObtaniaProductTypeDataExtKt.getProductTypeByOrdinal(Enums.ObtaniaProductType.Companion, productTypeOrdinal);

        forceShowQuidds = args.getBoolean("KEY_FORCE_SHOW_QUIDDS", false);
        // pageNumber comes from the arguments, so a non-negative page gives every card on this
        // stack the same internal id; for page 2 every card gets 2.
        adapter = new ObtaniaDisplayItemAdapter(forceShowQuidds, pageNumber);

        // Items are fetched only here, so a pager adapter set after this point leaves the stack
        // empty.
        if (obtaniaScreenSlidePagerAdapterWeakReference != null) {
            ObtaniaScreenSlidePageAdapter obtaniaScreenSlidePageAdapter = obtaniaScreenSlidePagerAdapterWeakReference.get();
            if (obtaniaScreenSlidePageAdapter != null) {
                List<BaseDisplayItem> items = obtaniaScreenSlidePageAdapter.getItemsForPage(pageNumber);
                adapter.setDisplayItems(items);

                // Reports that the stack starts at its first item.
                obtaniaScreenSlidePageAdapter.updateStackUI(0);
            }
        }

        recyclerView = view.findViewById(R.id.recyclerview);
        // The stack's up and down flags take the top and bottom exit settings.
        recyclerView.setAllowExitUp(allowExitTop);
        recyclerView.setAllowExitRight(allowExitRight);
        recyclerView.setAllowExitDown(allowExitBottom);
        recyclerView.setAllowExitLeft(allowExitLeft);
        recyclerView.setAdapter(adapter);

        recyclerView.setStackViewListener(new StackRecyclerView.StackViewListener() {
            @Override
            public void onViewPop(int topViewPosition, int direction) {
                ObtaniaScreenSlidePageAdapter obtaniaScreenSlidePageAdapter = null;
                if (obtaniaScreenSlidePagerAdapterWeakReference != null) {
                    obtaniaScreenSlidePageAdapter = obtaniaScreenSlidePagerAdapterWeakReference.get();
                    if (obtaniaScreenSlidePageAdapter == null) {
                        return;
                    }

                    // topViewPosition + 1 is reported because the popped card has left; popping
                    // position 0 reports 1.
                    obtaniaScreenSlidePageAdapter.updateStackUI(topViewPosition + 1);

                    // direction: 0 top, 1 right, 2 bottom, 3 left
                    switch (direction) {
                        // Left and right pops leave the page only once the stack is empty, while
                        // top and bottom pops exit on any card.
                        case 1:
                            if (recyclerView.isStackEmpty()) {
                                obtaniaScreenSlidePageAdapter.onExitRight();
                            }
                            break;
                        case 3:
                            if (recyclerView.isStackEmpty()) {
                                obtaniaScreenSlidePageAdapter.onExitLeft();
                            }
                            break;
                        case 0:
                            obtaniaScreenSlidePageAdapter.onExitTop();
                            break;
                        case 2:
                            obtaniaScreenSlidePageAdapter.onExitBottom();
                            break;
                    }
                }
            }

            @Override
            public void onViewRewind(int topViewPosition) {
                if (obtaniaScreenSlidePagerAdapterWeakReference != null) {
                    ObtaniaScreenSlidePageAdapter pageAdapter = obtaniaScreenSlidePagerAdapterWeakReference.get();
                    if (pageAdapter != null) {
                        // A rewound card is back on top, so its position is reported without
                        // adding 1.
                        pageAdapter.updateStackUI(topViewPosition);
                    }
                }
            }
        });
        recyclerView.setStackClickListener(new StackRecyclerView.StackClickListener() {
            // Holds the one delayed preview task, shared between press down and press up so the
            // release can cancel it.
            Runnable pendingPreview;

            @Override
            public void onViewClicked(int position, View view, PointF point) {
                // Taps reach the sticker only outside preview mode.
                Sticker sticker = view.findViewById(R.id.obtania);
                if (!sticker.isPreviewModeEnable()) {
                    sticker.onClick(point);
                }
            }

            @Override
            public void onViewPressDown(int position, View view, PointF pointF, boolean b) {
                // Movement is re-enabled on every press so that an earlier preview cannot leave
                // the stack locked.
                recyclerView.setStackViewMovable(true);
                Sticker sticker = view.findViewById(R.id.obtania);
                // When b is false, the preview waits 100 ms; if the stack has moved by then,
                // nothing happens, otherwise the stack is locked and the preview is shown.
                if (sticker.isPreviewModeEnable() && !b) {
                    int delay = 100;
                    pendingPreview = () -> {
                        if (recyclerView.hasMoved()) {
                            return;
                        } else {
                            recyclerView.setStackViewMovable(false);
                            sticker.showPreview();
                        }
                    };
                    view.postDelayed(pendingPreview, delay);
                }
            }

            @Override
            public void onViewPressDownLong(int position, View view, PointF pointF, boolean b) {

            }

            @Override
            public void onViewPressUp(int position, View view, PointF pointF, boolean b) {
                // Releasing cancels a preview not yet shown; if a preview is showing, it is hidden
                // and the stack can move again.
                if (pendingPreview != null) {
                    view.removeCallbacks(pendingPreview);
                    pendingPreview = null;
                }
                Sticker sticker = view.findViewById(R.id.obtania);
                if (sticker.isPreviewModeEnable()) {
                    recyclerView.setStackViewMovable(true);
                    sticker.hidePreview();
                }
            }
        });
    }

    /**
     * Does nothing before the view exists.
     */
    public void resetStack() {
        if (recyclerView == null) {
            return;
        }

        recyclerView.resetStack();
    }

    public void rewind(int obtaniaCardIdToFling) {
        if (recyclerView == null) {
            return;
        }

        // The id is passed straight to the stack's rewind; before the view exists the call does
        // nothing.
        recyclerView.rewind(obtaniaCardIdToFling);
    }

    public void setObtaniaScreenSlidePagerAdapter(ObtaniaScreenSlidePageAdapter adapter) {
        // Must be called before onViewCreated for this page's items to load.
        this.obtaniaScreenSlidePagerAdapterWeakReference = new WeakReference<>(adapter);
    }

    @Override
    protected int textColor() {
        if (adapter == null) {
            return super.textColor();
        }

        return adapter.getTextColor();
    }
}
