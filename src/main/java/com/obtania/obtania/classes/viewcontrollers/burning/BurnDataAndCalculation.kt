/*
 * Pairs a burn's stored data with its calculation response, which may be null.
 */
package com.obtania.obtania.classes.viewcontrollers.burning

import com.obtania.networking.responses.BurnCalculateResponse
import com.obtania.obtania.models.realm.BurnData

class BurnDataAndCalculation(
    val burnData: BurnData,
    val calculation: BurnCalculateResponse?
)
