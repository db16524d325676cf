/*
 * Screen contract with nothing beyond the shared default view methods.
 */
package com.velvefen.passbase_sdk.ui.additional_document_verification

import com.velvefen.passbase_sdk.ui.PassbaseDefaultView

interface AdditionalDocumentVerificationView : PassbaseDefaultView
