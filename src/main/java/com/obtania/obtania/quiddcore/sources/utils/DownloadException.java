/*
 * A checked exception with only the implicit constructor, so it carries no message or cause.
 */
package com.obtania.obtania.quiddcore.sources.utils;

public class DownloadException extends Exception {
}
