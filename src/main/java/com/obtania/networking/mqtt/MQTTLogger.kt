package com.obtania.networking.mqtt

/**
 * Logging is a no-op, so calls cost nothing and produce no output.
 */
object MQTTLogger {
	// Logging is disabled.
	@JvmStatic
	fun log(text: String?) {
	}
}
