package com.obtania.obtania.enums

/**
 * Plain status enum with no codes; REFRESHING is separate from LOADING.
 */
public enum class ObtaniaResourceStatus {
    LOADING,
    REFRESHING,
    SUCCESS,
    ERROR
}
