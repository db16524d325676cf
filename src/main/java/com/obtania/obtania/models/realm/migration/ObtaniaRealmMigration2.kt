/*
 * Upgrades the stored Realm schema step by step through a DynamicRealm. Each block runs when the
 * stored version is below its number, so a file at any older version gets every later change in
 * ascending order. Most steps add fields to existing classes looked up by simple class name, and
 * they skip silently when that class is absent; others create BurnData, rename a field, remove a
 * field and change nullability. All steps share one schema object and must keep this order,
 * because later steps depend on fields that earlier ones create.
 */
package com.obtania.obtania.models.realm.migration

import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.models.realm.BurnData
import com.obtania.obtania.models.realm.CashStatistics
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.MostValuablePrint
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.Shiny
import com.obtania.obtania.models.realm.User
import io.realm.DynamicRealm
import io.realm.FieldAttribute

/**
 * ObtaniaRealmMigration2
 *
 * Schema migrations for versions 95 through 108.
 *
 */
internal object ObtaniaRealmMigration2 {

    /**
     * Only oldVersion selects steps; for example, oldVersion 103 runs the blocks for 104 through
     * 108 and skips the rest.
     */
    @JvmStatic
    fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val schema = realm.schema

        if (oldVersion < 95) {
            ObtaniaLog.log("Adding wish to post listing")
            schema.get(Channel::class.java.simpleName)?.run {
                // The boxed javaObjectType makes this field nullable, unlike the primitive
                // Long::class.java fields added below, which are required.
                addField("timestampPublished", Long::class.javaObjectType)
            }
        }

        if (oldVersion < 96) {
            ObtaniaLog.log("Adding wish to post listing")
            schema.get(CashStatistics::class.java.simpleName)?.run {
                // Primitive types make these required fields, so existing rows receive the type's
                // default value.
                addField("timestampMinToProceedWithWithdrawal", Long::class.java)
                addField("timestampMinimumAgeWithdrawal", Long::class.java)
            }
        }

        if (oldVersion < 97) {
            ObtaniaLog.log("Adding wish to post listing")
            schema.get(CashStatistics::class.java.simpleName)?.run {
                addField("balanceAllMarkets", Double::class.java)
                addField("balanceDeposits", Double::class.java)
                addField("balancePrimaryMarket", Double::class.java)
                addField("balanceSalesProceeds", Double::class.java)
            }
        }

        if (oldVersion < 98) {
            ObtaniaLog.log("Adding wish to post listing")
            schema.get(CashStatistics::class.java.simpleName)?.run {
                // Added here as timeToWithdrawal and renamed at step 103, so a file below 98 gains
                // the field and then renames it in the same run.
                addField("timeToWithdrawal", Long::class.java)
            }
        }

        if (oldVersion < 99) {
            ObtaniaLog.log("Adding wish to post listing")
            schema.get(User::class.java.simpleName)?.run {
                addField("isNftCollector", Boolean::class.java)
            }
        }

        if (oldVersion < 100) {
            ObtaniaLog.log("Adding wish to post listing")
            schema.get(CashStatistics::class.java.simpleName)?.run {
                addField("balanceAvailable", Double::class.java)
                addField("balanceWithdrawalPending", Double::class.java)
            }
        }

        if (oldVersion < 101) {
            ObtaniaLog.log("Adding wish to post listing")
            schema.get(ObtaniaPrint::class.java.simpleName)?.run {
                // Both print classes receive the same status field in a single step.
                addField("status", Int::class.java)
            }

            schema.get(MostValuablePrint::class.java.simpleName)?.run {
                addField("status", Int::class.java)
            }
        }

        if (oldVersion < 102) {
            ObtaniaLog.log("Adding wish to post listing")
            schema.get(CashStatistics::class.java.simpleName)?.run {
                addField("depositFee", Int::class.java)
            }
        }

        if (oldVersion < 103) {
            ObtaniaLog.log("Adding wish to post listing")
            schema.get(CashStatistics::class.java.simpleName)?.run {
                // Depends on timeToWithdrawal existing, which step 98 adds for files older than
                // that.
                renameField("timeToWithdrawal", "ageMinToDeposit")
            }
        }

        if (oldVersion < 104) {
            ObtaniaLog.log("Adding wish to post listing")
            schema.get(CashStatistics::class.java.simpleName)?.run {
                addField("balanceAvailableAftermarket", Double::class.java)
                addField("balanceAvailablePrimaryMarket", Double::class.java)
                addField("balanceAvailableForWithdrawal", Double::class.java)
                // Drops balanceAvailable, added at step 100, along with its stored values; a file
                // below 100 adds and then removes it in one pass.
                removeField("balanceAvailable")

                addField("balanceDepositedAvailableForWithdrawal", Double::class.java)
            }
        }

        if (oldVersion < 105) {
            ObtaniaLog.log("Adding BurnData class")
            // Unlike the get lookups above, create returns the new class directly, so this chain
            // has no null guard.
            schema.create(BurnData::class.java.simpleName)
                .addField("identifier", Int::class.java, FieldAttribute.PRIMARY_KEY)
                .addField("burnSelectionTypeOrdinal", Int::class.java)
                .addField("obtaniaId", Int::class.javaObjectType)
                .addField("setId", Int::class.javaObjectType)
                .addRealmListField("printIds", Long::class.java)
        }

        if (oldVersion < 106) {
            ObtaniaLog.log("Adding GLB to Obtania")
            schema.get(Obtania::class.java.simpleName)?.addField("glbObject", String::class.java)
        }

        if (oldVersion < 107) {
            ObtaniaLog.log("Adding GLB to Shiny")
            // Added as required here and made nullable at step 108, so a file below 107 runs both
            // steps and ends with a nullable field.
            schema.get(Shiny::class.java.simpleName)?.addField("glbObject", String::class.java, FieldAttribute.REQUIRED)
        }

        if (oldVersion < 108) {
            ObtaniaLog.log("Adding GLB to Shiny")
            schema.get(Shiny::class.java.simpleName)?.setNullable("glbObject", true)
        }
    }

}
