/*
 * Renders a chat conversation in a RecyclerView as day-header rows and message rows. setData hands
 * Realm results to a MessageSortedList, which the adapter queries for the count, whether a
 * position is a header, the header value and the merged MessageCompounded at each position.
 * Colours and balloon tint filters are loaded in onAttachedToRecyclerView, which RecyclerView
 * calls before any bind. onBindViewHolder fills in the date, text and stickers, then hands the row
 * to styleMessage, which lays it out as a centred trade status, a right-aligned local message or a
 * left-aligned remote one.
 */
package com.obtania.obtania.classes.viewcontrollers.users.messages;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.R;
import com.obtania.obtania.core.extensions.NumberExtensionsKt;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.enums.Enums.MessageType;
import com.obtania.obtania.models.data.ImageStickerAttachment;
import com.obtania.obtania.models.data.InlineStickerMessageAttachment;
import com.obtania.obtania.models.data.StickerIds;
import com.obtania.obtania.models.realm.Message;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaTimeUtils;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;

import io.realm.RealmResults;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read once at construction from AppPrefs; rows whose user id equals it are drawn as the local
     * user's.
     */
    private int localUserId;
    private int localUserTextColor;
    private int remoteUserTextColor;
    private int tradeStatusTextColor;
    private int addRemoveTextColor;
    private PorterDuffColorFilter localUserChatBalloonColorFilter;
    private PorterDuffColorFilter remoteUserChatBalloonColorFilter;
    /**
     * Built with this adapter and holds the sorted, merged rows that every position-based method
     * here reads.
     */
    private MessageSortedList allMessages;

    public MessageRowAdapter() {
        localUserId = AppPrefs.getInstance().retrieveLocalUserId();
        allMessages = new MessageSortedList(this);
    }

    // localUserId: 0 for trade status, > 0 for the local user, < 0 for the remote user
    private void styleMessage(MessageViewHolder messageHolder, Enums.MessageType messageType, int localUserId) {
        // Negative, so the margins that use it pull the container outward by 6dp.
        int balloonIndent = -(int) ObtaniaViewUtils.convertDpToPx(6f);
        int externalInset = (int) ObtaniaViewUtils.convertDpToPx(4f);
        int internalInset = (int) ObtaniaViewUtils.convertDpToPx(60f);
        int messageTextSizeTranslation = (int) ObtaniaViewUtils.convertSpToPx(10f);
        int labelTextSizeTranslation = (int) ObtaniaViewUtils.convertSpToPx(10f);
        int balloonTextSizeTranslation = (int) ObtaniaViewUtils.convertSpToPx(13f);
        int balloonInsetVertical = (int) ObtaniaViewUtils.convertDpToPx(6f);

        // These params are changed in place on a recycled holder, so each branch sets every
        // alignment rule explicitly (0 clears a RelativeLayout rule) to keep a previous row's
        // alignment from carrying over.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) messageHolder.messageContainer.getLayoutParams();
        // Only TextOnly and ImageSticker rows are drawn as balloons with a date; every other
        // non-trade type is styled as a plain label further down.
        boolean isInlineMessage = messageType == Enums.MessageType.TextOnly || messageType == Enums.MessageType.ImageSticker;
        if (localUserId == 0) {
            params.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_START, 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            params.setMarginStart(balloonIndent);
            params.setMarginEnd(balloonIndent);
            params.setMargins(0, balloonIndent, 0, balloonIndent);
            messageHolder.messageContainer.setLayoutParams(params);
            messageHolder.messageTextView.setIncludeFontPadding(false);
        } else if (localUserId > 0) {
            params.addRule(RelativeLayout.ALIGN_PARENT_END, 1);
            params.addRule(RelativeLayout.ALIGN_PARENT_START, 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            params.setMarginStart(0);
            params.setMarginEnd(0);
            params.setMargins(0, isInlineMessage ? 0 : balloonIndent, 0, isInlineMessage ? 0 : balloonIndent);
            messageHolder.messageContainer.setLayoutParams(params);
            messageHolder.messageTextView.setIncludeFontPadding(isInlineMessage);
            RelativeLayout.LayoutParams dateTextViewParams = (RelativeLayout.LayoutParams) messageHolder.dateTextView.getLayoutParams();
            dateTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_END, 1);
            dateTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_START, 0);
            messageHolder.dateTextView.setLayoutParams(dateTextViewParams);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_START, 1);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            params.setMargins(externalInset, isInlineMessage ? 0 : balloonIndent, internalInset, isInlineMessage ? 0 : balloonIndent);
            params.setMarginStart(0);
            params.setMarginEnd(externalInset);
            messageHolder.messageContainer.setLayoutParams(params);
            messageHolder.messageTextView.setIncludeFontPadding(isInlineMessage);
            RelativeLayout.LayoutParams dateTextViewParams = (RelativeLayout.LayoutParams) messageHolder.dateTextView.getLayoutParams();
            dateTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
            dateTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_START, 1);
            messageHolder.dateTextView.setLayoutParams(dateTextViewParams);
        }

        // Colour, size, background, date visibility and padding are chosen separately from the
        // alignment above, with trade status first, then non-balloon labels, then balloons.
        if (localUserId == 0) {
            messageHolder.messageTextView.setTextColor(tradeStatusTextColor);
            messageHolder.messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSizeTranslation);
            messageHolder.messageContainer.setBackground(null);
            messageHolder.dateTextView.setVisibility(View.GONE);
            // setPadding takes pixels, so 16 here is raw pixels, unlike the dp-converted insets.
            messageHolder.itemView.setPadding(16, 0, 16, 0);
        } else if (!isInlineMessage) {
            // A local label uses addRemoveTextColor; a remote label uses the ordinary remote text
            // colour.
            messageHolder.messageTextView.setTextColor(localUserId > 0 ? addRemoveTextColor : this.remoteUserTextColor);
            messageHolder.messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSizeTranslation);
            messageHolder.messageContainer.setBackground(null);
            messageHolder.dateTextView.setVisibility(View.GONE);
            messageHolder.itemView.setPadding(16, 0, 16, 0);
        } else {
            // Balloons are pushed away from the far side. For example, a local balloon gets left
            // padding 16 + internalInset (60dp) and right padding 16 + externalInset (4dp), while
            // a remote one gets the reverse.
            int leftAccent = externalInset;
            int rightAccent = internalInset;
            if (localUserId > 0) {
                leftAccent = internalInset;
                rightAccent = externalInset;
            } else if (localUserId >= 0) {
                leftAccent = 0;
                rightAccent = 0;
            }
            messageHolder.dateTextView.setVisibility(View.VISIBLE);
            messageHolder.messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, balloonTextSizeTranslation);
            messageHolder.itemView.setPadding(16 + leftAccent, balloonInsetVertical, 16 + rightAccent, balloonInsetVertical);
            if (localUserId > 0) {
                // Local text turns black if the sticker layout already holds children at this
                // point; removeAllViews at the start of the bind resets that count for recycled
                // rows.
                messageHolder.messageTextView.setTextColor(messageHolder.getAppropriateMessageTextColor(localUserTextColor));
                if (messageType == Enums.MessageType.ImageSticker) {
                    // Sticker messages get no balloon background, only the stickers and the date.
                    messageHolder.messageContainer.setBackground(null);
                } else {
                    messageHolder.messageContainer.setBackgroundResource(R.drawable.obtania_logo_message_background);
                    // The balloon drawable is tinted with the MULTIPLY filter built in
                    // onAttachedToRecyclerView.
                    messageHolder.messageContainer.getBackground().setColorFilter(localUserChatBalloonColorFilter);
                }
            } else if (localUserId < 0) {
                messageHolder.messageTextView.setTextColor(remoteUserTextColor);
                if (messageType == Enums.MessageType.ImageSticker) {
                    messageHolder.messageContainer.setBackground(null);
                } else {
                    messageHolder.messageContainer.setBackgroundResource(R.drawable.obtania_logo_message_background_left);
                    messageHolder.messageContainer.getBackground().setColorFilter(remoteUserChatBalloonColorFilter);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return allMessages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Headers are type 0 and messages type 1; onCreateViewHolder and onBindViewHolder both
        // depend on this split.
        return !allMessages.isHeader(position) ? 1 : 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // These values are set here rather than in the constructor. Because RecyclerView attaches
        // the adapter before binding rows, they are ready when styleMessage reads them.
        this.localUserChatBalloonColorFilter = new PorterDuffColorFilter(ResourceManager.getResourceColor(R.color.barColorProfile), PorterDuff.Mode.MULTIPLY);
        this.localUserTextColor = ResourceManager.getResourceColor(R.color.lightTextColor);
        this.remoteUserChatBalloonColorFilter = new PorterDuffColorFilter(ResourceManager.getResourceColor(R.color.remoteUserChatBalloonColor), PorterDuff.Mode.MULTIPLY);
        this.remoteUserTextColor = ResourceManager.getResourceColor(R.color.darkTextColor);
        this.tradeStatusTextColor = ResourceManager.getResourceColor(R.color.mediumTextColor);
        this.addRemoveTextColor = ResourceManager.getResourceColor(R.color.barColorProfile);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        if (viewType != 0) {
            MessageViewHolder messageHolder = (MessageViewHolder) viewHolder;
            MessageCompounded messageCompounded = allMessages.getElement(position);
            Context context = viewHolder.itemView.getContext();
            // Clears the stickers left by the message this recycled holder showed before, so new
            // ones are not appended to them.
            messageHolder.stickersLayout.removeAllViews();
            Enums.MessageType mt = messageCompounded.getMessageType();
            // Maps the row to styleMessage's three-way code: trade start and end give 0, the local
            // user's messages give 1 and everyone else gives -1. For example, a TextOnly message
            // whose user id equals the local id gets 1 and is right-aligned.
            int localUserId = mt == Enums.MessageType.TradeStarted || mt == Enums.MessageType.TradeEnded ? 0 : messageCompounded.getUserId() == this.localUserId ? 1 : -1;
            // Visibility is set afterwards by styleMessage, so the date text is set here for every
            // row type that styleMessage shows the date on.
            if (localUserId != 0 && (mt == Enums.MessageType.TextOnly || mt == Enums.MessageType.ImageSticker)) {
                messageHolder.dateTextView.setText(NumberExtensionsKt.asShortTimeString(messageCompounded.getTimestamp() / 1000, false));
            }
            String displayText = messageCompounded.getDisplayText();
            if (messageCompounded.isOldInlineStickerFormat()) {
                // U+FFFC, the Unicode object replacement character, is removed from the text, and
                // the stickers from the attachment's map are drawn in the sticker layout instead.
                displayText = displayText.replace("\ufffc", "");
                // The cast assumes that any attachment on a TextOnly message is an
                // InlineStickerMessageAttachment.
                InlineStickerMessageAttachment inlineStickerMessageAttachment = (InlineStickerMessageAttachment) messageCompounded.getAttachmentObject();
                HashMap<Integer, Integer> stickerIds = inlineStickerMessageAttachment.getStickerMap();
                if (stickerIds != null) {
                    Set<Map.Entry<Integer, Integer>> entrySet = stickerIds.entrySet();
                    // Only the map's values are used as sticker ids, in HashMap iteration order;
                    // the keys are ignored.
                    int[] stickerIdList = new int[entrySet.size()];
                    int index = 0;
                    for (Map.Entry<Integer, Integer> entry : entrySet) {
                        stickerIdList[index] = entry.getValue();
                        index++;
                    }
                    ObtaniaViewUtils.fetchAndInflateObtaniaStickerIntoLayout(context, (LinearLayout) messageHolder.stickersLayout, stickerIdList);
                }
            }

            // A message that is only stickers ends up with empty text here, so the text view is
            // hidden and only the stickers show.
            if (displayText == null || displayText.length() == 0) {
                messageHolder.messageTextView.setVisibility(View.GONE);
            } else {
                messageHolder.messageTextView.setVisibility(View.VISIBLE);
                messageHolder.messageTextView.setText(displayText);
            }

            if (mt == Enums.MessageType.ImageSticker) {
                ImageStickerAttachment imageStickerAttachment = (ImageStickerAttachment) messageCompounded.getAttachmentObject();
                if (imageStickerAttachment == null) {
                    // An ImageSticker without an attachment returns before styleMessage runs, so
                    // this row's layout and colours are not updated on this bind.
                    return;
                }
                int[] stickerIds = imageStickerAttachment.getStickerIds();
                List<StickerIds> multiStickerIdsList = imageStickerAttachment.getStickers();

                // The flat id array takes precedence; the StickerIds list is used only when the
                // array is null or empty.
                if (stickerIds != null && stickerIds.length > 0) {
                    ObtaniaViewUtils.fetchAndInflateObtaniaStickerIntoLayout(context, (LinearLayout) messageHolder.stickersLayout, stickerIds);
                } else if (multiStickerIdsList != null && multiStickerIdsList.size() > 0) {
                    ObtaniaViewUtils.fetchAndInflateObtaniaStickerIntoLayout(context, (LinearLayout) messageHolder.stickersLayout, multiStickerIdsList);
                }
            }

            // Styling runs last, so the colour choice in getAppropriateMessageTextColor sees
            // whatever stickers were added above.
            styleMessage(messageHolder, mt, localUserId);
        } else {
            DayHeaderViewHolder dayHeaderViewHolder = (DayHeaderViewHolder) viewHolder;
            String string = ObtaniaTimeUtils.INSTANCE.prettyDayAndDate(allMessages.getHeader(position));
            dayHeaderViewHolder.textView.setText(string);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Any type other than 1 gets the header layout, matching the 0 that getItemViewType
        // returns for headers.
        if (viewType != 1) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_row_chat_message_day_header, viewGroup, false);
            return new DayHeaderViewHolder(v);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_row_chat_message, viewGroup, false);
            return new MessageViewHolder(v);
        }
    }

    public void setData(@Nullable RealmResults<Message> results) {
        allMessages.setRealmResults(results);
    }

    private static class DayHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        DayHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            // The header layout's root view is the TextView itself, so itemView is cast directly.
            textView = (TextView) itemView;
        }
    }

    private static class MessageViewHolder extends RecyclerView.ViewHolder {

        ViewGroup messageContainer;
        ViewGroup stickersLayout;
        TextView messageTextView;
        TextView dateTextView;

        MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            messageContainer = (RelativeLayout) itemView.findViewById(R.id.message_container);
            stickersLayout = messageContainer.findViewById(R.id.sticker_layout);
            messageTextView = messageContainer.findViewById(R.id.message_textview);
            dateTextView = itemView.findViewById(R.id.date_textview);

            // setPaintFlags replaces all existing flags with these three: subpixel positioning,
            // anti-aliasing and kerning.
            messageTextView.setPaintFlags(Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            dateTextView.setPaintFlags(Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        }

        int getAppropriateMessageTextColor(int appropriateTextColor) {
            // Returns black when any sticker view is present and the given colour otherwise; a
            // local text balloon without stickers keeps localUserTextColor.
            return stickersLayout.getChildCount() == 0 ? appropriateTextColor : Color.BLACK;
        }
    }
}
