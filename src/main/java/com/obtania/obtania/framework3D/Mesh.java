/*
 * Turns a MeshData's vertex lists into float buffers that OpenGL ES 2.0 can read: either one
 * interleaved record per vertex, or separate tightly packed arrays. The constructor stores
 * meshData and calls load in interleaved mode with GPU upload requested. load sets the presence
 * flags, calcOffset sizes each record, and loadOptimized fills one direct buffer that the vertex,
 * normal, texture, color and index fields all reference. The getStartBuffer methods give each
 * attribute's float offset inside that record. bindBuffer copies the record buffer into a GL array
 * buffer and drops the CPU copies, and releaseAllResources frees both.
 */
package com.obtania.obtania.framework3D;

import android.opengl.GLES20;
import android.util.Log;

import com.obtania.obtania.framework3D.animation.datas.Vertex;
import com.obtania.obtania.framework3D.animation.datas.VertexSkinData;
import com.obtania.obtania.framework3D.loaders.MaterialTexturesListHelper;
import com.obtania.obtania.framework3D.loaders.MeshData;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;

public class Mesh
{

    /**
     * True when meshData carries per-vertex animation data; it adds six floats (three joint ids,
     * three weights) to each interleaved record.
     */
    private   boolean  hasJoints;
    /**
     * Holds the number of vertices, not floats; set by loadOptimized or loadVertex.
     */
    protected int      vertexSize;
    public    boolean  usingOGLBuffer = false;
    /**
     * Holds one GL buffer name. It is created by bindBuffer and is null until then; once it is
     * set, bindBuffer returns early.
     */
    public    int[]    bufferOGL;
    /**
     * Bytes from one vertex record to the next: floats per record times 4 in interleaved mode, and
     * 0 for separate arrays, which GL reads as tightly packed.
     */
    public    int      stride;
    boolean           bufferOptimized = false;
    public    boolean hasBeenReleased   = false;
    private   boolean  useTexture       = true;
    private   MeshData meshData;
    private   boolean  hasTextures;
    public    boolean  hasMaterials;
    private   boolean  hasNormals;
    protected boolean  hasMultipleTextures;
    /**
     * Byte size of the interleaved buffer, the length bindBuffer passes to glBufferData.
     */
    private   int      allInOneBufferSize;

    public Mesh(MeshData meshData)
    {
        MaterialTexturesListHelper materialTexturesListHelper = meshData.materialTexturesListHelper;
        if (materialTexturesListHelper != null)
        {
            hasMultipleTextures = materialTexturesListHelper.specularBitmaps != null
                && materialTexturesListHelper.specularBitmaps.size() > 1;
            // The value that load sees is the one set here: true when there are at least two
            // diffuse bitmaps, which adds a texture-index float to each record.
            hasMultipleTextures = meshData.materialTexturesListHelper.diffuseBitmaps != null
                && meshData.materialTexturesListHelper.diffuseBitmaps.size() > 1;
        }
        else
        {
            hasMultipleTextures = false;
        }
        // meshData has to be stored before load runs, because load and loadOptimized read
        // meshData.vertexAnimationData for the joint flag and the per-vertex skin data.
        this.meshData = meshData;
        // No face indices are passed, and both interleaving and GPU upload are requested, so the
        // buffer is built here but is not sent to GL until bindBuffer is called.
        load(null, meshData.vertices3D, meshData.normals3D, meshData.textures2D, meshData.materials, true, true);
    }

    /**
     * Counts the floats in one interleaved vertex record. hasNormals is read from the field, not
     * from a parameter, so load sets it before calling. Example: normals, textures and materials
     * present, with no multiple textures and no joints, gives 3 + 3 + 2 + 3 = 11 floats.
     */
    private int calcOffset(boolean hasTextures, boolean hasMaterials, boolean hasMultipleTextures, boolean hasJoints)
    {
        int size = 3;

        if (hasNormals)
        {
            size += 3;
        }
        if (hasTextures)
        {
            size += 2;
        }
        if (hasMaterials)
        {
            size += 3;
        }
        if (hasMultipleTextures)
        {
            size += 1;
        }
        if (hasJoints)
        {
            size += 3;
            // used for joint IDs (3 float values)
            size += 3;
            // used for vertex weights (3 float values)
        }

        Log.i("ObtaniaMesh", "offset=" + size);
        return size;
    }

    /**
     * Direct, native-order buffer holding all interleaved records; after load, several buffer
     * fields share it.
     */
    private FloatBuffer allInOneBuffer;

    /**
     * Writes each vertex as position, then normal, texture coordinates, diffuse RGB plus an
     * optional texture index, then three joint ids and three weights, each only when its flag is
     * set. This order must match calcOffset and the getStartBuffer offsets.
     */
    private void loadOptimized(
        ArrayList<Vertex3D> vertices3D,
        ArrayList<Vertex3D> normals3D,
        ArrayList<Vertex2D> textures2D,
        ArrayList<Material> materials,
        int offset)
    {
        // Sized from the record length: for example, 100 vertices at 11 floats per record gives
        // 1100 floats.
        float[] allInOneArray = new float[vertices3D.size() * offset];
        int     currentPos    = 0;
        int     countOfTextureVertex;
        if (textures2D != null)
        {
            countOfTextureVertex = textures2D.size();
        }
        else
        {
            countOfTextureVertex = 0;
        }

        int       countOfVertices3D = vertices3D.size();
        Vertex2D  currentTextureVertex2f = null;
        Vertex3D  currentNormal;
        Vertex3D  currentVertex3d;
        Material  currentMaterial;
        Vertex    animationData;
        VertexSkinData weightsData;


        for (int v = 0; v < countOfVertices3D; v++)
        {
            currentVertex3d = vertices3D.get(v);
            // Normals are written only when hasNormals is set, and then normals3D must have at
            // least as many entries as vertices3D. Otherwise this throws.

            allInOneArray[currentPos++] = currentVertex3d.x;
            allInOneArray[currentPos++] = currentVertex3d.y;
            allInOneArray[currentPos++] = currentVertex3d.z;

            if (hasNormals)
            {
                currentNormal = normals3D.get(v);
                allInOneArray[currentPos++] = currentNormal.x;
                allInOneArray[currentPos++] = currentNormal.y;
                allInOneArray[currentPos++] = currentNormal.z;
            }

            if (hasTextures)
            {
                // Vertices past the end of textures2D repeat the last coordinate read. hasTextures
                // guarantees at least one entry, so vertex 0 sets currentTextureVertex2f before
                // any reuse.
                if (v >= countOfTextureVertex)
                {
                    allInOneArray[currentPos++] = currentTextureVertex2f.x;
                    allInOneArray[currentPos++] = currentTextureVertex2f.y;
                }
                else
                {
                    currentTextureVertex2f = textures2D.get(v);
                    allInOneArray[currentPos++] = currentTextureVertex2f.x;
                    allInOneArray[currentPos++] = currentTextureVertex2f.y;
                }
            }
            if (hasMaterials)
            {
                // Vertices past the end of the materials list reuse its last material.
                if (v >= materials.size())
                {
                    currentMaterial = materials.get(materials.size() - 1);
                }
                else
                {
                    currentMaterial = materials.get(v);
                }
                allInOneArray[currentPos++] = currentMaterial.diffuseColor.getRed();
                allInOneArray[currentPos++] = currentMaterial.diffuseColor.getGreen();
                allInOneArray[currentPos++] = currentMaterial.diffuseColor.getBlue();
                // The texture index is written only inside the material block, right after the
                // color.
                if (hasMultipleTextures)
                {
                    allInOneArray[currentPos++] = currentMaterial.textureIndex;
                }
            }

            if (hasJoints)
            {
                // vertexAnimationData is indexed by vertex, so it needs at least as many entries
                // as vertices3D.
                animationData = meshData.vertexAnimationData.get(v);
                weightsData = animationData.getWeightsData();
                if (weightsData != null)
                {
                    // Only the first three joint ids and weights of each vertex are kept.
                    allInOneArray[currentPos++] = weightsData.jointIds.get(0);
                    allInOneArray[currentPos++] = weightsData.jointIds.get(1);
                    allInOneArray[currentPos++] = weightsData.jointIds.get(2);
                    allInOneArray[currentPos++] = weightsData.weights.get(0);
                    allInOneArray[currentPos++] = weightsData.weights.get(1);
                    allInOneArray[currentPos++] = weightsData.weights.get(2);
                }
                else
                {
                    // A vertex without skin data gets -1 in all six joint and weight slots, which
                    // keeps the record length fixed.
                    allInOneArray[currentPos++] = -1;
                    allInOneArray[currentPos++] = -1;
                    allInOneArray[currentPos++] = -1;
                    allInOneArray[currentPos++] = -1;
                    allInOneArray[currentPos++] = -1;
                    allInOneArray[currentPos++] = -1;
                }
            }
        }
        vertexSize = vertices3D.size() ;

        final int bytesPerFloat = 4;
        // GLES20 calls read vertex data from a direct buffer in native byte order, which is why
        // this one is not heap-backed.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(allInOneArray.length * bytesPerFloat);
        byteBuffer.order(ByteOrder.nativeOrder());
        allInOneBuffer = byteBuffer.asFloatBuffer();
        allInOneBuffer.put(allInOneArray);
        // Rewinds the buffer so readers start at the first vertex.
        allInOneBuffer.position(0);

        // In bytes: 1100 floats times 4 is 4400.
        allInOneBufferSize = allInOneArray.length * bytesPerFloat;
        Log.i("ObtaniaMesh", "allInOneBufferSize=" + allInOneBufferSize);
    }

    /**
     * Sets each buffer's limit to 0 before dropping the reference, so code still holding the same
     * FloatBuffer finds nothing left to read. In interleaved mode several fields share
     * allInOneBuffer: the first limit(0) empties it for all of them, and the rest only repeat it.
     */
    private void releaseBuffers()
    {
        if (vertexBuffer !=null)
        {
            vertexBuffer.limit(0);
            vertexBuffer = null;
        }
        if (normalBuffer !=null)
        {
            normalBuffer.limit(0);
            normalBuffer = null;
        }
        if (textureBuffer !=null)
        {
            textureBuffer.limit(0);
            textureBuffer = null;
        }
        if (colorsBuffer !=null)
        {
            colorsBuffer.limit(0);
            colorsBuffer = null;
        }
        if (colorDiffuseBuffer !=null)
        {
            colorDiffuseBuffer.limit(0);
            colorDiffuseBuffer = null;
        }
        if (textureIndicesBuffer !=null)
        {
            textureIndicesBuffer.limit(0);
            textureIndicesBuffer = null;
        }
        if (jointIndicesBuffer !=null)
        {
            jointIndicesBuffer.limit(0);
            jointIndicesBuffer = null;
        }
        if (vertexWeightsBuffer !=null)
        {
            vertexWeightsBuffer.limit(0);
            vertexWeightsBuffer = null;
        }
        if (allInOneBuffer !=null)
        {
            allInOneBuffer.limit(0);
            allInOneBuffer = null;
        }
    }

    /**
     * Uploads at most once. It does nothing unless GPU upload was requested, and nothing if a GL
     * buffer already exists. The data is getVertexBuffer(), which in interleaved mode is
     * allInOneBuffer, with the byte size from loadOptimized. The binding is reset to 0 and the CPU
     * buffers are released, so later drawing must read from bufferOGL using stride and the start
     * offsets. It must run on a thread with a current GL context.
     */
    protected void bindBuffer()
    {
        if (!usingOGLBuffer)
        {
            return;
        }
        if (bufferOGL != null)
        {
            return;
        }
        bufferOGL = new int[1];
        GLES20.glGenBuffers(1, bufferOGL, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferOGL[0]);

        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, getAllInOneBufferSize(), getVertexBuffer(),
            GLES20.GL_DYNAMIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        releaseBuffers();
    }

    public int getAllInOneBufferSize()
    {

        return allInOneBufferSize;
    }

    /**
     * Start offsets are in floats within one record; multiply by 4 for a byte offset into the GL
     * buffer. Colors come after 3 position floats, plus 3 for normals and 2 for textures, so 8
     * when both are present. Returns 0 when there are no interleaved colors.
     */
    public int getStartBufferDiffuseColors()
    {
        if (!hasMaterials)
        {
            return 0;
        }
        int size = 3;
        if (hasNormals)
        {
            size += 3;
        }
        if (hasTextures)
        {
            size += 2;
        }
        return size;
    }

    /**
     * Joint ids follow the colors and the texture index: with normals, textures and materials and
     * no multiple textures, this is 3 + 3 + 2 + 3 = 11.
     */
    public int getStartBufferJoints()
    {
        if (!hasJoints)
        {
            return 0;
        }
        int size = 3;
        if (hasNormals)
        {
            size += 3;
        }
        if (hasTextures)
        {
            size += 2;
        }
        if (hasMaterials)
        {
            size += 3;
        }
        if (hasMultipleTextures)
        {
            size += 1;
        }
        return size;
    }

    /**
     * Normals sit right after the three position floats in an interleaved record; a separate
     * normal array starts at 0.
     */
    public int getStartBufferNormals()
    {
        if (bufferOptimized)
        {
            return 3;
        }
        return 0;
    }

    /**
     * These are fixed values, not a sum of the flags. 11 equals 3 position + 3 normal + 2 texture
     * + 3 color floats, which is the slot loadOptimized fills when normals and materials are also
     * present.
     */
    public int getStartBufferTextureIndices()
    {
        if (bufferOptimized)
        {
            int size = 6;

            if (hasTextures && hasMultipleTextures)
            {
                size += 5;
            }
            return size;
        }

        return 0;
    }

    /**
     * Texture coordinates follow the position and, if present, the normals: offset 3 or 6.
     */
    public int getStartBufferTextures()
    {
        if (!hasTextures)
        {
            return 0;
        }
        int size = 3;
        if (hasNormals)
        {
            size += 3;
        }
        return size;
    }

    /**
     * Weights come three floats after the joint ids, for example 11 + 3 = 14 in the joint example.
     */
    public int getStartBufferWeights()
    {
        if (!hasJoints)
        {
            return 0;
        }
        int size = 3;
        if (hasNormals)
        {
            size += 3;
        }
        if (hasTextures)
        {
            size += 2;
        }
        if (hasMaterials)
        {
            size += 3;
        }
        if (hasMultipleTextures)
        {
            size += 1;
        }
        if (hasJoints)
        {
            size += 3;
        }
        return size;
    }

    public FloatBuffer getTextureBuffer()
    {
        return textureBuffer;
    }

    /**
     * Returns null after bindBuffer or releaseAllResources.
     */
    public Buffer getVertexBuffer() {
        return vertexBuffer;
    }

    public int getVertexSize()
    {
        return vertexSize;
    }

    /**
     * Chooses the layout. In interleaved mode the flags come from whether each list is empty
     * (hasMultipleTextures comes from the constructor), and every field with a matching slot
     * points at allInOneBuffer, which callers read by position and stride. Otherwise each
     * attribute gets its own tightly packed buffer and stride is 0. faces is only logged.
     */
    protected void load(
        ArrayList<Integer> faces,
        ArrayList<Vertex3D> vertices3D,
        ArrayList<Vertex3D> normals3D,
        ArrayList<Vertex2D> textures2D,
        ArrayList<Material> materials,
        boolean bufferOptimized,
        boolean usingOGLBuffer)
    {
        this.bufferOptimized = bufferOptimized;
        this.usingOGLBuffer = usingOGLBuffer;
        if (bufferOptimized)
        {
            hasTextures = textures2D != null && textures2D.size() > 0;
            hasNormals = normals3D != null && normals3D.size() > 0;
            hasMaterials = materials != null && materials.size() > 0;
            // Reads meshData rather than a parameter, so meshData must already be set.
            hasJoints = meshData.vertexAnimationData != null && meshData.vertexAnimationData.size() > 0;

            int offset =
                calcOffset(hasTextures, hasMaterials, hasMultipleTextures, hasJoints);
            // Float.BYTES is 4, so 11 floats per record gives a 44-byte stride.
            stride = offset * Float.BYTES;

            Log.i("ObtaniaMesh", "Mesh offset=" + offset + " hasTextures=" + hasTextures + " hasMultipleTextures="
                + hasMultipleTextures);
            Log.i("ObtaniaMesh", "     hasJoints=" + hasJoints + " hasMaterials=" + hasMaterials + " hasNormals=" + hasNormals);
            Log.i("ObtaniaMesh", "SIZES vertexIndices=" + (faces != null ? faces.size() : "") +
                " vertex=" + vertices3D.size());
            Log.i("ObtaniaMesh", "     vertex=" + vertices3D.size() +
                " normals=" + (hasNormals ? normals3D.size() : "0") +
                " textures=" + (hasTextures ? textures2D.size() : "0"));

            if(!hasNormals){
                Log.e("ObtaniaMesh", "ERROR FOUND! Normal data EMPTY!");
            }

            loadOptimized(vertices3D, normals3D, textures2D, materials, offset);
            // Vertex and normal both point at the interleaved buffer even without normals; only
            // their start offsets differ.
            vertexBuffer = allInOneBuffer;
            normalBuffer = allInOneBuffer;
            if (hasTextures)
            {
                textureBuffer = allInOneBuffer;
            }
            if (hasMaterials)
            {
                colorDiffuseBuffer = allInOneBuffer;
            }
            else
            {
                // This branch runs only when materials is null or empty, so the guard in
                // loadMaterialColors leaves colorDiffuseBuffer unset.
                loadMaterialColors(materials);
            }
            if (hasMultipleTextures)
            {
                textureIndicesBuffer = allInOneBuffer;
            }
            else
            {
                // Without multiple textures the index is not interleaved, so a separate buffer
                // with one float per material is built if any materials exist.
                loadTextureIndices(materials);
            }
        }
        else
        {
            // A zero stride tells GL that the separate arrays are tightly packed.
            stride = 0;
            loadVertex(vertices3D);
            loadNormals(normals3D);
            loadTexture(textures2D);

            loadMaterialColors(materials);
            loadTextureIndices(materials);
            loadJointIndicesBuffer(meshData.vertexAnimationData);
        }
    }

    /**
     * Packs three joint ids per entry. Unlike loadOptimized there is no -1 fallback, so every
     * entry needs non-null weights data. Null or empty input leaves jointIndicesBuffer as it was.
     */
    public void loadJointIndicesBuffer(ArrayList<Vertex> vaos)
    {
        if (vaos != null && vaos.size() > 0)
        {
            float[] jointIndicesArray = new float[vaos.size() * 3];
            int     currentPos = 0;
            for (Vertex vao : vaos)
            {
                jointIndicesArray[currentPos++] = vao.getWeightsData().jointIds.get(0);
                jointIndicesArray[currentPos++] = vao.getWeightsData().jointIds.get(1);
                jointIndicesArray[currentPos++] = vao.getWeightsData().jointIds.get(2);
            }
            final int bytesPerFloat = 4;
            ByteBuffer byteBuffer1 = ByteBuffer.allocateDirect(jointIndicesArray.length * bytesPerFloat);
            byteBuffer1.order(ByteOrder.nativeOrder());
            jointIndicesBuffer = byteBuffer1.asFloatBuffer();
            jointIndicesBuffer.put(jointIndicesArray);
            jointIndicesBuffer.position(0);
        }
    }

    /**
     * Builds one RGB triple per material, in list order rather than per vertex; null or empty
     * input leaves colorDiffuseBuffer as it was.
     */
    public void loadMaterialColors(ArrayList<Material> materials)
    {
        if (materials != null && materials.size() > 0)
        {
            float[] colorsArray = new float[materials.size() * 3];
            int     currentPos  = 0;

            for (Material material : materials)
            {
                colorsArray[currentPos++] = material.diffuseColor.getRed();
                colorsArray[currentPos++] = material.diffuseColor.getGreen();
                colorsArray[currentPos++] = material.diffuseColor.getBlue();
            }
            final int bytesPerFloat = 4;
            ByteBuffer byteBuffer2 = ByteBuffer.allocateDirect(colorsArray.length * bytesPerFloat);
            byteBuffer2.order(ByteOrder.nativeOrder());
            colorDiffuseBuffer = byteBuffer2.asFloatBuffer();
            colorDiffuseBuffer.put(colorsArray);
            colorDiffuseBuffer.position(0);
        }
    }

    /**
     * Writes three floats per normal into a separate direct buffer; null or empty input does
     * nothing.
     */
    public void loadNormals(ArrayList<Vertex3D> normals3D)
    {
        if (normals3D != null && normals3D.size() > 0)
        {
            int    currentPos   = 0;
            float[] normalsArray = new float[normals3D.size() * 3];
            for (Vertex3D vertex : normals3D)
            {
                normalsArray[currentPos++] = vertex.x;
                normalsArray[currentPos++] = vertex.y;
                normalsArray[currentPos++] = vertex.z;

            }

            final int bytesPerFloat = 4;
            ByteBuffer byteBuffer1 = ByteBuffer.allocateDirect(normalsArray.length * bytesPerFloat);
            byteBuffer1.order(ByteOrder.nativeOrder());
            normalBuffer = byteBuffer1.asFloatBuffer();
            normalBuffer.put(normalsArray);
            normalBuffer.position(0);
        }
    }

    /**
     * Writes two floats per texture coordinate; null or empty input leaves textureBuffer as it
     * was.
     */
    public void loadTexture(ArrayList<Vertex2D> textures2D)
    {
        if (textures2D != null && textures2D.size() > 0)
        {
            int    currentPos     = 0;
            float[] textureArray = new float[textures2D.size() * 2];
            for (Vertex2D vertex : textures2D)
            {
                textureArray[currentPos++] = vertex.getX();
                textureArray[currentPos++] = vertex.getY();
            }

            final int bytesPerFloat = 4;
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(textureArray.length * bytesPerFloat);
            byteBuffer.order(ByteOrder.nativeOrder());
            textureBuffer = byteBuffer.asFloatBuffer();
            textureBuffer.put(textureArray);
            textureBuffer.position(0);
        }
    }

    /**
     * Writes one float per material, holding its texture index.
     */
    public void loadTextureIndices(ArrayList<Material> materials)
    {
        if (materials != null && materials.size() > 0)
        {
            int currentPos = 0;
            float[] bumpArray = new float[materials.size() * 1];
            for (Material material : materials)
            {
                bumpArray[currentPos++] = material.textureIndex;
            }
            final int bytesPerFloat = 4;
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(bumpArray.length * bytesPerFloat);
            byteBuffer.order(ByteOrder.nativeOrder());
            textureIndicesBuffer = byteBuffer.asFloatBuffer();
            textureIndicesBuffer.put(bumpArray);
            textureIndicesBuffer.position(0);
        }
    }

    /**
     * Writes three floats per position and also sets vertexSize; with null or empty input both
     * stay as they were.
     */
    public void loadVertex(ArrayList<Vertex3D> vertices3D)
    {
        if (vertices3D != null && vertices3D.size() > 0)
        {
            float[] tempVerticesArray = new float[vertices3D.size() * 3];

            int                 arrayPos = 0;
            for (Vertex3D vertex : vertices3D)
            {
                tempVerticesArray[arrayPos++] = vertex.x;
                tempVerticesArray[arrayPos++] = vertex.y;
                tempVerticesArray[arrayPos++] = vertex.z;

            }

            vertexSize = vertices3D.size();
            final int bytesPerFloat = 4;
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(tempVerticesArray.length * bytesPerFloat);
            byteBuffer.order(ByteOrder.nativeOrder());
            vertexBuffer = byteBuffer.asFloatBuffer();
            vertexBuffer.put(tempVerticesArray);
            vertexBuffer.position(0);
        }
    }

    /**
     * Marks the mesh released, drops the CPU buffers, unbinds GL_ARRAY_BUFFER and deletes the GL
     * buffer if one was made. bufferOGL keeps its old name afterwards, so a later bindBuffer
     * returns early instead of making a new buffer.
     */
    public void releaseAllResources()
    {
        hasBeenReleased = true;
        releaseBuffers();
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        if (bufferOGL != null)
        {
            int[] buffers = new int[1];
            buffers[0] = bufferOGL[0];
            GLES20.glDeleteBuffers(1, buffers, 0);
            GlUtils.INSTANCE.checkError("delete mesh", Arrays.toString(buffers));
        }
    }

    /**
     * In interleaved mode normalBuffer is the same object as vertexBuffer, so this moves the
     * shared position to float 3. An attribute pointer taken from it must be set before another
     * reset moves that position again. Throws if normalBuffer has been released.
     */
    public void resetNormalBufferPosition()
    {
        int startBufferNormals = getStartBufferNormals();
        normalBuffer.position(startBufferNormals);
    }

    public void resetTextureBufferPosition()
    {
        if (textureBuffer != null)
        {
            int startBufferTexture = getStartBufferTextures();
            textureBuffer.position(startBufferTexture);
        }
    }

    /**
     * Also rewinds the shared interleaved buffer. Throws once the buffers are released.
     */
    public void resetVertexBufferPosition()
    {
        vertexBuffer.position(0);
    }

    @Override
    public String toString()
    {
        return " " + meshData;
    }

    /**
     * These public buffers may point at allInOneBuffer in interleaved mode, so changing the
     * position of one changes the others.
     */
    public FloatBuffer colorDiffuseBuffer;
    public FloatBuffer textureIndicesBuffer;
    public FloatBuffer jointIndicesBuffer;


    public FloatBuffer normalBuffer;
    public FloatBuffer vertexWeightsBuffer;

    private  FloatBuffer colorsBuffer;
    private  FloatBuffer textureBuffer;
    private FloatBuffer vertexBuffer;
}
