/*
 * Gives the remote-user profile its row types in display order, each followed by a divider entry.
 * Rows 8 and 9 are added only once a friend request with the user is accepted, and row 10 only
 * when there are showcases.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Profile

import com.obtania.obtania.enums.Enums

class RemoteUserProfileAdapter : BaseProfileAdapter() {
    override val isLocalUserAdapter: Boolean
        get() = false

    // Row type ids; -1 is a divider row
    override fun getRowList(): ArrayList<Int> {
        val rowTypeList = ArrayList<Int>()

        rowTypeList.add(0)
        rowTypeList.add(-1)

        rowTypeList.add(6)
        rowTypeList.add(-1)

        rowTypeList.add(7)
        rowTypeList.add(-1)

        // For example, an accepted request with no showcases yields 0,-1,6,-1,7,-1,8,-1,9,-1,3,-1.
        if (currentUser.friendRequestStatus == Enums.FriendRequestStatus.Accepted) {
            //PRIVATE PAGE BELOW HERE
            rowTypeList.add(8)
            rowTypeList.add(-1)

            rowTypeList.add(9)
            rowTypeList.add(-1)
        }

        rowTypeList.add(3)
        rowTypeList.add(-1)

        if (hasShowcases) {
            rowTypeList.add(10)
            rowTypeList.add(-1)
        }

        return rowTypeList
    }

}
