/*
 * Checked exception with only a no-argument constructor and no message.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils;

/**
 * The Class FileBundleQMFTextureException.
 */
public class FileBundleQMFTextureException extends Exception
{

	public FileBundleQMFTextureException()
	{

	}
}
