/*
 * Gson model of one profile achievement, with a title, a kind code and the time it was
 * accomplished. Kind maps the numeric code to a named achievement.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Profile.achievements

import com.google.gson.annotations.SerializedName

class Achievement {
    enum class Kind constructor(val kind: Int) {
        UNKNOWN(-1), OPEN_A_PACK(2), ADD_A_PROFILE_PICTURE(3), MAKE_A_SHELFIE(4), ADD_A_COVER_PHOTO(5), MAKE_A_FRIEND(6);

        companion object {

            /**
             * Performs a linear search over the enum values; any code with no match, such as 0 or
             * 1, yields UNKNOWN.
             */
            fun getNameFromKind(kindValue: Int): Kind {
                for (kind in values())
                    if (kind.kind == kindValue)
                        return kind
                return UNKNOWN
            }
        }
    }

    @SerializedName("t")
    val title: String? = "title"

    @SerializedName("ts-a")
    private val timestampAccomplished: Long = 0

    @SerializedName("k")
    var kind: Int = 0
        private set

    /**
     * Achieved means the accomplished timestamp is non-zero; a timestamp missing from the JSON
     * leaves it at 0, so the achievement counts as not achieved.
     */
    fun isAchieved(): Boolean {
        return timestampAccomplished != 0L
    }
}
