/*
 * Declares four plain constants, with no fields or methods, for grouping ranks.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

enum class RankCategory {
    CHANNEL,
    SETS,
    AWARD_SETS,
    SET_VALUE_EDITION
}
