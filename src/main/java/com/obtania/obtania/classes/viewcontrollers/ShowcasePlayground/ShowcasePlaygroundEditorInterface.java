/*
 * Groups the editor's callbacks by prefix. The onShowCaseView methods report item drags, frame
 * controller start and end, and added items, using obtania ids, image views and frames. The
 * onShowCaseAdapter methods report taps, double taps and long presses on list rows.
 */
package com.obtania.obtania.Classes.ViewControllers.ShowcasePlayground;

import android.graphics.RectF;
import android.view.View;

import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.Obtania;

/**
 * Callbacks from the showcase canvas and its channel and obtania lists, sent to the editor.
 */
public interface ShowcasePlaygroundEditorInterface {
    void onShowCaseViewStartFrameController(int obtaniaStartRotation, int obtaniaEndX, int obtaniaEndY);

    void onShowCaseViewFinishItemMovement(int obtaniaId, View obtaniaImageView);

    void onShowCaseViewStartedItemMovement(View obtaniaImageView);

    void onShowCaseViewAddedItem(int obtaniaId, boolean addedSuccessfully);

    void onShowCaseViewEndFrameController();

    void onShowCaseViewItemMoved(int obtaniaId, View obtaniaImageView, RectF obtaniaFrame);

    /**
     * Called by ShowcasePlaygroundChannelViewHolder when the user taps a channel row.
     */
    void onShowCaseAdapterChannelClicked(Channel channel);

    void onShowCaseAdapterItemLongClick(View obtaniaImage, Obtania obtania);

    void onShowCaseAdapterItemDoubleTap(Obtania obtania);

    void onShowCaseAdapterItemClicked(Obtania obtania);
}
