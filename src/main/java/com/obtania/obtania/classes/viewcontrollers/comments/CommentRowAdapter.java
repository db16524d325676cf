/*
 * Shows a post's comments in a RecyclerView, paging them from the server into a sorted list whose
 * changes notify this adapter. Row 0 may hold a banner that counts pending comments, which were
 * received but are not yet shown; tapping it merges them into the list. getItemCount and
 * getItemViewType must agree on the row layout: type 0 is the single empty row, 1 is a comment, 2
 * is the banner, and any other position falls to the base loading adapter. reset clears everything
 * and restarts paging from page 0; it runs at construction and after a delete or report succeeds.
 */
package com.obtania.obtania.Classes.ViewControllers.Comments;


import com.obtania.obtania.core.managers.resource.ResourceManager;
import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.models.realm.Comment;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.models.data.ImageStickerAttachment;
import com.obtania.obtania.models.data.InlineStickerMessageAttachment;
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileActivity;
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileFragment;
import com.obtania.obtania.network.callbacks.BaseApiCallback;
import com.obtania.obtania.network.badcallbacks.ReportApiCallback;
import com.obtania.networking.ApiRequest;
import com.obtania.networking.responses.CountResponse;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.BaseDialog;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.ConfirmationDialog;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.BaseLoadingAdapter;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.core.ui.ObtaniaToast;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class CommentRowAdapter extends BaseLoadingAdapter {

    /**
     * Holds the views of one comment row; bindCommentToViewHolder fills them and records the bound
     * comment in currentItem.
     */
    public static class NormalViewHolder extends RecyclerView.ViewHolder {

        public ImageView profileIconImageView;
        public ObtaniaTextView usernameTextView;
        ObtaniaTextView commentTimestampTextView;
        ObtaniaTextView commentBodyTextView;
        ViewGroup stickersLayout;
        ViewGroup messageLayout;

        public NormalViewHolder(View itemView) {
            super(itemView);

            profileIconImageView = (ImageView) itemView.findViewById(R.id.profileIconImageView);
            usernameTextView = (ObtaniaTextView) itemView.findViewById(R.id.usernameTextView);
            commentTimestampTextView = (ObtaniaTextView) itemView.findViewById(R.id.commentTimestampTextView);
            commentBodyTextView = (ObtaniaTextView) itemView.findViewById(R.id.commentBodyTextView);
            stickersLayout = (ViewGroup) itemView.findViewById(R.id.stickersLayout);
            messageLayout = (RelativeLayout) itemView.findViewById(R.id.messageLayout);

            // This listener lasts only until the row is bound, because onBindViewHolder installs
            // its own click listener on the same view and so replaces it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ObtaniaToast.show("Display dialog with fan/comment options.");
                }
            });
        }

        public Comment currentItem;
    }

    private static class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Banner at row 0 that shows how many pending comments are waiting to be merged.
     */
    private static class PendingViewHolder extends RecyclerView.ViewHolder {
        TextView pendingTextView;
        PendingViewHolder(View itemView) {
            super(itemView);
            pendingTextView = (TextView) itemView.findViewById(R.id.pendingTextView);
        }

        void onBind(int pendingCommentCount) {
            // The count both selects the plural form and fills the format argument, so a count of
            // 3 picks the plural form and prints 3.
            String comments = itemView.getResources().getQuantityString(R.plurals.comment, pendingCommentCount, pendingCommentCount);
            pendingTextView.setText(comments);
        }
    }

    /**
     * Post identifier sent with every page request.
     */
    private int id = 0;
    /**
     * Last page loaded; -1 means none yet, so the next fetch asks for page 0.
     */
    private int currentPage = -1;
    /**
     * Shown comments kept in sorted order; it is built with this adapter, so adding to it or
     * removing from it notifies the RecyclerView without separate notify calls.
     */
    private final CommentSortedList items;
    /**
     * Weak so the adapter does not keep the fragment alive; each use checks for null and skips the
     * dialog or reply when the fragment is gone.
     */
    private final WeakReference<CommentListFragment> commentListFragmentWeakReference;
    /**
     * "@" plus the local username; any comment whose text contains it is highlighted when bound.
     */
    private final String atMe;
    /**
     * Comments received while the list is on screen, held behind the row 0 banner until merged.
     */
    private final ArrayList<Comment> pendingComments;

    CommentRowAdapter(int id, final CommentListFragment commentListFragment) {
        super();
        items = new CommentSortedList(this);

        this.id = id;
        this.commentListFragmentWeakReference = new WeakReference<>(commentListFragment);
        this.atMe = "@" + AppPrefs.getInstance().retrieveLocalUsername();
        pendingComments = new ArrayList<>();
        // Starts the first fetch at once, so page 0 is requested as soon as the adapter is built.
        reset();
    }

    /**
     * Requests the page after currentPage and adds its results to the sorted list. The page number
     * advances only when results come back, so an empty page ends paging. A failed or erroring
     * request leaves currentPage unchanged, and the same page is asked for next time. Every
     * outcome clears the fetching flag and marks the initial load done, which moves getItemCount
     * out of its pre-load branch.
     */
    @Override
    public void onFetchNextPage() {
        ApiRequest.GetPostComments(id, currentPage + 1, new BaseApiCallback<CountResponse<ArrayList<Comment>>>() {
            @Override
            public void onSuccessResult(CountResponse<ArrayList<Comment>> response) {
                int size = 0;
                if (response.results != null) {
                    size = response.results.size();
                    items.addAll(response.results);
                }


                // Example: with currentPage at 0, five results move it to 1; zero results keep it
                // at 0, and the next call turns paging off.
                CommentRowAdapter.this.currentPage += (size > 0) ? 1 : 0;
                setFetchingPage(false);
                setPagingEnable(size > 0);
                setHasDoneInitialLoad(true);
            }

            @Override
            public void onFailResult() {
                super.onFailResult();
                setFetchingPage(false);
                setHasDoneInitialLoad(true);
            }

            @Override
            public void onErrorResult(ObtaniaResponse errorResponse) {
                super.onErrorResult(errorResponse);
                setFetchingPage(false);
                setHasDoneInitialLoad(true);
            }
        });
    }

    /**
     * Clearing the pending list also drops the banner. Turning the initial-load flag off makes
     * getItemCount and getItemViewType defer to the base adapter until page 0 returns.
     */
    private void reset() {
        items.clear();
        currentPage = -1;
        pendingComments.clear();
        setHasDoneInitialLoad(false);
        setPagingEnable(true);
        onFetchNextPage();
    }

    /**
     * Ignored until the first page has arrived, and ignored when the comment is already shown.
     * Only the first pending comment inserts the banner at row 0; later ones mark that row changed
     * so its count text is rebound.
     */
    void addPendingComment(Comment comment) {
        if (!hasDoneInitialLoad()) {
            return;
        }

        if (items.contains(comment)) {
            return;
        }

        pendingComments.add(comment);

        if (pendingComments.size() == 1) {
            // notify inserted.
            notifyItemInserted(0);
        } else {
            // otherwise just refresh the container.
            notifyItemChanged(0);
        }
    }

    /**
     * While the list is empty the adapter may be showing the single empty row, which is not a
     * sorted-list position, so a full refresh is requested before the sorted list reports its
     * insertion.
     */
    void addInstantComment(Comment comment) {
        if (items.size() == 0) {
            notifyDataSetChanged();
        }

        items.add(comment);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * These view types match those returned by getItemViewType; any other type is created by the
     * base adapter.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_empty_comments_layout, parent, false);
                return new EmptyViewHolder(view);
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment_layout, parent, false);
                return new NormalViewHolder(view);
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pending_comment_layout, parent, false);
                return new PendingViewHolder(view);
            default: return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case 0: break;
            case 1:
                final NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
                // The item is fetched at the adapter position, shifted by one when the pending
                // banner occupies row 0.
                final Comment item = items.get(pendingComments.size() > 0 ? position - 1 : position);
                bindCommentToViewHolder(normalViewHolder, item, atMe);
                // Tapping a comment opens a bottom sheet. It needs an ObtaniaBaseActivity context
                // to show the sheet and a known author to choose its rows, and does nothing
                // without either. The local user's own comment gets only a delete row; anyone
                // else's gets view-profile, reply and report rows.
                normalViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!(v.getContext() instanceof ObtaniaBaseActivity) || item.getUser() == null) {
                            return;
                        }

                        final ObtaniaBaseActivity obtaniaBaseActivity = ((ObtaniaBaseActivity) v.getContext());

                        final BaseBottomSheetDialogFragment bottomSheetDialogFragment = BaseBottomSheetDialogFragment.newInstance();
                        if (item.getUser().getIdentifier() == AppPrefs.getLocalUserId()) {
                            bottomSheetDialogFragment.addSimpleTextRow(ResourceManager.getResourceString(R.string.Delete_Comment), ResourceManager.getResourceColor(R.color.accent_red_bright), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // If the fragment is gone, no confirmation is shown, but the
                                    // sheet is still dismissed.
                                    CommentListFragment commentListFragment = commentListFragmentWeakReference.get();
                                    if (commentListFragment != null) {
                                        FloatingViewManager.addDialog(commentListFragment,
                                                new ConfirmationDialog(ResourceManager.getResourceString(R.string.delete_comment_confirmation_dialog_title), "")//TODO: Add prompt.
                                                        .setAcceptText(R.string.Yes)
                                                        .setOnAcceptCallback(new BaseDialog.BaseDialogCallback() {
                                                            @Override
                                                            public void run() {
                                                                // Deleting your own comment calls the report
                                                                // endpoint with ReportApiCallback(true), not the
                                                                // default constructor used for other users' comments.
                                                                ApiRequest.ReportComment(item.getIdentifier(), new ReportApiCallback(true) {
                                                                    @Override
                                                                    public void onSuccessResult(ObtaniaResponse<JsonObject> response) {
                                                                        super.onSuccessResult(response);
                                                                        // Reloads from page 0, so the list is rebuilt from
                                                                        // the server after the change.
                                                                        CommentRowAdapter.this.reset();
                                                                    }
                                                                });
                                                            }
                                                        }));
                                    }
                                    bottomSheetDialogFragment.dismiss();
                                }
                            });
                        } else {
                            bottomSheetDialogFragment.addSimpleTextRow(ResourceManager.getResourceString(R.string.view_username_profile, item.getUser().getUsername()), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    RemoteUserProfileActivity.StartMe(obtaniaBaseActivity, RemoteUserProfileFragment.getLaunchBundle(item.getUser().getIdentifier()));
                                    bottomSheetDialogFragment.dismiss();
                                }
                            }).addSimpleTextRow(ResourceManager.getResourceString(R.string.reply), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CommentListFragment commentListFragment = commentListFragmentWeakReference.get();
                                    if (commentListFragment != null) {
                                        // Passes the author's username to the fragment's
                                        // setReplyToUser; nothing is sent to the server from here.
                                        commentListFragment.setReplyToUser(item.getUser().getUsername());
                                    }
                                    bottomSheetDialogFragment.dismiss();
                                }
                            }).addSimpleTextRow(ResourceManager.getResourceString(R.string.report), ResourceManager.getResourceColor(R.color.accent_red_bright), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CommentListFragment commentListFragment = commentListFragmentWeakReference.get();
                                    if (commentListFragment != null) {
                                        FloatingViewManager.addDialog(commentListFragment,
                                                new ConfirmationDialog("", ResourceManager.getResourceString(R.string.report_comment_prompt))
                                                        .setAcceptText(R.string.report)
                                                        .setOnAcceptCallback(new BaseDialog.BaseDialogCallback() {
                                                            @Override
                                                            public void run() {
                                                                // Reporting another user's comment uses the default
                                                                // ReportApiCallback constructor; on success the list
                                                                // reloads, as after a delete.
                                                                ApiRequest.ReportComment(item.getIdentifier(), new ReportApiCallback() {
                                                                    @Override
                                                                    public void onSuccessResult(ObtaniaResponse<JsonObject> response) {
                                                                        super.onSuccessResult(response);
                                                                        CommentRowAdapter.this.reset();
                                                                    }
                                                                });
                                                            }
                                                        }));
                                    }
                                    bottomSheetDialogFragment.dismiss();
                                }
                            });
                        }

                        bottomSheetDialogFragment.show(obtaniaBaseActivity);
                    }
                });
                break;
            case 2:
                final PendingViewHolder pendingViewHolder = (PendingViewHolder) holder;
                // The banner shows the current pending count, and tapping it merges the pending
                // comments into the list.
                pendingViewHolder.onBind(pendingComments.size());
                pendingViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mergePendingComments();
                    }
                });
                break;
            default:
                super.onBindViewHolder(holder, position);
                break;
        }
    }

    /**
     * Reports row 0 removed, then adds the pending comments to the sorted list, which notifies
     * each insertion, and only then empties the pending list. Does nothing when no comments are
     * pending.
     */
    void mergePendingComments() {
        if (pendingComments.size() == 0) {
            return;
        }

        notifyItemRemoved(0);

        items.addAll(pendingComments);
        pendingComments.clear();
    }

    /**
     * Fills a comment row from a Comment and the caller's mention string. Holders are recycled, so
     * every field that can differ between comments is set on each call: stickers are cleared, the
     * body is shown or hidden, and the background is set or reset.
     */
    public static void bindCommentToViewHolder(final NormalViewHolder holder, Comment currentItem, String atMe) {
        holder.stickersLayout.removeAllViews();
        final Context context = holder.itemView.getContext();

        // A comment without a user gets a fixed ghost picture and name; the local user's own
        // comments show the "me" string instead of the username.
        if (currentItem.getUser() == null) {
            Glide.with(context).load(R.drawable.spooky_ghost).bitmapTransform(new CropCircleTransformation(context)).crossFade().into(holder.profileIconImageView);
            holder.usernameTextView.setText("a spooky ghost");
        } else {
            ObtaniaViewUtils.loadUserImage(currentItem.getUser(), holder.profileIconImageView);
            holder.usernameTextView.setText((currentItem.getUser().getIdentifier() == AppPrefs.getInstance().retrieveLocalUserId()) ? context.getString(R.string.me) : currentItem.getUser().getUsername());
        }

        String qComment = currentItem.getText();

        // Older comments carry stickers inline. The object replacement character U+FFFC marks them
        // in the text and is stripped, and the sticker ids come from the values of the
        // attachment's sticker map, in the map's iteration order.
        if (currentItem.isOldInlineStickerComment()) {
            qComment = qComment.replace("\uFFFC", "");
            Set<Map.Entry<Integer, Integer>> s = ((InlineStickerMessageAttachment) currentItem.getAttachmentObject()).getStickerMap().entrySet();

            int[] stickerArray = new int[s.size()];
            int i = 0;
            for (Map.Entry<Integer, Integer> entry : s) {
                stickerArray[i++] = entry.getValue();
            }

            ObtaniaViewUtils.fetchAndInflateObtaniaStickerIntoLayout(context, (LinearLayout) holder.stickersLayout, stickerArray, 3);
        }

        // Hides the body when the text is null or stripping left nothing, so a sticker-only
        // comment shows no empty text line.
        if (qComment != null && qComment.length() != 0) {
            holder.commentBodyTextView.setVisibility(View.VISIBLE);
            holder.commentBodyTextView.setText(qComment);
        } else {
            holder.commentBodyTextView.setVisibility(View.GONE);
        }

        // The stored timestamp is divided by 1000 before it is subtracted from the current time in
        // milliseconds. The difference is shown in the largest unit it reaches, rounded down.
        long timestamp = System.currentTimeMillis() - (currentItem.getTimestamp() / 1000);
        long time;
        String interval;

        // 365 days
        if (timestamp >= 31536000000L) {
            // Example: 400 days gives 400 / 365 = 1, shown as "1y".
            time = TimeUnit.MILLISECONDS.toDays(timestamp) / 365;
            interval = "y";
        } else if (timestamp >= DateUtils.WEEK_IN_MILLIS) {
            // Example: 20 days reach this branch and give 20 / 7 = 2, shown as "2w".
            time = TimeUnit.MILLISECONDS.toDays(timestamp) / 7;
            interval = "w";
        } else if (timestamp >= DateUtils.DAY_IN_MILLIS) {
            time = TimeUnit.MILLISECONDS.toDays(timestamp);
            interval = "d";
        } else if(timestamp >= DateUtils.HOUR_IN_MILLIS) {
            time = TimeUnit.MILLISECONDS.toHours(timestamp);
            interval = "h";
        } else if (timestamp >= DateUtils.MINUTE_IN_MILLIS) {
            // Example: 90 seconds is 90000 ms, below an hour and at least a minute, so it gives 1
            // and shows "1m".
            time = TimeUnit.MILLISECONDS.toMinutes(timestamp);
            interval = "m";
        } else {
            time = TimeUnit.MILLISECONDS.toSeconds(timestamp);
            interval = "s";
        }

        // Formats the count with the app's integer number format and appends the unit letter, as
        // in "3h".
        holder.commentTimestampTextView.setText(ObtaniaApplication.integerNumberFormat.format(time) + interval);

        // A comment containing the local "@username" gets a translucent cyan background; any other
        // gets 0, which clears a highlight left from a recycled row.
        holder.itemView.setBackgroundColor(currentItem.getText().contains(atMe) ? Color.argb(32, 0, 255, 255) : 0);

        holder.currentItem = currentItem;

        // Image-sticker comments inflate their sticker ids into the cleared sticker layout. With
        // no attachment or no ids the method returns early, which also skips the two text-style
        // calls below.
        if (currentItem.getCommentTypeEnum() == Enums.CommentType.ImageSticker) {
            ImageStickerAttachment imageStickerAttachment = (ImageStickerAttachment) currentItem.getAttachmentObject();
            if (imageStickerAttachment == null || imageStickerAttachment.getStickerIds() == null || imageStickerAttachment.getStickerIds().length == 0) {
                return;
            }

            ObtaniaViewUtils.fetchAndInflateObtaniaStickerIntoLayout(context, (LinearLayout) holder.stickersLayout, imageStickerAttachment.getStickerIds());
        }

        holder.commentBodyTextView.setAddGradientShader(false);
        holder.commentBodyTextView.setTypeface(4);
    }

    /**
     * Before the first page arrives, the count comes from the base adapter alone. After that, an
     * empty list with paging off shows exactly one row, the empty row. Otherwise the count is the
     * comments, plus one for the banner when anything is pending, plus the base adapter's own
     * rows; for example, 10 comments and 2 pending give 11 plus the base count.
     */
    @Override
    public int getItemCount() {
        if (!hasDoneInitialLoad()) {
            return super.getItemCount();
        }

        if (items.size() == 0 && pendingComments.size() == 0 && !isPagingEnable()) {
            return 1;
        }

        return items.size() + (pendingComments.size() > 0 ? 1 : 0) + super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With paging on, any position past the loaded items and the banner is treated as the
        // loading row.
        if (position >= items.size() + (pendingComments.size() > 0 ? 1 : 0) && isPagingEnable()) {
            return super.getItemViewType(position);
        }

        // Both this check and the paging check above hand the position to the base adapter, so
        // before page 0 arrives every row gets the base adapter's type.
        if (!hasDoneInitialLoad()) {
            return super.getItemViewType(position);
        }

        // Matches the single row that getItemCount returns for an empty, fully paged list.
        if (items.size() == 0 && pendingComments.size() == 0 && !isPagingEnable()) {
            return 0;
        }

        // Example: with 2 pending and 5 shown comments, position 0 is the banner, and positions 1
        // to 5 are comments, read from items at the position minus one in onBindViewHolder.
        if (position == 0 && pendingComments.size() > 0) {
            return 2;
        }

        return 1;
    }

    /**
     * True exactly while the banner occupies row 0.
     */
    boolean hasPendingComments() {
        return pendingComments.size() > 0;
    }
}
