/*
 * Names three request kinds, delete, edit and post, as constants.
 */
package com.obtania.obtania.classes.viewcontrollers.wishlist

enum class NetworkAction {
    DELETE, EDIT, POST,
    ;
}
