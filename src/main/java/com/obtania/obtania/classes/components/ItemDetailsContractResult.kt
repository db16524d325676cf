/*
 * Holds a returned post, kept private, and a public refresh flag.
 */
package com.obtania.obtania.classes.components

import com.obtania.obtania.models.realm.BasicPost

class ItemDetailsContractResult(private val basicPost: BasicPost?, val shouldRefresh: Boolean)
