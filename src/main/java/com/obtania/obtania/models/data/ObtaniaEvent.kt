package com.obtania.obtania.models.data

/**
 * ObtaniaEvent is a general event form for obtania.
 * topic is a String representing the intent of the information in the event
 * payload is anything that is needed to be sent to said topic
 */
data class ObtaniaEvent(val topic:String, val payload: String?, private val timeStamp: Long)
