/*
 * Drives a slide-up sticker keyboard for a chat editor and a strip of stickers picked from it. A
 * button click hides the soft keyboard and toggles the board. Showing inflates a floating layout
 * into the parent group and fills a collection grid and a channel filter row. After the first
 * layout pass the board slides up while the push-up group shrinks. Hiding slides the board down,
 * grows the group back and removes the view. Stickers tapped in the grid come back through
 * onObtaniaTapped and join a separate attached-sticker grid capped at eight, where tapping one
 * removes it; every change is reported through QBoardInterface, which also supplies the view
 * groups.
 */
package com.obtania.obtania.ObtaniaCore.Sources.ObtaniaAppComponent;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.Models.ViewModels.Obtania;
import com.obtania.obtania.Classes.ViewControllers.Collection.CollectionViewing.StreamedCollectionAdapter;
import com.obtania.obtania.Classes.ViewControllers.Collection.SortingAndFiltering.FilterTargetInterface;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.Networking.UrlHelper;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Analytics.AnalyticsLibraryManager;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.FloatingViewManager;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard.QBoardOnObtaniaTappedInterface;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.GridRecyclerView.GridRecyclerView;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.GridRecyclerView.ObtaniaStickerTextEditorGridRecyclerView;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.LinearRecyclerView;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.SelfSizingImageView;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ImageSizesUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaGlide;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaLog;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaToast;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import java.util.ArrayList;
import java.util.List;

public class QBoardComponent extends ObtaniaAppComponent implements FilterTargetInterface, QBoardOnObtaniaTappedInterface {

  private View qBoardView;
  private LinearRecyclerView channelFiltersRecyclerView;
  private GridRecyclerView recyclerView;
  private StreamedCollectionAdapter streamedCollectionAdapter;
  private QBoardChannelsAdapter channelFiltersAdapter;

  private ObtaniaImageView qBoardButton;
  /**
   * Set while a grid tap is being handled or an attached-sticker item animation runs;
   * onObtaniaTapped ignores taps while it is set, so two quick taps cannot both pass the size
   * check.
   */
  private boolean isObtaniaTappingLocked = false;
  /**
   * Guards removal taps on attached stickers; set by a removal click and by item animation start,
   * cleared when the item animator finishes.
   */
  private boolean isRemoveObtaniaTappingLocked = false;
  private boolean DO_MULTIPLE_STICKERS = true;
  private boolean qBoardIsShown = false;
  /**
   * True from the start of an open or close animation until its end; clicks and hide requests made
   * meanwhile do nothing.
   */
  public boolean qBoardAnimating = false;
  /**
   * Keys are RelativeLayout rule verbs; resetLayoutParams re-adds its entries to the push-up
   * group's params and then clears it.
   */
  private SparseIntArray layoutParamMap = new SparseIntArray();

  private final PorterDuffColorFilter unselectedColorFilter;
  private final PorterDuffColorFilter selectedColorFilter;
  private final int highlightColor;
  private final int highlightColorAlpha;
  private final int backgroundColor;
  /**
   * The attached strip holds at most this many stickers; a tap beyond that shows a toast instead.
   */
  private final int MULTIPLE_STICKERS_LIMIT = 8;
  private final long ANIMATE_DURATION = 200;

  private ViewGroup parentViewGroup, pushUpViewGroup;
  private QBoardInterface qBoardInterface;

  private ObtaniaStickerTextEditorGridRecyclerView textEditorGridRecyclerView;
  private QBoardStickersAdapter textEditorStickerAdapter;

  public QBoardComponent(QBoardInterface propQBoardInterface) {
    pushUpViewGroup = propQBoardInterface.getPushUpViewGroup();
    parentViewGroup = propQBoardInterface.getParentViewGroup();
    qBoardInterface = propQBoardInterface;
    backgroundColor = R.color.obtania_white;
    highlightColor = R.color.obtania_red;

    textEditorGridRecyclerView = (ObtaniaStickerTextEditorGridRecyclerView) qBoardInterface.getStickerContainer().findViewById(R.id.stickers_container_recycler_view);
    textEditorStickerAdapter = new QBoardStickersAdapter(qBoardInterface);
    textEditorGridRecyclerView.setAdapter(textEditorStickerAdapter);

    // Both tapping locks are held for the whole insert or remove animation, so the list is not
    // changed again while items are still moving.
    textEditorGridRecyclerView.setItemAnimator(new DefaultItemAnimator() {
      @Override
      public void onAnimationStarted(RecyclerView.ViewHolder viewHolder) {
        super.onAnimationStarted(viewHolder);
        lockObtaniaTapping();
        lockRemoveObtaniaTapping();
      }

      @Override
      public void onAnimationFinished(RecyclerView.ViewHolder viewHolder) {
        super.onAnimationFinished(viewHolder);
        unLockRemoveObtaniaTapping();
        unLockObtaniaTapping();
      }
    });

    unLockRemoveObtaniaTapping();

    // The guard tests both groups before looking up on pushUpViewGroup. Without a parent, the
    // button stays null and styleQBoardButton only logs.
    qBoardButton = (parentViewGroup == null || pushUpViewGroup == null) ? null : pushUpViewGroup.findViewById(R.id.toQBoard);
    // The closed state tints the icon red and the open state tints it white; SRC_ATOP colors only
    // the icon's drawn pixels.
    unselectedColorFilter = new PorterDuffColorFilter(ObtaniaApplication.getResourceColor(R.color.obtania_red), PorterDuff.Mode.SRC_ATOP);
    selectedColorFilter = new PorterDuffColorFilter(ObtaniaApplication.getResourceColor(R.color.obtania_white), PorterDuff.Mode.SRC_ATOP);
    // An alpha of 76 out of 255 gives the closed button a roughly 30 percent opaque red
    // background.
    highlightColorAlpha = ColorUtils.setAlphaComponent(ObtaniaApplication.getResourceColor(R.color.obtania_red), 76);

    // Runs after the filters are built because styleQBoardButton reads them.
    styleQBoardButton(false);
  }

  /**
   * Toggles the board. The soft keyboard is hidden first, so the keyboard and the board are not
   * both up.
   */
  public void onQBoardButtonClick() {
    if (qBoardAnimating) {
      return;
    }

    if (parentViewGroup == null || pushUpViewGroup == null) {
      return;
    }

    handleSoftKeyboard();

    if (qBoardIsShown) {
      hideQBoard();
    } else {
      showQBoard(true);
    }
  }

  private void showQBoard(boolean animate) {
    initUI(animate);
  }

  public boolean hideQBoard() {
    return hideQBoard(true);
  }

  /**
   * Returns true when the board was shown or a transition is already running, and false when there
   * is no board view or the board is already hidden. With animate false the board still slides
   * out, but the push-up group is not resized frame by frame; it is only reset at the end.
   */
  public boolean hideQBoard(boolean animate) {
    if (qBoardView == null) {
      return false;
    }

    if (qBoardAnimating) {
      return true;
    }

    if (qBoardIsShown) {
      // Runs once the slide-out finishes: the floating view is detached, and the grid and its
      // adapter are dropped so the next show builds new ones. The state flags are cleared before
      // the host is told.
      ObjectAnimator animator = getHideQBoardAnimation(animate, () -> {
        FloatingViewManager.removeViewFromRoot(parentViewGroup, qBoardView);
        recyclerView = null;
        streamedCollectionAdapter = null;
        qBoardAnimating = false;
        qBoardIsShown = false;
        qBoardInterface.onHide();
        unLockObtaniaTapping();
      });

      animator.start();

      styleQBoardButton(false);
      return true;
    }

    styleQBoardButton(false);
    return false;
  }

  private void handleSoftKeyboard() {

    // When the chat input view is present the keyboard check uses it; otherwise it uses the whole
    // push-up group.
    View inputView = pushUpViewGroup.findViewById(R.id.chat_editor_inputcontents);
    boolean keyboardIsShowing = false;

    if (inputView == null) {
      keyboardIsShowing = ObtaniaViewUtils.isKeyBoardShowing((ObtaniaBaseActivity) (parentViewGroup.getContext()), pushUpViewGroup);
    } else {
      keyboardIsShowing = ObtaniaViewUtils.isKeyBoardShowing((ObtaniaBaseActivity) (parentViewGroup.getContext()), inputView);
    }

    if (keyboardIsShowing) {
      ((ObtaniaBaseActivity) (parentViewGroup.getContext())).hideSoftKeyboard();
    }
  }

  /**
   * Returns early, leaving no board, when the context gives no ObtaniaBaseActivity or the floating
   * view manager returns no view. qBoardIsShown becomes true only when the open animation ends.
   */
  private void initUI(boolean animateChatView) {

    if (ObtaniaViewUtils.getObtaniaBaseActivityFromContext(parentViewGroup.getContext()) == null) {
      return;
    }

    qBoardView = FloatingViewManager.addViewToRoot(parentViewGroup, R.layout.layout_keyboard_obtania_board, FloatingViewManager.ClobberGroup.QBoard);

    if (qBoardView == null) {
      return;
    }

    recyclerView = qBoardView.findViewById(R.id.q_board_recycler_view);

    int loadingColor = ObtaniaApplication.getResourceColor(R.color.obtania_blue_loading);
    // The grid lists the local user's entire collection and sends taps back to this component.
    streamedCollectionAdapter = new StreamedCollectionAdapter()
        .setLoadingColors2(loadingColor, loadingColor)
        .setSpecialHandlingForShadowedThumbnails()
        .setUserId(AppPrefs.getLocalUserId())
        .setQBoardOnObtaniaTappedInterface(this)
        .viewEntireCollection();

    recyclerView.setAdapter(streamedCollectionAdapter);

    streamedCollectionAdapter.onRefresh();

    channelFiltersRecyclerView = qBoardView.findViewById(R.id.q_board_channel_filter_recycler_view);
    channelFiltersAdapter = new QBoardChannelsAdapter(this, qBoardInterface.getActionBarColor());
    channelFiltersRecyclerView.setOrientation(LinearLayoutManager.HORIZONTAL);
    channelFiltersRecyclerView.setAdapter(channelFiltersAdapter);

    ((TextView) qBoardView.findViewById(R.id.storeButtonObtaniaBoard)).setPaintFlags(385);

    // Heights are known only after layout, so the listener removes itself on its first pass, parks
    // the board just below the screen and then starts the slide-up from there.
    qBoardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

      @SuppressLint("NewApi")
      @Override
      public void onGlobalLayout() {

        qBoardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        qBoardView.setY(ObtaniaViewUtils.getScreenHeight());

        animateQBoardOpen(animateChatView);
      }
    });

    // The button takes its open style right away, before the open animation ends.
    styleQBoardButton(true);
  }

  // FilterTargetInterface
  @Override
  public void onFiltersChanged() {
    // Called when the channel filters change; streamedCollectionAdapter exists only from initUI
    // until a hide completes.
    streamedCollectionAdapter.resetStickers();
  }

  /**
   * Removes the board at once with no animation, restoring the push-up group's layout first. Both
   * flags are cleared even when there is nothing to remove.
   */
  public void removeUI() {
    if ((parentViewGroup != null) && (pushUpViewGroup != null) && qBoardView != null) {
      resetLayoutParams();
      FloatingViewManager.removeViewFromRoot(parentViewGroup, qBoardView);
    }

    qBoardIsShown = false;
    qBoardAnimating = false;
  }

  /**
   * Returns the push-up group to full height. It re-adds the stored rules when the parent is a
   * RelativeLayout, sets the height to MATCH_PARENT and empties the map, so a second call adds no
   * rules.
   */
  private void resetLayoutParams() {

    if (pushUpViewGroup == null || layoutParamMap == null) {
      return;
    }

    ViewGroup.LayoutParams layoutParams = pushUpViewGroup.getLayoutParams();

    if (pushUpViewGroup.getParent() instanceof RelativeLayout) {
      for (int i = 0; i < layoutParamMap.size(); i++) {
        ((RelativeLayout.LayoutParams) layoutParams).addRule(layoutParamMap.keyAt(i), layoutParamMap.get(i));
      }

      pushUpViewGroup.setLayoutParams(layoutParams);
    }

    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    pushUpViewGroup.setLayoutParams(layoutParams);
    layoutParamMap.clear();
  }

  /**
   * Without a button, as when the constructor found no view groups, this only logs a warning.
   */
  private void styleQBoardButton(boolean isQboardOpen) {
    if (qBoardButton == null) {
      ObtaniaLog.log(Log.WARN, QBoardComponent.class.getSimpleName(), "Trying to style the qBoard button while there isn't one.");
      return;
    }

    qBoardButton.setColorFilter(isQboardOpen ? selectedColorFilter : unselectedColorFilter);
    ObtaniaViewUtils.modifyBackground(qBoardButton, new ObtaniaViewUtils.ColorOnlyDrawableModifyCallback(isQboardOpen ? R.color.obtania_red : highlightColorAlpha));
  }

  private void animateQBoardOpen(boolean animate) {
    //Setup the QBoard View to Match the top of chat view bottom
    qBoardView.setTop(pushUpViewGroup.getBottom());

    // The target y puts the board's bottom at the screen bottom, less the status bar: a screen of
    // 2000, a board of 800 and a status bar of 60 give 1140.
    final int newKeyItemViewSize = ObtaniaViewUtils.getScreenHeight() - qBoardView.getMeasuredHeight() - ObtaniaViewUtils.getStatusBarHeight();
    final int oldParentHeight = pushUpViewGroup.getMeasuredHeight();
    // This is how far the push-up group must shrink: with the board's top at 1700 and a target of
    // 1140, it is 560.
    final int animViewIndirectUpdate = qBoardView.getTop() - newKeyItemViewSize;

    Animator.AnimatorListener animAnimatorListener = new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        qBoardAnimating = true;
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        qBoardAnimating = false;
        qBoardIsShown = true;
        qBoardInterface.onShow();
        AnalyticsLibraryManager.INSTANCE.trackStickerKeyboardOpened(Enums.KeyboardType.QBoard);
      }

      // A cancelled open restores the push-up group and leaves qBoardIsShown false.
      @Override
      public void onAnimationCancel(Animator animation) {
        resetLayoutParams();
      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    };

    // The animated value is used as progress from 0 to 1, so the group's height falls from
    // oldParentHeight by up to animViewIndirectUpdate; with 1600 and 560, halfway gives 1320. With
    // animate false the board still slides, but the group keeps its height.
    ValueAnimator.AnimatorUpdateListener animUpdateListener = (ValueAnimator animation) -> {
      if (animate) {
        ViewGroup.LayoutParams layoutParams = pushUpViewGroup.getLayoutParams();
        layoutParams.height = oldParentHeight - (int) ((float) animation.getAnimatedValue() * (animViewIndirectUpdate));
        pushUpViewGroup.setLayoutParams(layoutParams);
      }
    };

    qBoardView.animate()
        .y(newKeyItemViewSize)
        .setDuration(ANIMATE_DURATION)
        .setListener(animAnimatorListener)
        .setUpdateListener(animUpdateListener)
        .start();
  }

  private ObjectAnimator getHideQBoardAnimation(boolean animate, Runnable runOnAnimationEnd) {
    float fromY = qBoardView.getY();
    // The board slides down by exactly its own height from wherever it currently sits.
    float toY = ((float)qBoardView.getHeight()) + fromY;

    ObjectAnimator animator = new ObjectAnimator();
    animator = ObjectAnimator.ofFloat(qBoardView, "y", fromY, toY);

    animator.setDuration(ANIMATE_DURATION);
    animator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        qBoardAnimating = true;
      }

      @Override
      public void onAnimationEnd(Animator animation) {

        runOnAnimationEnd.run();

        resetLayoutParams();
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        resetLayoutParams();
      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });

    // Without animate, the animator still moves the board and its end listener still cleans up;
    // only the per-frame resize of the push-up group is left off.
    if (!animate) {
      return animator;
    }

    ValueAnimator.AnimatorUpdateListener animUpdateListener = (ValueAnimator animation) -> {
      ViewGroup.LayoutParams layoutParams = pushUpViewGroup.getLayoutParams();
      // The group's bottom tracks the board's top: a board y of 1400 with a group top of 100 gives
      // a height of 1300.
      layoutParams.height = ((int) ((float) animation.getAnimatedValue())) - pushUpViewGroup.getTop();
      pushUpViewGroup.setLayoutParams(layoutParams);
    };

    animator.addUpdateListener(animUpdateListener);

    return animator;
  }

  /**
   * Returns the adapter's live list rather than a copy, or null before the adapter exists.
   */
  public List<Obtania> getSelectedStickersList() {
    if (textEditorStickerAdapter == null) {
      return null;
    }

    return textEditorStickerAdapter.getStickerList();
  }

  public int[] getSelectedStickersIds() {

    // The cast holds because the adapter's list is an ArrayList.
    ArrayList<Obtania> obtaniaList = (ArrayList<Obtania>) getSelectedStickersList();
    ArrayList<Integer> selectedStickerIdsList = new ArrayList<Integer>();

    if (obtaniaList != null) {

      for (int i = 0; i < obtaniaList.size(); i++) {
        // Stickers with an identifier of zero or less are left out, so the array can be shorter
        // than the list: ids 5, 0 and 9 give [5, 9].
        if (obtaniaList.get(i).realmGet$identifier() > 0) {
          selectedStickerIdsList.add(obtaniaList.get(i).realmGet$identifier());
        }
      }
    } else {
      return null;
    }

    int[] selectedStickerIdsIntArray = new int[selectedStickerIdsList.size()];
    for (int i = 0; i < selectedStickerIdsList.size(); i++) {
      selectedStickerIdsIntArray[i] = selectedStickerIdsList.get(i);
    }
    return selectedStickerIdsIntArray;
  }

  public void clearTextEditorStickers() {
    if (textEditorStickerAdapter == null) {
      return;
    }

    // Empties the strip and passes the now empty list to the host.
    textEditorStickerAdapter.quiddsList.clear();
    textEditorStickerAdapter.notifyDataSetChanged();
    qBoardInterface.onStickerListChanged(getSelectedStickersList());
  }

  private void lockObtaniaTapping() {
    isObtaniaTappingLocked = true;
  }

  public void unLockObtaniaTapping() {
    isObtaniaTappingLocked = false;
  }

  private boolean isObtaniaTappingLocked() {
    return isObtaniaTappingLocked;
  }

  private void lockRemoveObtaniaTapping() {
    isRemoveObtaniaTappingLocked = true;
  }

  private void unLockRemoveObtaniaTapping() {
    isRemoveObtaniaTappingLocked = false;
  }

  private boolean isRemoveObtaniaTappingLocked() {
    return isRemoveObtaniaTappingLocked;
  }

  // QBoardOnObtaniaTappedInterface
  @Override
  public void onObtaniaTapped(Obtania tappedObtania) {

    // Each accepted tap takes the lock. After an insert, the item animator's finish releases it;
    // at the limit, the lock is released directly.
    if (isObtaniaTappingLocked()) {
      return;
    }

    AnalyticsLibraryManager.INSTANCE.trackStickerKeyboardStickerAdded(tappedObtania, Enums.KeyboardType.QBoard);

    lockObtaniaTapping();
    if (DO_MULTIPLE_STICKERS) {
      if (textEditorStickerAdapter != null) {

        // An equality check is enough because the list grows only here, one item at a time, so it
        // reaches 8 exactly.
        if (textEditorStickerAdapter.quiddsList.size() == MULTIPLE_STICKERS_LIMIT) {
          ObtaniaToast.show(ObtaniaApplication.getStaticContext().getString(R.string.sticker_container_limit_reached));
          unLockObtaniaTapping();
          return;
        } else {
          textEditorStickerAdapter.quiddsList.add(tappedObtania);
          textEditorStickerAdapter.notifyItemInserted(textEditorStickerAdapter.getItemCount() - 1);
          // Makes the sticker container visible on the first addition, then scrolls so the new
          // last item shows.
          qBoardInterface.getStickerContainer().setVisibility(View.VISIBLE);
          qBoardInterface.onStickerListChanged(textEditorStickerAdapter.quiddsList);
          textEditorGridRecyclerView.scrollToPosition(textEditorStickerAdapter.getItemCount() - 1);
        }
      }
    } else {
      // With multiple stickers off, the tapped id goes straight to the host as a one-item array.
      int[] obtaniaList = new int[1];
      obtaniaList[0] = tappedObtania.realmGet$identifier();
      qBoardInterface.onObtaniaClick(obtaniaList);
    }
  }

  /**
   * Adapter for the attached-sticker strip. The outer component adds to quiddsList, while the
   * holders' click handlers remove from it.
   */
  private class QBoardStickersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<Obtania> quiddsList = new ArrayList<>();
    QBoardInterface qBoardInterface;

    QBoardStickersAdapter(QBoardInterface propQBoardInterface) {
      qBoardInterface = propQBoardInterface;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());

      final RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.view_chat_attached_sticker, parent, false);

      return new QBoardStickerViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

      QBoardStickerViewHolder stickerViewHolder = (QBoardStickerViewHolder) holder;
      Context context = stickerViewHolder.itemView.getContext();

      stickerViewHolder.thumbnailImageView.setShowShadow(true);

      ObtaniaGlide.loadIfnToImageView(
          context,
          R.drawable.quiddimg_placeholder_poster,
          quiddsList.get(position).realmGet$imageNameThumbnail(),
          stickerViewHolder.thumbnailImageView, UrlHelper.ImageCategory.Obtania, ImageSizesUtils.GetDefaultObtaniaThumbnailWidth()
      );
    }

    @Override
    public int getItemCount() {
      return quiddsList.size();
    }

    List<Obtania> getStickerList() {
      return quiddsList;
    }

    class QBoardStickerViewHolder extends RecyclerView.ViewHolder {

      public SelfSizingImageView thumbnailImageView;

      QBoardStickerViewHolder(View itemView) {
        super(itemView);

        thumbnailImageView = (SelfSizingImageView) itemView.findViewById(R.id.chat_attached_sticker_post);

        // Only one removal runs at a time: the lock is taken here and released by the item
        // animator when the removal animation finishes. getAdapterPosition can return NO_POSITION
        // while the holder is being removed, which is why the range is checked.
        thumbnailImageView.setOnClickListener(user -> {
          if (isRemoveObtaniaTappingLocked()) {
            return;
          } else {
            lockRemoveObtaniaTapping();
          }

          int pos = getAdapterPosition();

          if (pos < 0 || pos >= quiddsList.size()) {
            return;
          }

          quiddsList.remove(pos);

          notifyItemRemoved(pos);

          if (qBoardInterface == null) {
            return;
          }

          qBoardInterface.onStickerListChanged(quiddsList);
        });

        View xButton = itemView.findViewById(R.id.chat_attached_sticker_x_button);
        xButton.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Host callbacks. The constructor reads the view group getters, and the sticker container must
   * hold the stickers_container_recycler_view grid.
   */
  public interface QBoardInterface {
    void onObtaniaClick(int[] obtaniaIDs);

    void onStickerListChanged(List<Obtania> obtaniaStickyObjectList);

    void onShow();

    void onHide();

    ViewGroup getStickerContainer();

    //What view contains the Text Editor Surface - needed for keyboard resizing
    ViewGroup getPushUpViewGroup();

    ViewGroup getParentViewGroup();

    int getActionBarColor();
  }
}
