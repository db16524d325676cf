/*
 * Pairs a request kind with its Wishlist response; the sheet shows a null response as an error.
 */
package com.obtania.obtania.classes.viewcontrollers.wishlist

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.models.realm.Wishlist

data class NetworkActionAndResult(val action: NetworkAction, val response: ObtaniaResponse<Wishlist>?)
