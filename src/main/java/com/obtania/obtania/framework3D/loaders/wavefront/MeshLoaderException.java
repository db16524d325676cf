/*
 * Checked exception that wraps the cause of a failed material or mesh load.
 */
package com.obtania.obtania.framework3D.loaders.wavefront;

public class MeshLoaderException extends Exception{
	
	public MeshLoaderException(){
		super();
	}
	public MeshLoaderException(Throwable e){
		super(e);
	}
}
