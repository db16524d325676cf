/*
 * Reads an .mtl stream line by line into a map of materials keyed by name. Each line is split on
 * spaces, and a keyword token sets a flag so the tokens after it are read as a new material's
 * name, colour components or a texture file name. The material being built is kept in a field and
 * stored in the map when the next newmtl starts and once more after the last line. loadFromMTL
 * resets this state first, but it reuses the same map object, so a map returned earlier is cleared
 * by the next load.
 */
package com.obtania.obtania.framework3D.loaders.wavefront;

import android.util.Log;

import com.obtania.obtania.framework3D.Color;
import com.obtania.obtania.framework3D.Material;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Loads material definitions from Wavefront *.mtl files.
 * 
 * Materials definitions for several different .obj files can all be written
 * into a single "library" .mtl file.
 *
 */
public class MaterialWavefrontLoader{

	private HashMap<String, Material> materialsMap;
	private Material materialCurrent;
	private ArrayList<Float> colors;

	/**
	 * Flags and colors are rebuilt for every line, so a keyword only affects the tokens that
	 * follow it on the same line; for "Kd 0.8 0.6 0.4", "Kd" sets the diffuse flag and the next
	 * three tokens fill colors.
	 */
	private void processLine(String line) {
		StringTokenizer tokenizer = new StringTokenizer(line, " ");
		colors = new ArrayList<>(3);
		boolean isMaterialNewFlag = false;
		boolean isAmbientFlag = false;
		boolean isSpecularFlag = false;
		boolean isDiffuseFlag = false;
		boolean isDiffuseTextureFlag = false;
		boolean isSpecularTextureFlag = false;

		while (tokenizer.hasMoreElements()) {
			//Read in the data on the line
			String strCurrent = (String) tokenizer.nextElement();
			//MaterialData
			try {
				if (isMaterialNewFlag) {
					if (materialCurrent != null) {					
						// The previous material is stored before it is replaced; a later material
						// with the same name overwrites an earlier one in the map.
						materialsMap.put(materialCurrent.nameID, materialCurrent);
						
					}
					materialCurrent = new Material(strCurrent);
				} else if (isAmbientFlag || isDiffuseFlag || isSpecularFlag) {
					// A non-numeric colour token throws NumberFormatException, which is rethrown
					// below and leaves loadFromMTL without being wrapped.
					colors.add(Float.valueOf(strCurrent));
				}else if(isDiffuseTextureFlag){
						// A texture line needs an earlier newmtl so that materialCurrent is set.
						materialCurrent.diffuseTextureFileName = strCurrent;
						Log.i("MatMeshWaveLdr", line);
				} else if(isSpecularTextureFlag){
					materialCurrent.specularTextureFileName = strCurrent;
					Log.i("MatMeshWaveLdr", line);
				}
			} catch (NumberFormatException e) {
				throw e;
			}
			// The colour is built once three components have arrived, with alpha fixed at 1; for
			// example, "Ka 0.2 0.3 0.4" gives an ambient colour of (0.2, 0.3, 0.4, 1).
			if (colors.size()>=3){
				if (isAmbientFlag) {
					materialCurrent.ambientColor = new Color(colors.get(0),
							colors.get(1), colors.get(2), 1.0f);
					
				} else if (isDiffuseFlag) {
					materialCurrent.diffuseColor = new Color(colors.get(0),
							colors.get(1), colors.get(2), 1.0f);
					
				} else if (isSpecularFlag) {
					materialCurrent.specularColor = new Color(colors.get(0),
							colors.get(1), colors.get(2), 1.0f);
				}
			}
			
			// Keywords are checked after the value handling, so a keyword token is never taken as
			// a value itself.
			if ("Ka".equals(strCurrent)) {	
				isAmbientFlag = true;
				continue;
			}
			 
			if ("Ks".equals(strCurrent)) {
				isSpecularFlag = true;
				continue;
			}
			if ("Kd".equals(strCurrent)) {
				isDiffuseFlag = true;
				continue;
			}
			if ("newmtl".equals(strCurrent)) {
				isMaterialNewFlag = true;
				continue;
			}
			if ("map_Kd".equals(strCurrent)) {	
				isDiffuseTextureFlag = true;
				continue;
			}
			if ("map_Ks".equals(strCurrent)) {	
				isSpecularTextureFlag = true;
				continue;
			}
		}
		
	}

	/**
	 * Clears the state left by a previous load while keeping the same map instance.
	 */
	private void resetAttributes() {
		materialCurrent = null;
		if (materialsMap == null)
			materialsMap = new HashMap<String, Material>(1);
		else
			materialsMap.clear();
		if(colors!=null)
			colors.clear();
	}
	
	public HashMap<String,Material> loadFromMTL(InputStream is) throws MeshLoaderException{
		Log.d("MatMeshWaveLdr", "LoadFromMtTL");
		resetAttributes();

		// try-with-resources closes the reader, and with it the given stream, both on success and
		// on failure.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
			String line;
			while ((line = reader.readLine()) != null) {
				processLine(line);
			}

			// The last material has no later newmtl to trigger storing it, so it is added here.
			if (materialCurrent != null)
				materialsMap.put(materialCurrent.nameID, materialCurrent);

		}catch (IOException e){
			e.printStackTrace();
			// Read failures reach the caller as MeshLoaderException, with the IOException as the
			// cause.
			throw new MeshLoaderException(e);
		}
		return materialsMap;
	}

}
