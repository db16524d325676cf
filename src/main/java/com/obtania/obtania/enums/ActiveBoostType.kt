package com.obtania.obtania.enums

/**
 * Plain enum with no serialized names, so any wire or stored form follows constant name or ordinal
 * order.
 */
public enum class ActiveBoostType {
    BOOST_NONE,
    BOOST_DISCOUNT,
    BOOST_BETTER_ODDS
}
