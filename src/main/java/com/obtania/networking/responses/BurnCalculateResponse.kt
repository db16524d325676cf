/*
 * Gson model for a burn calculation reply. It maps "amt" and "cp" into Int-keyed amount and
 * print-count maps and compares, hashes and prints them by value.
 */
package com.obtania.networking.responses

import com.google.gson.annotations.SerializedName

class BurnCalculateResponse {

  @SerializedName("amt")
  val amounts: HashMap<Int, Double>? = null

  @SerializedName("cp")
  val countPrints: HashMap<Int, Long>? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BurnCalculateResponse) return false

    if (amounts != other.amounts) return false
    if (countPrints != other.countPrints) return false

    return true
  }

  override fun hashCode(): Int {
    // A null map hashes to 0 through Kotlin's nullable hashCode, so responses with missing maps
    // still hash in line with equals.
    var result = amounts.hashCode()
    result = 31 * result + countPrints.hashCode()
    return result
  }

  override fun toString(): String {
    return "BurnCalculateResponse(amounts=$amounts, countPrints=$countPrints)"
  }
}
