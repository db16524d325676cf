/*
 * The three outcomes a server reply can lead the scan UI to.
 */
package com.velvefen.passbase_sdk.zoom_processors;

enum UXNextStep {
    Succeed,
    Retry,
    Cancel
}
