package com.obtania.obtania.framework3D.loaders.collada.models.visual_scene;

/**
 * Contains all generic instance types 
 *
 * Ex.: 
 * {@code <instance_geometry url="#cubeMesh-mesh">
 *   <bind_material>
 *     <technique_common>
 *       <instance_material symbol="wood" target="#wood-material"/>
 *     </technique_common>
 *   </bind_material>
 * </instance_geometry>
 * <instance_light url="#lamp01-light"/>}
 */
public abstract class Instance {
	
	/**
	 * URL of the referenced element, as in the url attribute of the example, e.g.
	 * "#cubeMesh-mesh".
	 */
	public String reference_url;
}
