/*
 * Builds paged data sources that start either empty after a refresh or from the previous source's
 * current snapshot with queued edits applied. The public methods store one pending edit in an
 * atomic slot and invalidate the live source, so the paging library calls create, which consumes
 * the slots in a fixed order: item modify or remove, then item insert, then whole-list action.
 * Each new source is published through sourceLiveData, which is how later calls reach it. Each
 * slot holds one edit, so a second call of the same kind before create replaces the first.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.listingfeed

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.google.gson.Gson
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.gson.utils.GsonUtils
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

abstract class SnapshotPageKeyedDataSourceFactory<Key, T, Source : SnapshotPageKeyedDataSource<Key, T>> : DataSource.Factory<Key, T>() {
    /**
     * Starts true so the first create builds an empty source; refresh sets it again.
     */
    private val isRefresh: AtomicBoolean = AtomicBoolean(true)
    private val fetchRemaining: AtomicBoolean = AtomicBoolean(false)
    /**
     * Whole-list edit queued by fetchRemainingPages or modifyListAndInvalidate; a later call
     * overwrites an earlier one that create has not consumed yet.
     */
    private var pendingTransaction: AtomicReference<((MutableList<T>) -> Unit)?> = AtomicReference(null)

    private var modifyItemTransaction: AtomicReference<ItemTransaction<T>?> = AtomicReference(null)
    private var addItemTransaction: AtomicReference<AddItemTransaction<T>?> = AtomicReference(null)
    val sourceLiveData = MutableLiveData<Source>()

    abstract fun createDataSource(snapshot: MutableList<T>, fetchRemaining: Boolean): Source

    @Suppress("UNCHECKED_CAST")
    override fun create(): Source {
        // getAndSet clears the flag, so only the first source built after a refresh starts empty.
        val data = if (isRefresh.getAndSet(false)) {
            ArrayList()
        } else {
            sourceLiveData.value?.currentSnapshot?.let { snapshot ->
                val gson = GsonUtils.getDefaultGson()

                // Holds the snapshot's lock while it is copied and edited, and each step takes the
                // previous step's list as input.
                synchronized(snapshot) {
                    val transactionUpdate = handleModifyItemTransaction(snapshot, gson)
                    val addItemUpdate = handleAddItemTransaction(transactionUpdate)
                    handleListTransaction(addItemUpdate, gson)
                }
            } ?: ArrayList()
        }

        // Any more transactions after refresh wont persist
        if (data.isEmpty()) {
            pendingTransaction.set(null)
            modifyItemTransaction.set(null)
            addItemTransaction.set(null)
        }

        // The flag is consumed here, so only this one source is told to fetch the remaining pages.
        val source = createDataSource(data, fetchRemaining.getAndSet(false))
        // postValue sets the value asynchronously, so sourceLiveData.value can still hold the old
        // source just after create returns.
        sourceLiveData.postValue(source)
        return source
    }

    private fun handleAddItemTransaction(data: MutableList<T>): MutableList<T> {
        return addItemTransaction.getAndSet(null)?.let {
            val list = ArrayList<T>(data.size)
            list.addAll(data)
            // The position may equal the size to append: with 3 items, 0 through 3 are accepted,
            // and any other position drops the item.
            if (it.position in 0..list.size) {
                list.add(it.position, it.item)
            }
            list
        } ?: data
    }

    private fun handleListTransaction(data: MutableList<T>, gson: Gson): MutableList<T> {
        return pendingTransaction.getAndSet(null)?.let {
            // Deep Copying Logic
            val tempData = ArrayList<T>(data.size)
            val objectClazz = data.firstOrNull()?.javaClass?.name
            ObtaniaLog.log("SnapKeyDataFactry", "Copying object $objectClazz in ${javaClass.name}")
            // Each item is round-tripped through JSON, so the action edits copies rather than
            // objects shared with the old source; items must be non-null and serializable by Gson.
            data.forEach { item ->
                tempData.add(gson.fromJson(gson.toJson(item), item!!.javaClass))
            }
            it.invoke(tempData)
            tempData
        } ?: data
    }

    private fun handleModifyItemTransaction(data: MutableList<T>, gson: Gson): MutableList<T> {
        return modifyItemTransaction.getAndSet(null)?.let {
            // Deep Copying Logic
            val tempData = ArrayList<T>(data.size)
            tempData.addAll(data)
            // Only the first match is changed; with no match the copied list is returned
            // unchanged.
            val indexToUpdate = tempData.indexOfFirst { item: T -> it.isEqual(item) }
            if (indexToUpdate != -1) {
                val existingObject = tempData[indexToUpdate]
                val copiedObject = gson.fromJson(gson.toJson(existingObject), existingObject!!.javaClass)
                val updatedObject = it.transaction(copiedObject)
                // A null result removes the item, which is how removeItem works.
                if (updatedObject == null) {
                    tempData.removeAt(indexToUpdate)
                } else {
                    tempData[indexToUpdate] = updatedObject
                }
            }
            tempData
        } ?: data
    }

    fun refresh() {
        this.isRefresh.set(true)
        // Invalidating makes the paging library call create for a replacement source.
        sourceLiveData.value?.invalidate()
    }

    fun fetchRemainingPages(action: (MutableList<T>) -> Unit) {
        this.pendingTransaction.set(action)
        this.fetchRemaining.set(true)
        sourceLiveData.value?.invalidate()
    }

    /**
     * WARNING: Item Copies are created for this transaction
     * @param action receives a list of copies of ['T'].
     */
    fun modifyListAndInvalidate(action: MutableList<T>.() -> Unit) {
        this.pendingTransaction.set(action)
        sourceLiveData.value?.invalidate()
    }

    fun addItemAndInvalidate(item: T, position: Int) {
        this.addItemTransaction.set(AddItemTransaction<T>(item, position))
        sourceLiveData.value?.invalidate()
    }

    fun removeItem(isEqual: (T) -> Boolean) {
        this.modifyItemTransaction.set(ItemTransaction(isEqual = isEqual) { null })
        sourceLiveData.value?.invalidate()
    }

    fun modifyItemAndInvalidate(isEqual: (T) -> Boolean, transaction: (T) -> T?) {
        this.modifyItemTransaction.set(ItemTransaction(isEqual = isEqual, transaction = transaction))
        sourceLiveData.value?.invalidate()
    }

    inner class ItemTransaction<T>(val isEqual: (T) -> Boolean, val transaction: (T) -> T?)
    inner class AddItemTransaction<T>(val item: T, val position: Int)

    companion object
}
