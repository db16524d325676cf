/*
 * Holds a message string with an optional text color, click listeners and an enabled flag. The
 * fields are package-private and have no getters. The setters return the same instance so that
 * calls can be chained after construction.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui;

import android.view.View;

import com.obtania.obtania.ObtaniaApplication;

public class SimpleItemDescriptor {
    /**
     * Separates an explicit color from the default 0, which is itself a valid color int
     * (transparent); the color constructor and setMessageTextColorInt both set it.
     */
    boolean useCustomMessageColor = false;
    int messageTextColorInt;
    String message;
    View.OnClickListener onClickListener;
    View.OnLongClickListener onLongClickListener;
    /**
     * Items start enabled.
     */
    boolean itemEnable = true;

    public SimpleItemDescriptor(String message) {
        this.message = message;
    }

    public SimpleItemDescriptor(String message, View.OnClickListener onClickListener) {
        this.message = message;
        this.onClickListener = onClickListener;
    }

    public SimpleItemDescriptor(String message, int messageTextColorInt, View.OnClickListener onClickListener) {
        this.message = message;
        this.messageTextColorInt = messageTextColorInt;
        this.useCustomMessageColor = true;
        this.onClickListener = onClickListener;
    }

    public SimpleItemDescriptor setItemEnable(boolean itemEnable) {
        this.itemEnable = itemEnable;
        return this;
    }

    /**
     * Resolves the resource through ObtaniaApplication, then records the color the same way as
     * setMessageTextColorInt, flag included.
     */
    public SimpleItemDescriptor setMessageTextColorResId(int resId) {
        return setMessageTextColorInt(ObtaniaApplication.getResourceColor(resId));
    }

    public SimpleItemDescriptor setMessageTextColorInt(int messageTextColorInt) {
        this.messageTextColorInt = messageTextColorInt;
        this.useCustomMessageColor = true;
        return this;
    }

    public SimpleItemDescriptor setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
}
