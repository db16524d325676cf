/*
 * Holds two Gson-mapped strings, an action name and a deep link, both defaulting to empty.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils

import com.google.gson.annotations.SerializedName

class LeanplumExtras {
  @SerializedName("__name__") val openActionName: String = ""
  @SerializedName("URL") val openActionDeepLink: String = ""
}
