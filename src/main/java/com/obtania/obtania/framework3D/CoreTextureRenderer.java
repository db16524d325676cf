package com.obtania.obtania.framework3D;

import android.content.Context;
import android.opengl.GLES20;

import com.archelo.framework3d.R;
import com.obtania.obtania.core.log.ObtaniaLog;

import java.nio.IntBuffer;
import java.util.ArrayList;

/**
 * Draws a mesh with up to 11 diffuse and 5 specular textures. Whether the shader applies textures
 * depends on diffuseTextures being non-null.
 */
public class CoreTextureRenderer extends CoreGLRenderer {

    protected int aTextureCoordinate;
    protected int aTextureIndex;

    protected int uApplyTextures;

    protected Camera camera;
    public ArrayList<Texture> diffuseTextures;
    public ArrayList<Texture> specularTextures;

    /**
     * When false, no texture is bound here, but texture coordinates and indices are still fed to
     * the shader.
     */
    public boolean bindTexture = true;

    protected int[] uniformDiffuseTexturesHandle;
    protected int[] uniformSpecularTexturesHandle;
    protected boolean applyTextures;

    public CoreTextureRenderer(Context context) throws CoreShaderCompileException {

        this(null, null, context);
    }

    public CoreTextureRenderer(Mesh mesh, Camera applyCamera, Context context) throws CoreShaderCompileException {
        this(mesh, applyCamera, true, context);
    }

    public CoreTextureRenderer(Mesh mesh, Camera applyCamera, boolean applyTexture, final Context context) throws CoreShaderCompileException {
        super(mesh, context);

        camera = applyCamera;
        applyTextures = applyTexture;

        // Queried only for the log line below.
        IntBuffer maxTexUnits = IntBuffer.allocate(1);
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, maxTexUnits);

        ObtaniaLog.log("CoreTextureRenderer", "MAX Texture Units: " + maxTexUnits.get());

        // Private, so a subclass method named setup() does not replace it; both run in turn.
        setup();
    }

    private void setup(){

        aTextureCoordinate = GLES20.glGetAttribLocation(getShaderProgram(), "a_TexCoordinate");
        aTextureIndex = GLES20.glGetAttribLocation(getShaderProgram(), "a_textureIndex");

        uApplyTextures = GLES20.glGetUniformLocation(getShaderProgram(), "u_ApplyTextures");
        // Handle i serves diffuseTextures.get(i): entry 0 goes to "u_DiffuseTexture" and entry 3
        // to "u_DiffuseTexture2".
        uniformDiffuseTexturesHandle = new int[11];
        uniformDiffuseTexturesHandle[0] = GLES20.glGetUniformLocation(getShaderProgram(), "u_DiffuseTexture");
        uniformDiffuseTexturesHandle[1] = GLES20.glGetUniformLocation(getShaderProgram(), "u_DiffuseTexture0");
        uniformDiffuseTexturesHandle[2] = GLES20.glGetUniformLocation(getShaderProgram(), "u_DiffuseTexture1");
        uniformDiffuseTexturesHandle[3] = GLES20.glGetUniformLocation(getShaderProgram(), "u_DiffuseTexture2");
        uniformDiffuseTexturesHandle[4] = GLES20.glGetUniformLocation(getShaderProgram(), "u_DiffuseTexture3");
        uniformDiffuseTexturesHandle[5] = GLES20.glGetUniformLocation(getShaderProgram(), "u_DiffuseTexture4");
        uniformDiffuseTexturesHandle[6] = GLES20.glGetUniformLocation(getShaderProgram(), "u_DiffuseTexture5");
        uniformDiffuseTexturesHandle[7] = GLES20.glGetUniformLocation(getShaderProgram(), "u_DiffuseTexture6");
        uniformDiffuseTexturesHandle[8] = GLES20.glGetUniformLocation(getShaderProgram(), "u_DiffuseTexture7");
        uniformDiffuseTexturesHandle[9] = GLES20.glGetUniformLocation(getShaderProgram(), "u_DiffuseTexture8");
        uniformDiffuseTexturesHandle[10] = GLES20.glGetUniformLocation(getShaderProgram(), "u_DiffuseTexture9");

        uniformSpecularTexturesHandle = new int[5];
        uniformSpecularTexturesHandle[0] = GLES20.glGetUniformLocation(getShaderProgram(), "u_SpecularTexture0");
        uniformSpecularTexturesHandle[1] = GLES20.glGetUniformLocation(getShaderProgram(), "u_SpecularTexture1");
        uniformSpecularTexturesHandle[2] = GLES20.glGetUniformLocation(getShaderProgram(), "u_SpecularTexture2");
        uniformSpecularTexturesHandle[3] = GLES20.glGetUniformLocation(getShaderProgram(), "u_SpecularTexture3");
        uniformSpecularTexturesHandle[4] = GLES20.glGetUniformLocation(getShaderProgram(), "u_SpecularTexture4");
    }

    @Override
    protected void draw(float[] matrixModelView) {

        super.draw(matrixModelView);
    }

    @Override
    public void releaseAfterDraw() {

        super.releaseAfterDraw();
    }

    @Override
    public void setupBeforeDraw() {

        //
        // Apply / DO NOT use textures?
        //
        float applyTexture = 0f;
        // This is 1 whenever the diffuse list exists, even when empty; specular textures alone
        // leave it at 0.
        if(diffuseTextures!=null){

            applyTexture = 1f;
        }

        GLES20.glUniform1f(uApplyTextures, applyTexture);

        //
        // Bind diffuse and specular textures, as many as there are uniform handles for
        //
        if(diffuseTextures != null || specularTextures != null){

            if(bindTexture) {

                // The index passed to bind starts at 1 and keeps counting from the diffuse list
                // into the specular list. Example: 3 diffuse and 2 specular use 1 to 5; filling
                // all 16 handles reaches 16.
                int indexTextureUniform = 1;

                if(diffuseTextures != null) {
                    for (int i = 0; i < diffuseTextures.size(); i++) {

                        // Entries beyond the handle count are skipped without notice.
                        if (i < uniformDiffuseTexturesHandle.length) {
                            diffuseTextures.get(i).bind(uniformDiffuseTexturesHandle[i], indexTextureUniform);
                            indexTextureUniform++;
                        }
                    }
                }

                if(specularTextures != null) {
                    for (int i = 0; i < specularTextures.size(); i++) {

                        if (i < uniformSpecularTexturesHandle.length) {
                            specularTextures.get(i).bind(uniformSpecularTexturesHandle[i], indexTextureUniform);
                            indexTextureUniform++;
                        }
                    }
                }
            }

            //
            // Texture coordinate and texture index data
            //
            if(mesh.usingOGLBuffer){

                //
                // See CoreGLRenderer for comments about vertexAttribPointer
                //
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mesh.bufferOGL[0]);

                // Offsets are float positions times 4 bytes. UV uses 2 floats per vertex and the
                // texture index uses 1.
                GLES20.glVertexAttribPointer(aTextureCoordinate, 2, GLES20.GL_FLOAT, false, mesh.stride, mesh.getStartBufferTextures()*4);
                GLES20.glVertexAttribPointer(aTextureIndex, 1, GLES20.GL_FLOAT, false, mesh.stride, mesh.getStartBufferTextureIndices()*4);
            }
            else {

                //
                // Reinitialize the buffer
                //
                mesh.resetTextureBufferPosition();
                // The client-side path reads from each buffer's current position, which is why the
                // texture buffer is reset first.
                GLES20.glVertexAttribPointer(aTextureCoordinate, 2, GLES20.GL_FLOAT, false, mesh.stride, mesh.getTextureBuffer());
                GLES20.glVertexAttribPointer(aTextureIndex, 1, GLES20.GL_FLOAT, false, mesh.stride, mesh.textureIndicesBuffer);
            }

            // Enabled only when a texture list exists; otherwise these attributes keep whatever
            // state earlier draws left.
            GLES20.glEnableVertexAttribArray(aTextureCoordinate);
            GLES20.glEnableVertexAttribArray(aTextureIndex);
        }
    }

    public void draw() {

        // Rebuild the model matrix before taking the camera's MVP.
        camera.putInScene(moveModel());

        super.draw(camera.getMatrixModelViewProjection());
    }

    /**
     * <p>Return shader attributes that you are using in the Vertex Shader in the same order and naming.
     * IMPORTANT: <br/> To have the right update accross vertexBufferAtribPointer function, you have to return a String[] containing
     * ALL attributes you used in your vertex shader in the right order.
     * </p>
     *
     * <p>This shader use 3 variables:
     * - Vertex position to apply camera model.
     * - UV coordinates of an image
     * - Texture index if UV are grouped in single texture
     * </p>
     *
     * <p>----------- RETURN STATEMENT -----------</p>
     * <code>
     *     return new String[]{"a_Position", "a_TexCoordinate", "a_textureIndex"};
     * </code>
     *
     * @return List of RAW attributes in the same order you declare access to buffer in shader.
     */
    @Override
    public String[] getShaderAttributes() {
        // Only three attributes; CoreLightRenderer extends this list to five.
        return new String[]{"a_Position", "a_TexCoordinate", "a_textureIndex"};
    }

    /**
     * Code of the vertex shader used to this program
     */
    @Override
    public String getVertexShaderSrc() {
        try {
            return resourceLoader.getRawTextFile(R.raw.multiple_textures_vertex);
        }
        catch(Exception ex){
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * Code of the fragment shader used to this program
     */
    @Override
    public String getFragmentShaderSrc() {
        try {
            return resourceLoader.getRawTextFile(R.raw.multiple_textures_fragment);
        }
        catch(Exception ex){
            throw new RuntimeException(ex.getMessage());
        }
    }
}
