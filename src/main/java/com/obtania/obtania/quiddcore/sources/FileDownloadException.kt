/*
 * Exception subclass that carries only the message passed in.
 */
package com.obtania.obtania.quiddcore.sources

class FileDownloadException(message: String) : Exception(message)
