package com.obtania.obtania.classes.components.quiddsmartlivedata

import java.util.HashMap

/**
 * Builds and reads the args maps passed to ObtaniaSmartNetworkLiveData, so the key used to write a
 * value must match the one used to read it.
 */
object ObtaniaSmartKeys {
    /**
     * Each map holds exactly one entry, and a caller needing several keys must build its own map.
     */
    fun createOneKeyMap(key: String, value:Any): Map<String, Any> {
        return HashMap<String, Any>().apply {
            put(key, value)
        }
    }

    //region Create Maps Calls
    fun createUserIdMap(userId: Int): Map<String, Any> {
        return createOneKeyMap(Builder.USER_ID, userId)
    }

    fun createObtaniaSetIdMap(obtaniaSetId: Int): Map<String, Any> {
        return createOneKeyMap(Builder.QUIDDSET_IDENTIFIER, obtaniaSetId)
    }

    fun createChannelIdMap(channelId: Int): Map<String, Any> {
        return createOneKeyMap(Builder.CHANNEL_IDENTIFIER, channelId)
    }

    fun createIdentifierMap(validId: Int): Map<String, Any> {
        return createOneKeyMap(Builder.IDENTIFIER_KEY, validId)
    }

    fun getUserIdFromMap(map: Map<String, Any?>): Int {
        // Throws if the key is absent or holds a non-Int, because null or another type fails the
        // cast.
        return map[Builder.USER_ID] as Int
    }

    fun getObtaniaSetIdFromMap(map: Map<String, Any?>): Int {
        return map[Builder.QUIDDSET_IDENTIFIER] as Int
    }

    fun getChannelIdFromMap(map: Map<String, Any?>): Int {
        return map[Builder.CHANNEL_IDENTIFIER] as Int
    }

    fun getIdentifierFromMap(map: Map<String, Any?>): Int {
        return map[Builder.IDENTIFIER_KEY] as Int
    }
    //endregion Create Maps Calls

    private object Builder {
        const val USER_ID = "USER_ID"
        const val QUIDDSET_IDENTIFIER = "QUIDDSET_IDENTIFIER"
        const val CHANNEL_IDENTIFIER = "CHANNEL_IDENTIFIER"
        const val IDENTIFIER_KEY = "IDENTIFIER_KEY"
    }
}
