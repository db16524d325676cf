/*
 * Reads an OBJ text stream line by line into shared position, normal and uv lists, then turns each
 * face line into flat per-corner entries of MeshData's vertex, normal, uv and material lists, so
 * every three consecutive entries form one triangle. The material chosen by the last usemtl
 * applies to every face after it. After parsing, the material list is emptied or filled in, and
 * when a material map was given its texture bitmaps are resolved and written into those Material
 * objects.
 */
package com.obtania.obtania.framework3D.loaders.wavefront;

import android.graphics.Bitmap;

import com.obtania.obtania.framework3D.Material;
import com.obtania.obtania.framework3D.Vertex2D;
import com.obtania.obtania.framework3D.Vertex3D;
import com.obtania.obtania.framework3D.loaders.MaterialTexturesListHelper;
import com.obtania.obtania.framework3D.loaders.MeshData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads Wavefront *.obj models into MeshData. Faces are split into triangles (fan from the first
 * corner) and every corner becomes its own vertex, with its normal (the face normal when the file
 * gives none), its uv and its material. Materials come from a .mtl file read by
 * MaterialWavefrontLoader; their texture files are looked up by name in the bitmaps map.
 */
public class MeshWavefrontLoader {

    /**
     * These lists are reused by every call and cleared at its start, so one loader serves one load
     * at a time and keeps the last file's data afterwards.
     */
    private final ArrayList<Vertex3D> positions = new ArrayList<>();
    private final ArrayList<Vertex3D> normals = new ArrayList<>();
    private final ArrayList<Vertex2D> uvs = new ArrayList<>();

    /**
     * Loads a model without materials (e.g. the loading cube, whose texture is set afterwards).
     */
    public MeshData loadFromObj(InputStream inputStream) throws MeshLoaderException {
        return loadFromObj(inputStream, null, null);
    }

    public MeshData loadFromObj(InputStream inputStream, HashMap<String, Material> materials,
                                HashMap<String, Bitmap> bitmapTextures) throws MeshLoaderException {
        positions.clear();
        normals.clear();
        uvs.clear();
        MeshData meshData = new MeshData();
        Material currentMaterial = null;

        // Closing the reader also closes the given stream; the reader decodes with the platform
        // default charset.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // The line was trimmed and is not empty, so tokens[0] is always the keyword.
                String[] tokens = line.split("\\s+");
                switch (tokens[0]) {
                    case "v":
                        // parse fills missing coordinates with 0, so a line v 1 2 gives z = 0.
                        positions.add(new Vertex3D(parse(tokens, 1), parse(tokens, 2), parse(tokens, 3)));
                        break;
                    case "vn":
                        normals.add(new Vertex3D(parse(tokens, 1), parse(tokens, 2), parse(tokens, 3)));
                        break;
                    case "vt":
                        uvs.add(new Vertex2D(parse(tokens, 1), parse(tokens, 2)));
                        break;
                    case "usemtl":
                        // A name not in the map, or no map at all, makes the following faces use
                        // no material.
                        currentMaterial = (materials != null && tokens.length > 1) ? materials.get(tokens[1]) : null;
                        break;
                    case "f":
                        addFace(meshData, tokens, currentMaterial);
                        break;
                    default:
                        // o, g, s, mtllib and others do not change the geometry.
                        break;
                }
            }
        } catch (IOException | RuntimeException e) {
            // Bad numbers and face indices outside the lists read so far surface as runtime
            // exceptions and are wrapped here together with read errors.
            throw new MeshLoaderException(e);
        }
        // This is true also for an empty list. When no corner has a material the list is cleared,
        // so MeshData carries no materials at all; otherwise every null is replaced by one shared
        // Material instance.
        if (Collections.frequency(meshData.materials, null) == meshData.materials.size()) {
            meshData.materials.clear();
        } else {
            // Mesh reads a colour from every entry, so corners without a material get the
            // default one.
            Collections.replaceAll(meshData.materials, null, new Material(null));
        }

        if (materials != null) {
            // Covers every material in the map, including ones no face used.
            meshData.materialTexturesListHelper = loadTextures(materials, bitmapTextures);
        }
        return meshData;
    }

    private static float parse(String[] tokens, int index) {
        return index < tokens.length ? Float.parseFloat(tokens[index]) : 0f;
    }

    /**
     * Resolves an obj index: 1-based, or negative counting back from the last element read.
     */
    private static int resolve(String token, int count) {
        int index = Integer.parseInt(token);
        // With 10 elements read, 3 gives index 2 and -1 gives 9, the last one.
        return index < 0 ? count + index : index - 1;
    }

    private void addFace(MeshData meshData, String[] tokens, Material material) {
        // tokens[0] is f, so a quad line has 4 corners; fewer than 3 cannot form a triangle and
        // add nothing.
        int corners = tokens.length - 1;
        if (corners < 3) {
            return;
        }
        int[] positionIndex = new int[corners];
        int[] uvIndex = new int[corners];
        int[] normalIndex = new int[corners];
        for (int i = 0; i < corners; i++) {
            // v, v/vt, v//vn or v/vt/vn
            String[] parts = tokens[i + 1].split("/");
            // Relative indices resolve against the counts at this line, so -1 is the last element
            // read before this face.
            positionIndex[i] = resolve(parts[0], positions.size());
            // A missing or empty part is stored as -1, meaning the file gives no uv or normal for
            // that corner.
            uvIndex[i] = parts.length > 1 && !parts[1].isEmpty() ? resolve(parts[1], uvs.size()) : -1;
            normalIndex[i] = parts.length > 2 && !parts[2].isEmpty() ? resolve(parts[2], normals.size()) : -1;
        }
        // Fan triangulation: a quad gives (0,1,2) and (0,2,3), six vertices; an n-gon gives n - 2
        // triangles.
        for (int i = 1; i < corners - 1; i++) {
            int[] triangle = {0, i, i + 1};
            // Computed once per triangle and used only for corners without their own normal.
            Vertex3D faceNormal = faceNormal(positions.get(positionIndex[0]),
                    positions.get(positionIndex[i]), positions.get(positionIndex[i + 1]));
            for (int corner : triangle) {
                meshData.vertices3D.add(positions.get(positionIndex[corner]));
                meshData.normals3D.add(normalIndex[corner] >= 0 ? normals.get(normalIndex[corner]) : faceNormal);
                if (uvIndex[corner] >= 0) {
                    meshData.textures2D.add(uvs.get(uvIndex[corner]));
                } else if (!uvs.isEmpty()) {
                    meshData.textures2D.add(new Vertex2D(0f, 0f));
                }
                meshData.materials.add(material);
            }
        }
    }

    private static Vertex3D faceNormal(Vertex3D a, Vertex3D b, Vertex3D c) {
        // Cross product of (b - a) and (c - a), then normalised: for a = (0,0,0), b = (1,0,0), c =
        // (0,1,0) it gives (0,0,1).
        float ux = b.x - a.x, uy = b.y - a.y, uz = b.z - a.z;
        float vx = c.x - a.x, vy = c.y - a.y, vz = c.z - a.z;
        float nx = uy * vz - uz * vy;
        float ny = uz * vx - ux * vz;
        float nz = ux * vy - uy * vx;
        float length = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
        // Collinear or repeated corners give a zero cross product, so +z is returned instead of
        // dividing by zero.
        if (length == 0) {
            return new Vertex3D(0f, 0f, 1f);
        }
        return new Vertex3D(nx / length, ny / length, nz / length);
    }

    /**
     * Gives each material with a texture file the index of its bitmap in the helper's lists.
     * Materials sharing a texture file share its index.
     */
    private MaterialTexturesListHelper loadTextures(HashMap<String, Material> materials,
                                                   HashMap<String, Bitmap> bitmapTextures) {
        MaterialTexturesListHelper helper = new MaterialTexturesListHelper();
        helper.diffuseBitmaps = new ArrayList<>();
        helper.specularBitmaps = new ArrayList<>();
        // Keyed by file name, so materials naming the same diffuse file share one byte index and
        // one bitmap entry. HashMap order is not defined, so which file gets index 0 can vary
        // between runs.
        HashMap<String, Byte> diffuseIndices = new HashMap<>();
        for (Map.Entry<String, Material> entry : materials.entrySet()) {
            Material material = entry.getValue();
            Bitmap diffuse = findBitmap(bitmapTextures, material.diffuseTextureFileName);
            if (diffuse != null) {
                Byte index = diffuseIndices.get(material.diffuseTextureFileName);
                if (index == null) {
                    index = (byte) helper.diffuseBitmaps.size();
                    helper.diffuseBitmaps.add(diffuse);
                    diffuseIndices.put(material.diffuseTextureFileName, index);
                }
                // The Material objects in the caller's map are changed in place.
                material.textureIndex = index;
                material.diffuseBitmapTexture = diffuse;
                material.diffuseBitmapWidth = diffuse.getWidth();
                material.diffuseBitmapHeight = diffuse.getHeight();
            }
            Bitmap specular = findBitmap(bitmapTextures, material.specularTextureFileName);
            if (specular != null) {
                // Specular bitmaps are collected without duplicates, but materials get no index
                // into this list.
                if (!helper.specularBitmaps.contains(specular)) {
                    helper.specularBitmaps.add(specular);
                }
                material.specularBitmapTexture = specular;
                material.specularBitmapWidth = specular.getWidth();
                material.specularBitmapHeight = specular.getHeight();
            }
        }
        return helper;
    }

    /**
     * Looks the texture up by its file name as written in the .mtl, then by its last path part.
     */
    private static Bitmap findBitmap(HashMap<String, Bitmap> bitmapTextures, String fileName) {
        if (bitmapTextures == null || fileName == null) {
            return null;
        }
        Bitmap bitmap = bitmapTextures.get(fileName);
        if (bitmap == null) {
            // Uses whichever separator comes last, so both dir/a.png and dir\a.png fall back to
            // a.png.
            int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
            if (slash >= 0) {
                bitmap = bitmapTextures.get(fileName.substring(slash + 1));
            }
        }
        return bitmap;
    }
}
