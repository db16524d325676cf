/*
 * Builds chat rows for MessageRowAdapter from Realm messages. setRealmResults walks the messages
 * in the given order and groups runs into MessageCompounded rows. replaceAll then hands the whole
 * set to the base sorted list. The base list files each row under the header from getElementHeader
 * and orders headers and rows with the comparators. Days and rows both ascend, with the uuid
 * breaking ties between rows of equal timestamp.
 */
package com.obtania.obtania.classes.viewcontrollers.users.messages;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.models.realm.Message;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.BaseHeaderSortListCallback;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.BaseHeaderSortedList;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Chat rows of MessageRowAdapter, oldest first, under one header per local day. Consecutive text
 * messages of one user are merged into one MessageCompounded (see shouldIncludeNewMessage). A
 * header is the start of its day in milliseconds, the unit ObtaniaTimeUtils.prettyDayAndDate takes;
 * message timestamps are in microseconds.
 */
class MessageSortedList extends BaseHeaderSortedList<Long, MessageCompounded> {

    MessageSortedList(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        super(Long.class, MessageCompounded.class, new BaseHeaderSortListCallback<Long, MessageCompounded>(Long.class, MessageCompounded.class, adapter) {
            @Override
            public int compareHeaders(Long header1, Long header2) {
                return Long.compare(header1, header2);
            }

            @Override
            public boolean areHeaderContentTheSame(Long header1, Long header2) {
                // Always true, so header rows are never rebound for content changes.
                return true;
            }

            @Override
            public boolean areHeaderTheSame(Long header1, Long header2) {
                // Compares the primitive values, because two boxed Longs of one day start, such as
                // 1,700,000,000,000, can be distinct objects, and == on them would be false.
                return header1.longValue() == header2.longValue();
            }

            @Override
            public Long getElementHeader(MessageCompounded element) {
                // getTimestamp is in microseconds; dayStartMillis turns it into the millisecond
                // start of its local day.
                return dayStartMillis(element.getTimestamp());
            }

            @Override
            public int compareElements(MessageCompounded element1, MessageCompounded element2) {
                int byTime = Long.compare(element1.getTimestamp(), element2.getTimestamp());
                // String.valueOf makes a null uuid compare as the text "null" instead of throwing.
                return byTime != 0 ? byTime : String.valueOf(element1.getUuid()).compareTo(String.valueOf(element2.getUuid()));
            }

            @Override
            public boolean areElementsContentTheSame(MessageCompounded element1, MessageCompounded element2) {
                // A row is rebound only when its timestamp or text differs; changes in other
                // fields do not trigger a rebind.
                return element1.getTimestamp() == element2.getTimestamp()
                        && TextUtils.equals(element1.getText(), element2.getText());
            }

            @Override
            public boolean areElementsTheSame(MessageCompounded element1, MessageCompounded element2) {
                // Row identity is left entirely to MessageCompounded.equals.
                return element1.equals(element2);
            }
        });
    }

    /**
     * Replaces the rows with the given messages (in the order given, ascending by time), merging
     * runs of text messages. Null clears the list.
     */
    void setRealmResults(@Nullable RealmResults<Message> results) {
        ArrayList<MessageCompounded> rows = new ArrayList<>();
        // An invalid result set is treated like null, so replaceAll receives an empty list and
        // clears the rows.
        if (results != null && results.isValid()) {
            MessageCompounded last = null;
            for (Message message : results) {
                // Only the most recent row can take a message, so only consecutive messages merge.
                // Four mergeable messages from users A, A, B, A give three rows.
                if (last != null && last.shouldIncludeNewMessage(message)) {
                    last.appendMessage(message);
                } else {
                    last = new MessageCompounded(message);
                    rows.add(last);
                }
            }
        }
        replaceAll(rows);
    }

    private static long dayStartMillis(long timestampMicros) {
        Calendar calendar = Calendar.getInstance();
        // Integer division drops the sub-millisecond part: 1,700,000,000,123,456 µs becomes
        // 1,700,000,000,123 ms.
        calendar.setTimeInMillis(timestampMicros / 1000);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
