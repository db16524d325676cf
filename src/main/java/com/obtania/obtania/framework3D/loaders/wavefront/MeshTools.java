package com.obtania.obtania.framework3D.loaders.wavefront;

import com.obtania.obtania.framework3D.Vertex2D;
import com.obtania.obtania.framework3D.Vertex3D;
import com.obtania.obtania.framework3D.animation.datas.SkeletonData;
import com.obtania.obtania.framework3D.animation.datas.Vertex;
import com.obtania.obtania.framework3D.animation.datas.VertexSkinData;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple class that expands indexed vertex data into
 * lists of {@link Vertex3D} or {@link Vertex2D}.
 *
 */
public class MeshTools {
	/**
	 * Builds a Vertex2D list by picking vertices by index.
	 * Indices past the end use the last vertex.
	 * 
	 * @param vertexIn
	 * @param indices
	 * @return
	 */
	public static ArrayList<Vertex2D> processIndices2D (ArrayList<Vertex2D>  vertexIn, ArrayList<Integer> indices) {
		// Null or empty input gives null, not an empty list.
		if (vertexIn == null || vertexIn.size() <= 0 || indices == null
				|| indices.size() <= 0) {
			return null;
		}
		int  vertexNum = vertexIn.size();
		ArrayList<Vertex2D> vertexVector  = new ArrayList<Vertex2D>();
		for (Integer indice : indices) {
			// Indices at or past the end are clamped to the last vertex; negative indices still
			// throw.
			if (indice>=vertexNum){
				vertexVector.add(vertexIn.get(vertexNum-1));
			}else{
				vertexVector.add(vertexIn.get(indice));
			}

		}
		return vertexVector;
	}
	/**
	 * Builds a Vertex3D list by picking vertices by index.
	 * 
	 * @param vertexIn
	 * @param indices
	 * @return
	 */
	public static ArrayList<Vertex3D> processIndices3D (ArrayList<Vertex3D>  vertexIn, ArrayList<Integer> indices) {
		if (vertexIn == null || vertexIn.size() <= 0 || indices == null
				|| indices.size() <= 0) {
			return null;
		}
		ArrayList<Vertex3D> vertexVector  = new ArrayList<Vertex3D>();
		for (Integer indice : indices) {
			// Unlike the 2D version, out-of-range indices throw IndexOutOfBoundsException.
			vertexVector.add(vertexIn.get(indice));

		}
		return vertexVector;
	}
	
	
	/**
	 * Builds a Vertex3D list from flat position data by index and
	 * adds a matching {@link Vertex} with its skinning data to vertices.
	 * 
	 * @param verticesArray
	 * @param verticesIndex
	 * @param vertices 
	 * @param skinningData
	 * @param rootBone
	 * @return
	 */
	public static ArrayList<Vertex3D> processIndices3D (Float[]  verticesArray, int[] verticesIndex, ArrayList<Vertex> vertices, List<VertexSkinData> skinningData, SkeletonData rootBone) {
		// The vertices list must be non-null; the method appends to it and keeps one entry per
		// index, in order.
		if (verticesArray == null || verticesArray.length <= 0 || verticesIndex == null
				|| verticesIndex.length <= 0) {
			return null;
		}
		int positionIndex;
		int stride = 3;
		
		float valX;
		float valY;
		float valZ;
		
		ArrayList<Vertex3D> vertexVector  = new ArrayList<Vertex3D>();
		Vertex3D vertex;
		for (int i = 0; i < verticesIndex.length ; i++) {
			// Positions are packed as x,y,z, so index 4 reads elements 12, 13 and 14.
			positionIndex = verticesIndex[i]*stride;
			
			valX = verticesArray[positionIndex];
			valY = verticesArray[positionIndex + 1];
			valZ = verticesArray[positionIndex + 2];
			 
			vertex = new Vertex3D (valX, valY, valZ); 
			vertexVector.add(vertex);
			
			
			
			// Indices with no skinning entry get a Vertex with null skin data instead of failing.
			if (skinningData!=null && verticesIndex[i]<skinningData.size()){
				VertexSkinData vertexSkinData = skinningData.get(verticesIndex[i]);
				vertices.add(new Vertex(verticesIndex[i], vertex, vertexSkinData));
			}else{
				vertices.add(new Vertex(verticesIndex[i], vertex, null));
			}

		}
		
		return vertexVector;
	}
	
	public static ArrayList<Vertex2D> processIndices2D (Float[]  verticesArray, int[] textCordsIndex) {
		if (verticesArray == null || verticesArray.length <= 0 || textCordsIndex == null
				|| textCordsIndex.length <= 0) {
			return null;
		}
		int positionIndex;
		int stride = 2;
		
		float valX;
		float valY;
		
		ArrayList<Vertex2D> vertexVector  = new ArrayList<Vertex2D>();
		for (int i = 0; i < textCordsIndex.length ; i++) {
			// Texture coordinates are packed as u,v, so index 3 reads elements 6 and 7.
			positionIndex = textCordsIndex[i]*stride;
			
			valX = verticesArray[positionIndex];
			valY = verticesArray[positionIndex + 1];
			 
			vertexVector.add(new Vertex2D(Float.valueOf(valX), Float.valueOf(valY)));

		}
		return vertexVector;
	}
	
	/**
	 * Plain position expansion, with no skinning and no clamping of indices.
	 */
	public static ArrayList<Vertex3D> processIndices3D (Float[]  verticesArray, int[] verticesIndex) {
		if (verticesArray == null || verticesArray.length <= 0 || verticesIndex == null
				|| verticesIndex.length <= 0) {
			return null;
		}
		int positionIndex;
		int stride = 3;
		
		float valX;
		float valY;
		float valZ;
		
		ArrayList<Vertex3D> vertexVector  = new ArrayList<Vertex3D>();
		for (int i = 0; i < verticesIndex.length ; i++) {
			positionIndex = verticesIndex[i]*stride;
			
			valX = verticesArray[positionIndex];
			valY = verticesArray[positionIndex + 1];
			valZ = verticesArray[positionIndex + 2];
			 
			vertexVector.add(new Vertex3D(Float.valueOf(valX), Float.valueOf(valY), Float.valueOf(valZ)));

		}
		return vertexVector;
	}
}
