/*
 * Holds the display settings for one row of an invite-friends list: title text, icon resource,
 * click listener and header, spacer and underline flags. Each setter returns the same instance so
 * calls can be chained. The title is resolved to text at once through ResourceManager.
 */
package com.obtania.obtania.classes.viewcontrollers.users.friends;

import android.view.View;

import androidx.annotation.StringRes;

import com.obtania.obtania.core.managers.resource.ResourceManager;

public class InviteFriendsOption {

    View.OnClickListener onClickListener;
    String title = "";
    int iconRes;
    boolean isHeader;
    boolean isSpacer;
    /**
     * Rows start underlined; no setter here changes this or isHeader, so only direct field access
     * within the package alters them.
     */
    boolean underlined = true;

    InviteFriendsOption setImageRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    InviteFriendsOption setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    InviteFriendsOption setSpacer(boolean isSpacer) {
        this.isSpacer = isSpacer;
        return this;
    }

    InviteFriendsOption setTitle(@StringRes int titleRes) {
        this.title = ResourceManager.getResourceString(titleRes);
        return this;
    }
}
