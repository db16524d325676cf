/*
 * Holds three URLs for one image file: sized and unsized on the images host, sized on the imager
 * host.
 */
package com.obtania.obtania.core.url

/**
 * UrlHelper.GetUrlImages sets all three to empty strings when the file name is empty or has no
 * dot.
 */
data class ObtaniaImages (
    val imagesSizedUrl: String,
    val imagesUnsizedUrl:String,
    val imagerSizedUrl: String
)
