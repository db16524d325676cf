/*
 * Holds the message, optional text colour, enabled flag and click listeners for one list item. The
 * fields are package-private, so code in the same package reads them directly.
 */
package com.obtania.obtania.quiddcore.sources.ui;

import android.view.View;

public class SimpleItemDescriptor {
    boolean useCustomMessageColor = false;
    boolean itemEnable = true;
    int messageTextColorInt;
    String message;
    View.OnClickListener onClickListener;
    View.OnLongClickListener onLongClickListener;

    public SimpleItemDescriptor(String message, View.OnClickListener onClickListener) {
        this.message = message;
        this.onClickListener = onClickListener;
    }

    /**
     * Only this constructor turns on the custom colour; the other leaves useCustomMessageColor
     * false and messageTextColorInt at 0.
     */
    public SimpleItemDescriptor(String message, int messageTextColorInt, View.OnClickListener onClickListener) {
        this.message = message;
        this.messageTextColorInt = messageTextColorInt;
        this.useCustomMessageColor = true;
        this.onClickListener = onClickListener;
    }

    /**
     * Returns this so the call can be chained after a constructor.
     */
    public SimpleItemDescriptor setItemEnable(boolean enable) {
        this.itemEnable = enable;
        return this;
    }
}
