package com.obtania.obtania.enums

/**
 * MinValue and NinePlus both have age 9, and MaxValue and SeventeenPlus both have age 17, so age
 * alone cannot identify a constant.
 */
public enum class Rating(public val age: Int) {
    MinValue(9),
    NinePlus(9),
    Twelve(12),
    FourteenPlus(14),
    SeventeenPlus(17),
    MaxValue(17);
}
