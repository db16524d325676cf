/*
 * Marker exception with no message or cause, told apart only by its type.
 */
package com.obtania.obtania.ObtaniaCore.Sources

class FileDownloadException : Exception()
