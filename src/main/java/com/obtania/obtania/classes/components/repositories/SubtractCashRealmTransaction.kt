package com.obtania.obtania.classes.components.repositories

import io.realm.Realm
import java.math.BigDecimal
import java.math.RoundingMode

internal class SubtractCashRealmTransaction (private val userId: Int, private val cash: Double) : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        val stats = realm.getCashStatisticsFromRealm(userId)
        stats?.let {
            // Going through `toString` avoids binary double noise, and both values are floored to
            // two places. For example, 10.239 becomes 10.23.
            val amount = BigDecimal(cash.toString()).setScale(2, RoundingMode.FLOOR)
            val balance = BigDecimal(it.userCashBalance.toString()).setScale(2, RoundingMode.FLOOR)
            // A balance equal to the amount is emptied; a smaller balance is left unchanged.
            // Missing stats also change nothing.
            if (balance >= amount) {
                it.userCashBalance = balance.subtract(amount).toDouble()
                realm.copyToRealmOrUpdate(it)
            }

        }
    }
}
