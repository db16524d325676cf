/*
 * Checked exception thrown by FileBundleQMF.process, carrying a message about the failure.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils;

public class FileBundleQMFException extends Exception
{
	public FileBundleQMFException()
	{
		
	}
	
	public FileBundleQMFException(String e)
	{
		super(e);
	}
}
