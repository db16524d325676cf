/*
 * Supplies the row codes for the local user's own profile: a header, the achievements row, four
 * further rows and an optional showcase row, with a -1 divider after each row except the header.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Profile

class LocalUserProfileAdapter : BaseProfileAdapter() {

    override val isLocalUserAdapter: Boolean
        get() = true

    override val rowList: ArrayList<Int>
        get() {
            val rowList = ArrayList<Int>()
            rowList.add(0) //header
            rowList.add(-1) //divider
            rowList.add(1) //achievements
            rowList.add(-1) //divider
            rowList.add(6)
            rowList.add(-1) //divider
            rowList.add(3)
            rowList.add(-1) //divider
            rowList.add(4) //coin row
            rowList.add(-1)
            rowList.add(5)
            rowList.add(-1)
            // True only after addShowcaseRow has run. Because the list is rebuilt on each read,
            // the row appears on the next rebuild.
            if (hasShowcases) {
                rowList.add(10)
                rowList.add(-1) //divider
            }
            return rowList
        }
}
