/*
 * Groups a user's id and name with an initially empty sparse map from int keys to int counts.
 */
package com.obtania.obtania.classes.viewcontrollers.trades.trading;

import android.util.SparseIntArray;

public class UserObtaniaPrintCounts {
    public int userId;
    public String userName;
    public SparseIntArray obtaniaPrintCounts;

    public UserObtaniaPrintCounts(int userId, String userName) {
        this.userId = userId;
        this.userName = userName;
        obtaniaPrintCounts = new SparseIntArray();
    }
}
