/*
 * Sets up the face-scan SDK as soon as a PreInitZoom is built. The constructor stores the access
 * token in ZoomGlobalState, starts ZoomSDK initialization with the license and encryption keys
 * from that shared state, then registers two customizations: one for normal light and one for low
 * light. Both are built from the same resource colors, and the main and accent colors may be
 * replaced by the API's main color when the global theme is white. The customizations are applied
 * right after initialize is called, without waiting for its callback, and the normal setup always
 * calls the low-light setup as its last step.
 */
package com.velvefen.passbase_sdk.zoom

import android.content.Context
import android.graphics.Color
import android.graphics.Rect

import androidx.core.content.ContextCompat

import com.jalvolia.zoom.sdk.ZoomCancelButtonCustomization
import com.jalvolia.zoom.sdk.ZoomCustomization
import com.jalvolia.zoom.sdk.ZoomSDK
import com.velvefen.passbase_sdk.R
import com.velvefen.passbase_sdk.data.apiCustomization
import com.velvefen.passbase_sdk.data.apiData
import com.velvefen.passbase_sdk.data.globalTheme
import com.velvefen.passbase_sdk.extension.withAlphaComponent
import com.velvefen.passbase_sdk.model.Theme
import com.velvefen.passbase_sdk.zoom_processors.ZoomGlobalState

/**
 * Creating an instance has side effects: the init block runs initZoom, so each new instance
 * initializes the SDK again and registers both customizations again.
 */
class PreInitZoom(private val context: Context){

    /**
     * This is captured once, at construction. Later changes to globalTheme do not affect the
     * white-theme color choice, while the DARK check in setZoomCustomizationBasedOnDevice reads
     * globalTheme afresh on every call.
     */
    private val isWhiteTheme: Boolean = globalTheme == Theme.WHITE

    init {
        // Kotlin runs property initializers and init blocks in declaration order, so isWhiteTheme
        // is already set here. If this block came above the property, initZoom would see the
        // default false.
        initZoom()
    }

    fun initZoom() {
        // The identity access token from apiData is stored as the username in the shared
        // ZoomGlobalState before the SDK starts, so anything reading that state afterwards sees
        // this token.
        ZoomGlobalState.randomUsername = apiData.identityAccessToken
        // The license and encryption keys are constants from ZoomGlobalState, and this context is
        // the same one used below for every color, dimension and drawable lookup.
        ZoomSDK.initialize(
            context,
            ZoomGlobalState.DeviceLicenseKeyIdentifier,
            ZoomGlobalState.PublicFaceMapEncryptionKey,
            object : ZoomSDK.InitializeCallback() {
                // Success and failure are handled alike: nothing happens in either case, and the
                // customization below is applied regardless.
                override fun onCompletion(successful: Boolean) {
                    // The initialization result is not used here
                }
            })
        // This is called right after initialize returns, not from onCompletion, so the
        // customization is set whether or not initialization has finished.
        setZoomCustomizationBasedOnDevice()
    }

    /**
     * Builds the normal-light customization from resource colors, dimensions and the API font,
     * then passes it to ZoomSDK.setCustomization. As its last step it always configures the
     * low-light variant, so calling this one method refreshes both.
     */
    fun setZoomCustomizationBasedOnDevice() {
        val zoomCustomization = ZoomCustomization()

        val backgroundColor = ContextCompat.getColor(context, R.color.background)
        // The white theme may use the main color from the API customization
        val mainColor = if (isWhiteTheme) {
            // For example, with the white theme and a non-null apiCustomization.mainColor, that
            // color is used. With a null mainColor, or with any other theme,
            // R.color.action_btn_back is used.
            apiCustomization.mainColor ?: ContextCompat.getColor(context, R.color.action_btn_back)
        } else {
            ContextCompat.getColor(context, R.color.action_btn_back)
        }
        // This is resolved by exactly the same rule as mainColor, so the two always hold the same
        // value. accentColor feeds the oval progress, the result animation background and the
        // upload fill.
        val accentColor = if (isWhiteTheme) {
            apiCustomization.mainColor ?: ContextCompat.getColor(context, R.color.action_btn_back)
        } else {
            ContextCompat.getColor(context, R.color.action_btn_back)
        }
        val textColor = ContextCompat.getColor(context, R.color.text_main)
        // toInt truncates toward zero, so gray is 85 and highlightColor is the opaque rgb(85, 85,
        // 85) used as the guidance button highlight background.
        val gray = 85.935.toInt()
        val highlightColor = Color.rgb(gray, gray, gray)
        // All four components are zero, which gives a fully transparent color whose int value is
        // 0.
        val transparentColor = Color.argb(0, 0, 0, 0)

        zoomCustomization.overlayCustomization.backgroundColor = backgroundColor
        zoomCustomization.overlayCustomization.showBrandingImage = false
        zoomCustomization.overlayCustomization.brandingImage = 0

        zoomCustomization.frameCustomization.backgroundColor = backgroundColor
        zoomCustomization.frameCustomization.borderColor = 0
        zoomCustomization.frameCustomization.borderWidth = 0
        zoomCustomization.frameCustomization.cornerRadius = 0
        zoomCustomization.frameCustomization.elevation = 0

        zoomCustomization.ovalCustomization.strokeColor = mainColor
        // Both oval progress colors are accentColor passed through withAlphaComponent with 0.7f.
        zoomCustomization.ovalCustomization.progressColor1 = accentColor.withAlphaComponent(0.7f)
        zoomCustomization.ovalCustomization.progressColor2 = accentColor.withAlphaComponent(0.7f)

        // getDimension returns a float pixel size for the current display, and toInt drops the
        // fraction, so 20.75 px becomes 20.
        zoomCustomization.guidanceCustomization.headerTextSize =
            context.resources.getDimension(R.dimen.headerTextSizeZoom).toInt()
        zoomCustomization.guidanceCustomization.subtextTextSize =
            context.resources.getDimension(R.dimen.subtextTextSizeZoom).toInt()
        zoomCustomization.guidanceCustomization.buttonTextSize =
            context.resources.getDimension(R.dimen.buttonTextSizeZoom).toInt()
        // Guidance buttons invert the theme colors. Their text uses backgroundColor, on a
        // mainColor fill in the normal and disabled states and on highlightColor when highlighted.
        zoomCustomization.guidanceCustomization.backgroundColors = backgroundColor
        zoomCustomization.guidanceCustomization.foregroundColor = textColor
        zoomCustomization.guidanceCustomization.buttonTextNormalColor = backgroundColor
        zoomCustomization.guidanceCustomization.buttonBackgroundNormalColor = mainColor
        zoomCustomization.guidanceCustomization.buttonTextHighlightColor = backgroundColor
        zoomCustomization.guidanceCustomization.buttonBackgroundHighlightColor = highlightColor
        zoomCustomization.guidanceCustomization.buttonTextDisabledColor = backgroundColor
        zoomCustomization.guidanceCustomization.buttonBackgroundDisabledColor = mainColor
        zoomCustomization.guidanceCustomization.buttonBorderColor = transparentColor
        zoomCustomization.guidanceCustomization.buttonBorderWidth = 0
        zoomCustomization.guidanceCustomization.buttonCornerRadius = 8
        zoomCustomization.guidanceCustomization.buttonRelativeWidth = 1.0f
        zoomCustomization.guidanceCustomization.readyScreenOvalFillColor = transparentColor
        zoomCustomization.guidanceCustomization.readyScreenTextBackgroundColor = backgroundColor
        zoomCustomization.guidanceCustomization.readyScreenTextBackgroundCornerRadius = 5
        zoomCustomization.guidanceCustomization.retryScreenImageBorderColor = mainColor
        zoomCustomization.guidanceCustomization.retryScreenImageBorderWidth = 2
        zoomCustomization.guidanceCustomization.retryScreenImageCornerRadius = 10
        zoomCustomization.guidanceCustomization.retryScreenOvalStrokeColor = backgroundColor
        zoomCustomization.guidanceCustomization.retryScreenSlideshowInterval = 2000
        zoomCustomization.guidanceCustomization.enableRetryScreenSlideshowShuffle = true
        zoomCustomization.guidanceCustomization.enableRetryScreenBulletedInstructions = true

        zoomCustomization.resultScreenCustomization.backgroundColors = backgroundColor
        // Result screen text uses R.color.text_add, whereas guidance text uses text_main.
        zoomCustomization.resultScreenCustomization.foregroundColor =
            ContextCompat.getColor(context, R.color.text_add)
        zoomCustomization.resultScreenCustomization.activityIndicatorColor = mainColor
        zoomCustomization.resultScreenCustomization.customActivityIndicatorRotationInterval = 800
        zoomCustomization.resultScreenCustomization.resultAnimationBackgroundColor = accentColor
        zoomCustomization.resultScreenCustomization.resultAnimationForegroundColor = backgroundColor
        zoomCustomization.resultScreenCustomization.resultAnimationSuccessBackgroundImage = 0
        zoomCustomization.resultScreenCustomization.showUploadProgressBar = true
        // The track is mainColor passed through withAlphaComponent with 0.2f, while the fill is
        // the unmodified accentColor.
        zoomCustomization.resultScreenCustomization.uploadProgressTrackColor = mainColor.withAlphaComponent(0.2f)
        zoomCustomization.resultScreenCustomization.uploadProgressFillColor = accentColor

        // The feedback bar swaps the guidance colors: text_main becomes the fill and the
        // background color becomes the text.
        zoomCustomization.feedbackCustomization.backgroundColors = textColor
        zoomCustomization.feedbackCustomization.textColor = backgroundColor
        zoomCustomization.feedbackCustomization.cornerRadius = 5
        zoomCustomization.feedbackCustomization.relativeWidth = 1.0f

        // Cancel button customization
        zoomCustomization.cancelButtonCustomization.setLocation(ZoomCancelButtonCustomization.ButtonLocation.CUSTOM)
        // The Rect holds left 16, top 16, right 30 and bottom 30. It is given after the location
        // mode has been set to CUSTOM on the line above.
        zoomCustomization.cancelButtonCustomization.setCustomLocation(Rect(16, 16, 30, 30))

        // aic_back_zoom is the default image and only the DARK check replaces it, so WHITE and
        // every other theme keep aic_back_zoom.
        zoomCustomization.cancelButtonCustomization.customImage = R.drawable.aic_back_zoom
        if (globalTheme == Theme.DARK) {
            zoomCustomization.cancelButtonCustomization.customImage = R.drawable.aic_back_dark
        }

        // The same apiCustomization.fontFamily value is applied to the feedback text, the guidance
        // header and subtext, and the result message.
        zoomCustomization.feedbackCustomization.textFont = apiCustomization.fontFamily
        zoomCustomization.guidanceCustomization.headerFont = apiCustomization.fontFamily
        zoomCustomization.guidanceCustomization.subtextFont = apiCustomization.fontFamily
        zoomCustomization.resultScreenCustomization.messageFont = apiCustomization.fontFamily
        zoomCustomization.feedbackCustomization.textFont = apiCustomization.fontFamily

        // This customization is registered before the low-light one. The ZoomCustomization built
        // here is not kept by this class, so any change means calling this method again.
        ZoomSDK.setCustomization(zoomCustomization)

        // Kept as the final step so that both customizations are refreshed together whenever this
        // method runs.
        setZoomCustomizationBasedOnDeviceLowLight()
    }

    /**
     * Builds the low-light customization with the same colors and most of the same settings as the
     * normal one, then registers it through ZoomSDK.setLowLightCustomization. Unlike the normal
     * setup, it sets no guidance text sizes and no fonts, and it uses aic_back_zoom for the cancel
     * button whatever the theme.
     */
    private fun setZoomCustomizationBasedOnDeviceLowLight() {
        val zoomCustomizationLowLight = ZoomCustomization()

        // Colors are resolved again here by the same rules as in the normal setup. The two
        // customizations therefore match only while both copies of these rules are kept identical.
        val backgroundColor = ContextCompat.getColor(context, R.color.background)
        // The white theme may use the main color from the API customization
        val mainColor = if (isWhiteTheme) {
            apiCustomization.mainColor ?: ContextCompat.getColor(context, R.color.action_btn_back)
        } else {
            ContextCompat.getColor(context, R.color.action_btn_back)
        }
        val accentColor = if (isWhiteTheme) {
            apiCustomization.mainColor ?: ContextCompat.getColor(context, R.color.action_btn_back)
        } else {
            ContextCompat.getColor(context, R.color.action_btn_back)
        }
        val textColor = ContextCompat.getColor(context, R.color.text_main)
        // The same truncation as in the normal setup applies, so gray is 85.
        val gray = 85.935.toInt()
        val highlightColor = Color.rgb(gray, gray, gray)
        val transparentColor = Color.argb(0, 0, 0, 0)

        zoomCustomizationLowLight.overlayCustomization.backgroundColor = backgroundColor
        zoomCustomizationLowLight.overlayCustomization.showBrandingImage = false
        zoomCustomizationLowLight.overlayCustomization.brandingImage = 0

        zoomCustomizationLowLight.frameCustomization.backgroundColor = backgroundColor
        zoomCustomizationLowLight.frameCustomization.borderColor = 0
        zoomCustomizationLowLight.frameCustomization.borderWidth = 0
        zoomCustomizationLowLight.frameCustomization.cornerRadius = 0
        zoomCustomizationLowLight.frameCustomization.elevation = 0

        zoomCustomizationLowLight.ovalCustomization.strokeColor = mainColor
        zoomCustomizationLowLight.ovalCustomization.progressColor1 = accentColor.withAlphaComponent(0.7f)
        zoomCustomizationLowLight.ovalCustomization.progressColor2 = accentColor.withAlphaComponent(0.7f)

        // The guidance settings mirror the normal setup, except that the text sizes are left as
        // the new ZoomCustomization has them.
        zoomCustomizationLowLight.guidanceCustomization.backgroundColors = backgroundColor
        zoomCustomizationLowLight.guidanceCustomization.foregroundColor = textColor
        zoomCustomizationLowLight.guidanceCustomization.buttonTextNormalColor = backgroundColor
        zoomCustomizationLowLight.guidanceCustomization.buttonBackgroundNormalColor = mainColor
        zoomCustomizationLowLight.guidanceCustomization.buttonTextHighlightColor = backgroundColor
        zoomCustomizationLowLight.guidanceCustomization.buttonBackgroundHighlightColor = highlightColor
        zoomCustomizationLowLight.guidanceCustomization.buttonTextDisabledColor = backgroundColor
        zoomCustomizationLowLight.guidanceCustomization.buttonBackgroundDisabledColor = mainColor
        zoomCustomizationLowLight.guidanceCustomization.buttonBorderColor = transparentColor
        zoomCustomizationLowLight.guidanceCustomization.buttonBorderWidth = 0
        zoomCustomizationLowLight.guidanceCustomization.buttonCornerRadius = 8
        zoomCustomizationLowLight.guidanceCustomization.buttonRelativeWidth = 1.0f
        zoomCustomizationLowLight.guidanceCustomization.readyScreenOvalFillColor = transparentColor
        zoomCustomizationLowLight.guidanceCustomization.readyScreenTextBackgroundColor = backgroundColor
        zoomCustomizationLowLight.guidanceCustomization.readyScreenTextBackgroundCornerRadius = 5
        zoomCustomizationLowLight.guidanceCustomization.retryScreenImageBorderColor = mainColor
        zoomCustomizationLowLight.guidanceCustomization.retryScreenImageBorderWidth = 2
        zoomCustomizationLowLight.guidanceCustomization.retryScreenImageCornerRadius = 10
        zoomCustomizationLowLight.guidanceCustomization.retryScreenOvalStrokeColor = backgroundColor
        zoomCustomizationLowLight.guidanceCustomization.retryScreenSlideshowInterval = 2000
        zoomCustomizationLowLight.guidanceCustomization.enableRetryScreenSlideshowShuffle = true
        zoomCustomizationLowLight.guidanceCustomization.enableRetryScreenBulletedInstructions = true

        zoomCustomizationLowLight.resultScreenCustomization.backgroundColors = backgroundColor
        zoomCustomizationLowLight.resultScreenCustomization.foregroundColor =
            ContextCompat.getColor(context, R.color.text_add)
        zoomCustomizationLowLight.resultScreenCustomization.activityIndicatorColor = mainColor
        zoomCustomizationLowLight.resultScreenCustomization.customActivityIndicatorRotationInterval = 800
        zoomCustomizationLowLight.resultScreenCustomization.resultAnimationBackgroundColor = accentColor
        zoomCustomizationLowLight.resultScreenCustomization.resultAnimationForegroundColor = backgroundColor
        zoomCustomizationLowLight.resultScreenCustomization.resultAnimationSuccessBackgroundImage = 0
        zoomCustomizationLowLight.resultScreenCustomization.showUploadProgressBar = true
        zoomCustomizationLowLight.resultScreenCustomization.uploadProgressTrackColor = mainColor.withAlphaComponent(0.2f)
        zoomCustomizationLowLight.resultScreenCustomization.uploadProgressFillColor = accentColor

        zoomCustomizationLowLight.feedbackCustomization.backgroundColors = textColor
        zoomCustomizationLowLight.feedbackCustomization.textColor = backgroundColor
        zoomCustomizationLowLight.feedbackCustomization.cornerRadius = 5
        zoomCustomizationLowLight.feedbackCustomization.relativeWidth = 1.0f

        // Cancel button customization
        zoomCustomizationLowLight.cancelButtonCustomization.setLocation(ZoomCancelButtonCustomization.ButtonLocation.CUSTOM)
        zoomCustomizationLowLight.cancelButtonCustomization.setCustomLocation(Rect(16, 16, 30, 30))

        // There is no theme check here, so the DARK theme also keeps aic_back_zoom in low light.
        zoomCustomizationLowLight.cancelButtonCustomization.customImage = R.drawable.aic_back_zoom

        // This is registered after the normal customization, because this method is only called as
        // the last step of setZoomCustomizationBasedOnDevice.
        ZoomSDK.setLowLightCustomization(zoomCustomizationLowLight)
    }

}
