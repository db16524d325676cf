/*
 * Stores one burn record as a Realm object whose fields Gson fills from short JSON keys, with
 * identifier as the primary key. Every constructor parameter has a default, so an empty instance
 * can be built. Only identifier, burnSelectionTypeOrdinal, printIds, obtaniaId and setId have
 * realmGet$/realmSet$ overrides. The getters for obtaniaId and setId go through those overrides,
 * while setCashCredit and setCountOfPrints assign their fields directly.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.com_obtania_obtania_models_realm_BurnDataRealmProxyInterface
import io.realm.annotations.PrimaryKey

/**
 * Realm model recording what was burned, keyed by the short JSON names; the obtania, set, count and
 * credit fields are nullable so that an absent value stays apart from zero.
 */
open class BurnData(
    @PrimaryKey private var identifier: Int = 0,
    @SerializedName("k") private var burnSelectionTypeOrdinal: Int = 0,
    @SerializedName("id-p") private var printIds: RealmList<Long>? = null,
    @SerializedName("id-q") @JvmField var obtaniaId: Int? = null,
    @SerializedName("id-s") @JvmField var setId: Int? = null,
    @SerializedName("cp") @JvmField var countOfPrints: Long? = null,
    @SerializedName("amt") @JvmField var cashCredit: Double? = null
): RealmObject(), com_obtania_obtania_models_realm_BurnDataRealmProxyInterface {

    /**
     * Gives null, not zero, when no obtania id was recorded. getSetId below behaves the same way
     * for the set id.
     */
    fun getObtaniaId(): Int? {
        return `realmGet$obtaniaId`()
    }

    fun getSetId(): Int? {
        return `realmGet$setId`()
    }

    /**
     * Writes the field directly, because this class has no realm accessor for the cash credit or
     * the print count.
     */
    fun setCashCredit(cashCredit: Double?) {
        this.cashCredit = cashCredit
    }

    fun setCountOfPrints(countOfPrints: Long?) {
        this.countOfPrints = countOfPrints
    }

    companion object {
    }

    /**
     * The identifier, selection type and print ids have no public getters or setters here, so
     * these realm accessors are the only way to reach them.
     */
    override fun `realmGet$burnSelectionTypeOrdinal`(): Int {
        return burnSelectionTypeOrdinal
    }

    override fun `realmGet$identifier`(): Int {
        return identifier
    }

    override fun `realmGet$printIds`(): RealmList<Long>? {
        return printIds
    }

    override fun `realmGet$obtaniaId`(): Int? {
        return obtaniaId
    }

    override fun `realmGet$setId`(): Int? {
        return setId
    }

    override fun `realmSet$burnSelectionTypeOrdinal`(value: Int) {
        burnSelectionTypeOrdinal = value
    }

    override fun `realmSet$identifier`(value: Int) {
        identifier = value
    }

    override fun `realmSet$printIds`(printIds: RealmList<Long>?) {
        this.printIds = printIds
    }

    override fun `realmSet$obtaniaId`(value: Int?) {
        obtaniaId = value
    }

    override fun `realmSet$setId`(value: Int?) {
        setId = value
    }
}
