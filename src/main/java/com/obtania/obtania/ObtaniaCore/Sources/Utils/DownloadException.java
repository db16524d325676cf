package com.obtania.obtania.ObtaniaCore.Sources.Utils;

/**
 * An exception happened during file downloading.
 */

public class DownloadException extends Exception {
}
