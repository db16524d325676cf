package com.obtania.obtania.core.url

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.obtania.obtania.BuildConfig
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.prefs.AppPrefs
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * Every base URL is chosen from BuildConfig.ENVIRONMENT; a value other than Dev, Qa, Staging or
 * Prod yields a string starting "UNKNOWN ENVIRONMENT: " rather than throwing.
 */
object UrlHelper {
    /**
     * These three are computed once when the object is first loaded, so they never change for the
     * life of the process.
     */
    @JvmField
    val apiBaseUrl = getApiBaseUrl()
    @JvmField
    val appBaseUrl = getAppBaseUrl()
    @JvmField
    val analyticsBaseUrl = getAnalyticsBaseUrl()

    /**
     * An empty folder places the file at the root of the host; the non-empty folders all end in
     * "/" because the file name is appended directly.
     */
    enum class ImageCategory(var folder: String) {
        None(""),
        UserPost(""),
        Post("posts/"),
        Channel("channels/"),
        Bundle("bundles/"),
        Obtania("quidds/"),
        Set("sets/"),
        Publisher("publishers/"),
        User("users/"),
        Coins("coins/"),
        Tips("tips/"),
        Invite("welcome/"),
        Features("features/"),
        ChannelGroups("channel_groups/"),
        ProductLine("product_lines/"),
        Shelfie(""),
        CoverPhoto(""),
        Challenge("challenges/"),
        CollectionValueLevels("collector_levels/"),
        Offers("offers/"),
        Rewards("rewards/"),
        CoinAwards("coin_awards/"),
        Checklists("checklists/")
    }

    /**
     * Centralized Generation of the image URL.  The ifn is a file name coming from the back-end.
     * @param imageCategory This is used with the image file name to manage the path of the image on the CDN.
     * @param ifn The file name coming from the back-end.
     */
    @JvmStatic
    fun GetImageUrl(
        imageCategory: ImageCategory,
        ifn: String
    ): String {
        // Passing -1 for both sizes means no "@w" or "@h" suffix is added.
        return GetImageUrl(imageCategory, ifn, -1, -1)
    }

    @JvmStatic
    fun GetImageUrl(
        imageCategory: ImageCategory,
        ifn: String,
        desiredWidth: Int = -1,
        desiredHeight: Int = -1
    ): String {
        var imageUrlFinal = ""
        // A file name without a dot yields an empty string, which also keeps the unchecked variant
        // from receiving an index of -1.
        if (!TextUtils.isEmpty(ifn) && ifn.contains(".")) {
            imageUrlFinal = if (ifn.endsWith(".gif")) {
                // Do not apply any sizing logic to GIFs
                UrlHelper.getImagerBaseUrl() + imageCategory.folder + ifn
            } else {
                GetImageUrlUnchecked(imageCategory, ifn, desiredWidth, desiredHeight)
            }
        }
        return imageUrlFinal
    }
    /**
     * Unlike GetImageUrl, GIFs get sizing here too, and an empty or dotless name returns three
     * empty strings.
     */
    fun GetUrlImages(
        imageCategory: ImageCategory,
        ifn: String,
        desiredWidth: Int = -1,
        desiredHeight: Int = -1
    ): ObtaniaImages {
        if (TextUtils.isEmpty(ifn)) {
            return ObtaniaImages("","","")
        }
        // The last dot is used so a name such as "a.b.png" keeps "a.b" as the stem and ".png" as
        // the extension.
        val index = ifn.lastIndexOf(".")
        if (index == -1) {
            return ObtaniaImages("","","")
        }

        // Zero or negative sizes are skipped, so width 200 and height 0 give "@w200" only; width
        // comes before height.
        var dimensions = ""
        if (desiredWidth > 0) {
            dimensions += "@w$desiredWidth"
        }
        if (desiredHeight > 0) {
            dimensions += "@h$desiredHeight"
        }

        // The unsized URL keeps the name exactly as the back-end sent it, with no dimension
        // suffix.
        val cdnFileNameUnsized = imageCategory.folder + ifn
        val cdnFileName = imageCategory.folder + ifn.substring(
            0,
            index
        ) + dimensions + ifn.substring(index)

        return ObtaniaImages(
            getImagesUrl() +  cdnFileName,
            getImagesUrl() +  cdnFileNameUnsized,
            getImagerBaseUrl() + cdnFileName,
        )
    }



    /**
     * Assumes ifn contains a dot; with none, lastIndexOf returns -1 and substring throws.
     */
    fun GetImageUrlUnchecked(
        imageCategory: ImageCategory,
        ifn: String,
        desiredWidth: Int,
        desiredHeight: Int
    ): String {
        var dimensions = ""
        if (desiredWidth > 0) {
            dimensions += "@w$desiredWidth"
        }
        if (desiredHeight > 0) {
            dimensions += "@h$desiredHeight"
        }

        val index = ifn.lastIndexOf(".")
        val imageUrlFinal = UrlHelper.getImagerBaseUrl() + imageCategory.folder + ifn.substring(0, index) + dimensions + ifn.substring(index)
        // Each generated URL is written to the local log only, not to Crashlytics.
        ObtaniaLog.logWithoutCrashlytics("UrlHelper", "Image URL $imageUrlFinal")

        return imageUrlFinal
    }

    /**
     * @return NON TRACKED imager cdn url depending on which back-end the mobile app is using.
     */
    fun getImagerBaseUrl(): String {
        return System.getProperty("obtania.server") ?: when (BuildConfig.ENVIRONMENT) {
            "Dev" -> "https://imager-dev.appvendor.example/"
            "Qa" -> "https://imager-qa.appvendor.example/"
            "Staging" -> "https://staging-imager.appvendor.example/"
            "Prod" -> "https://imager-prod.appvendor.example/"
            else -> "UNKNOWN ENVIRONMENT: " + BuildConfig.ENVIRONMENT
        }
    }

    /**
     * @return NON TRACKED images cdn url depending on which back-end the mobile app is using.
     */
    fun getImagesUrl(): String {
        // The Staging branch returns the imager host, so on Staging the images and imager URLs
        // share one host.
        return System.getProperty("obtania.server") ?: when (BuildConfig.ENVIRONMENT) {
            "Dev" -> "https://images-dev.appvendor.example/"
            "Qa" -> "https://images-qa.appvendor.example/"
            "Staging" -> "https://staging-imager.appvendor.example/"
            "Prod" -> "https://images-prod.appvendor.example/"
            else -> "UNKNOWN ENVIRONMENT: " + BuildConfig.ENVIRONMENT
        }
    }

    /**
     * @return Analytics url depending on which back-end the mobile app is using.
     */
    private fun getAnalyticsBaseUrl(): String {
        return System.getProperty("obtania.server") ?: when (BuildConfig.ENVIRONMENT) {
            "Dev" -> "https://dc-dev.appvendor.example/"
            "Qa" -> "https://dc-qa.appvendor.example/"
            "Staging" -> "https://dc-staging.appvendor.example/"
            "Prod" -> "https://dc-prod.appvendor.example/"
            else -> "UNKNOWN ENVIRONMENT: " + BuildConfig.ENVIRONMENT
        }
    }

    /**
     * @return url depending on which back-end the mobile app is using.
     */
    private fun getOpenSeaUrl(): String {
        // These base URLs have no trailing slash, so callers add a leading "/" to each path.
        return when (BuildConfig.ENVIRONMENT) {
            "Dev", "Qa", "Staging" -> "https://testnets.opensea.io"
            "Prod" -> "https://opensea.io"
            else -> "UNKNOWN ENVIRONMENT: " + BuildConfig.ENVIRONMENT
        }
    }

    /**
     * @return url depending on which back-end the mobile app is using.
     */
    private fun getMarketUrl(): String {
        return when (BuildConfig.ENVIRONMENT) {
            "Dev", "Qa", "Staging" -> "https://market-dev.appvendor.example"
            "Prod" -> "https://market.appvendor.example"
            else -> "UNKNOWN ENVIRONMENT: " + BuildConfig.ENVIRONMENT
        }
    }

    /**
     * @return url depending on which back-end the mobile app is using.
     */
    private fun getRaribleUrl(): String {
        return when (BuildConfig.ENVIRONMENT) {
            "Dev", "Qa", "Staging" -> "https://rinkeby.rarible.com"
            "Prod" -> "https://rarible.com"
            else -> "UNKNOWN ENVIRONMENT: " + BuildConfig.ENVIRONMENT
        }
    }

    /**
     * @return url depending on which back-end the mobile app is using.
     */
    private fun getEtherUrl(): String {
        return when (BuildConfig.ENVIRONMENT) {
            "Dev", "Qa", "Staging" -> "https://rinkeby.etherscan.io"
            "Prod" -> "https://etherscan.io"
            else -> "UNKNOWN ENVIRONMENT: " + BuildConfig.ENVIRONMENT
        }
    }

    /**
     * @return url depending on which back-end the mobile app is using.
     */
    private fun getApiBaseUrl(): String {
        return System.getProperty("obtania.server") ?: when (BuildConfig.ENVIRONMENT) {
            "Dev" -> "https://api-dev.appvendor.example/"
            "Qa" -> "https://api-qa.appvendor.example/"
            "Staging" -> "https://api-staging.appvendor.example/"
            "Prod" -> "https://api-prod.appvendor.example/"
            else -> "UNKNOWN ENVIRONMENT: " + BuildConfig.ENVIRONMENT
        }
    }

    /**
     * @return url depending on which back-end the mobile app is using.
     */
    private fun getAppBaseUrl(): String {
        // The Dev and Prod values lack the trailing slash the other two have, so paths appended to
        // appBaseUrl differ by environment.
        return System.getProperty("obtania.server") ?: when (BuildConfig.ENVIRONMENT) {
            "Dev" -> "https://shelfie-imager-dev.appvendor.example"
            "Qa" -> "https://api-qa.appdomain.example/v1/"
            "Staging" -> "https://api-staging.appdomain.example/v1/"
            "Prod" -> "https://shelfie-imager.appvendor.example/"
            else -> "UNKNOWN ENVIRONMENT: " + BuildConfig.ENVIRONMENT
        }
    }

    /**
     * @return url depending on which back-end the mobile app is using.
     */
    private fun getWebsiteUrl(): String {
        // This base ends in "/", so callers append paths without a leading slash.
        return when (BuildConfig.ENVIRONMENT) {
            "Dev" -> "https://dev.appsite.example/"
            "Qa" -> "https://qa.appsite.example/"
            "Staging" -> "https://staging.appsite.example/"
            "Prod" -> "https://appsite.example/"
            else -> "UNKNOWN ENVIRONMENT: " + BuildConfig.ENVIRONMENT
        }
    }

    /**
     * @return Whether the url's host is one of the app's own (API, app or website), the only hosts
     * the user's login token may be sent to.
     */
    @JvmStatic
    fun isAppUrl(url: String): Boolean {
        val host = Uri.parse(url).host ?: return false
        return listOf(apiBaseUrl, appBaseUrl, getWebsiteUrl()).any { host.equals(Uri.parse(it).host, ignoreCase = true) }
    }

    /**
     * @param address The address of the token contract provided by the API.
     * @param tokenId Id provided by the API
     * @return The URL of the obtania NFT object in Rarible.
     */
    fun getRaribleTokenUrl(address: String, tokenId: String): String {
        // Address and token id are joined with ":" in one path segment, e.g.
        // "/token/0xabc:5?tab=details".
        return "${getRaribleUrl()}/token/$address:$tokenId?tab=details"
    }

    /**
     * @param address The address of the token contract provided by the API.
     * @param tokenId Id provided by the API
     * @return The URL of the obtania NFT object in OpenSea.
     */
    fun getOpenseaAssetUrl(address: String, tokenId: String): String {
        return getOpenSeaUrl() + "/assets/" + address + "/" + tokenId
    }

    /**
     * @param collectionId
     * @return The URL of the Obtania Print History
     */
    fun GetObtaniaPrintHistoryUrl(collectionId: Long): String {
        return getWebsiteUrl() + "p/$collectionId/history"
    }

    /**
     * @param transaction The transaction to look up.
     * @return The URL of the transaction in the Etherscan lookup tool.
     */
    fun getEtherTransactionUrl(transaction: String): String {
        return getEtherUrl() + "/tx/" + transaction
    }

    /**
     * Returns base URL with user's JWT attached to gain pre-logged-in access to ObtaniaNFTMarket.
     */
    fun getMarketLoggedInUrl(context: Context): String {
        val jwt: String = AppPrefs.getInstance(context).retrieveJwt()
        // The JWT is appended without URL encoding, unlike in getObtaniaSetOddsUrl, so characters
        // reserved in a query string reach the URL as they are.
        return getMarketUrl() + "?oauth=" + jwt
    }

    /**
     * @param address The wallet address to look up.
     * @return The URL of the wallet in the Etherscan lookup tool.
     */
    fun getEtherAddressUrl(address: String): String {
        return getEtherUrl() + "/address/" + address
    }

    /**
     * @param channelId
     * @param setId
     * @return The URL of the Set Odds view in explorer.
     */
    fun getObtaniaSetOddsUrl(channelId: Int, setId: Int): String {
        // This overload of AppPrefs.getInstance takes no Context, unlike the call in
        // getMarketLoggedInUrl.
        val jwt: String = AppPrefs.getInstance().retrieveJwt()
        var encodedJwt = jwt
        try {
            // Encoding the token keeps characters such as "+", "/" and "=" from breaking the query
            // string; if UTF-8 were unavailable, the raw token is used instead.
            encodedJwt = URLEncoder.encode(jwt, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // Dev, Qa and Staging all share the explorer-dev host; only Prod uses the production
        // explorer.
        return when (BuildConfig.ENVIRONMENT) {
            "Dev", "Qa", "Staging" -> "https://explorer-dev.appvendor.example/ch/" + channelId + "/s/" + setId  + "?Bearer=" + encodedJwt
            "Prod" -> "https://explorer.appvendor.example/ch/" + channelId + "/s/" + setId + "?Bearer=" + encodedJwt
            else -> "UNKNOWN ENVIRONMENT: " + BuildConfig.ENVIRONMENT
        }
    }
}
