/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package com.obtania.obtania.framework3D.loaders.wavefront;

public class ContextNotSetException extends Exception{
	public ContextNotSetException(String msg){
		super(msg);
	}
	public ContextNotSetException(){
		super();
	}
}
