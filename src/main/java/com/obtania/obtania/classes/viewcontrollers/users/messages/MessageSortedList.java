package com.obtania.obtania.classes.viewcontrollers.users.messages;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.models.realm.Message;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.BaseHeaderSortListCallback;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.BaseHeaderSortedList;

import java.util.ArrayList;
import java.util.Calendar;

import io.realm.RealmResults;

/**
 * The rows of a chat, oldest first, under one header per day. A header is the start of its local
 * day in milliseconds; message timestamps are 1000 times finer (see MessageCompounded). Consecutive
 * text messages of one user are merged into one MessageCompounded row, as
 * MessageCompounded.shouldIncludeNewMessage decides.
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
                return true;
            }

            @Override
            public boolean areHeaderTheSame(Long header1, Long header2) {
                return header1.longValue() == header2.longValue();
            }

            @Override
            public Long getElementHeader(MessageCompounded element) {
                return dayStart(element.getTimestamp() / 1000L);
            }

            @Override
            public int compareElements(MessageCompounded element1, MessageCompounded element2) {
                return Long.compare(element1.getTimestamp(), element2.getTimestamp());
            }

            @Override
            public boolean areElementsContentTheSame(MessageCompounded element1, MessageCompounded element2) {
                // A merged row grows: its text and latest timestamp change as messages join it.
                return element1.getTimestamp() == element2.getTimestamp()
                        && android.text.TextUtils.equals(element1.getText(), element2.getText());
            }

            @Override
            public boolean areElementsTheSame(MessageCompounded element1, MessageCompounded element2) {
                return element1.equals(element2);
            }
        });
    }

    /**
     * Rebuilds the rows from the chat's messages, which come sorted by timestamp. The list is
     * cleared first: a merged row changes its timestamp, and so its sorted place, as messages join
     * it. Null leaves the list empty.
     */
    void setRealmResults(@Nullable RealmResults<Message> results) {
        ArrayList<MessageCompounded> rows = new ArrayList<>();
        if (results != null) {
            MessageCompounded current = null;
            for (Message message : results) {
                if (message == null) {
                    continue;
                }
                if (current != null && current.shouldIncludeNewMessage(message)) {
                    current.appendMessage(message);
                } else {
                    current = new MessageCompounded(message);
                    rows.add(current);
                }
            }
        }
        clear();
        if (!rows.isEmpty()) {
            addAll(rows.toArray());
        }
    }

    private static long dayStart(long timeInMilliseconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMilliseconds);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
