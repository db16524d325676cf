/*
 * Pairs a minimum and maximum bid as exact BigDecimal amounts.
 */
package com.obtania.obtania.classes.viewcontrollers.wishlist

import java.math.BigDecimal

data class MinMaxBid(val minBid: BigDecimal, val maxBid: BigDecimal)
