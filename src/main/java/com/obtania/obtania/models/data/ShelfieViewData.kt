package com.obtania.obtania.models.data

/**
 * Marker interface with no members, letting overlay and obtania items share one type.
 */
interface ShelfieViewData
