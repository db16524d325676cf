package com.obtania.obtania.framework3D;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.archelo.framework3d.R;

/**
 * Adds per-vertex normals, diffuse colours and one point light to the textured renderer. The base
 * constructor compiles the shader through these overrides, so the program links with the five
 * attributes listed in getShaderAttributes.
 */
public class CoreLightRenderer extends CoreTextureRenderer {

    protected final String U_MATRIX_MV = "u_MVMatrix";

    protected final float[] mLightPosInEyeSpace = new float[4];
    /**
     * w = 1 lets the translation in mLightModelMatrix apply in multiplyMV. Example: lightPosition
     * (2, 3, 4) gives world (2, 3, 4, 1), which is then moved into eye space by the view matrix.
     */
    protected final float[] mLightPosInModelSpace = new float[] { 0, 0, 0, 1f };
    protected final float[] mLightPosInWorldSpace = new float[4];

    protected Color lightColor;

    /**
     * The position of the light source.
     */
    public Vertex3D lightPosition;
    /**
     * Light brighness
     */
    public float shininess = 0.f;
    /**
     * How much light on the objetc taking in count position
     */
    public float lightAttenuation = 0.f;
    /**
     * Ambient light level. Default is 0.25f
     */
    public float ambientLight = 0.25f;

    protected int uLightPosition;
    protected int uColor;
    protected int aColorDiffuse;
    protected int aNormal = -9;
    protected int uMatrixMV;
    protected int uShininess;
    protected int uLightAttenuation;
    protected int uAmbientLight;

    protected float[] mLightModelMatrix = new float[16];

    /**
     * Leaves lightPosition null. It must be assigned before the first draw, because
     * setupLightBeforeDraw reads its coordinates.
     */
    public CoreLightRenderer(Camera applyCamera,  Context context) throws CoreShaderCompileException {
        this(null, applyCamera, 0.f, context);
    }

    public CoreLightRenderer(Vertex3D lightPos,  Camera applyCamera, float shine,  Context context) throws CoreShaderCompileException {

        // The parent receives a null mesh and camera. Camera is set just below; mesh must be
        // assigned before draws do anything.
        super(context);

        this.lightPosition = lightPos;
        this.camera = applyCamera;
        shininess = shine;

        //
        // Setup shader handlers and any other custom handlers by subclasses
        //
        setup();
    }

    /**
     * Setup shader handlers and any other custom handlers by subclasses
     */
    protected void setup() {

        // This method does not override the parent's private setup, which already ran in the
        // parent constructor; both run. Names absent from the linked shader give location -1.
        lightColor = new Color(0f, 0f, 0f, 1f);

        //
        // Colors & Normals
        //
        aColorDiffuse = GLES20.glGetAttribLocation(getShaderProgram(), "a_ColorDiff");
        aNormal = GLES20.glGetAttribLocation(getShaderProgram(), "a_Normal");
        uLightPosition = GLES20.glGetUniformLocation(getShaderProgram(), "u_LightPos");
        uMatrixMV = GLES20.glGetUniformLocation(getShaderProgram(), U_MATRIX_MV);
        uShininess = GLES20.glGetUniformLocation(getShaderProgram(), "u_Shininess");
        uLightAttenuation = GLES20.glGetUniformLocation(getShaderProgram(), "u_LightAttenuation");
        uAmbientLight = GLES20.glGetUniformLocation(getShaderProgram(), "u_AmbientLight");
        uColor = GLES20.glGetUniformLocation(getShaderProgram(), "u_Color");
    }

    /**
     * Set open GL render setting such as: glDepthFunc, glCullFace, glBlendFunc, etc.
     */
    @Override
    public void setupBeforeDraw() {

        super.setupBeforeDraw();

        if(mesh == null)
            return;

        //
        // Load the normal and diffuse color data into OpenGL.
        // Depending on OpenGL 1.0 or 2.0 buffer strategy, the data is position differently in buffer.
        //
        if(mesh.usingOGLBuffer){

            //
            // Depending of the kind of buffer you are using, the position you have to read data in is not the same
            // OpenGL 1.0 or 2.0:
            // The data buffer is a float buffer, something like that:
            // X1, Y1, Z1, Nx1, Ny1, Nz1, Tx1, Ty1, ... X2, Y2, Z2, ...
            //
            // OpenGL 3.0+:
            // The data buffer is alse a list of float values but there are multiple buffers and kind of arrays of values.
            // Something like that:
            // vertex buffer: X1, Y1, Z1, X2, Y2, Z2, ...
            // normal vertex buffer: Nx1, Ny1, Nz1, Nx2, Ny2, Nz2, ...
            //
            int indexInBufferOGL = 0;

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mesh.bufferOGL[indexInBufferOGL]);

            // Example: if normals begin at float 3 of a vertex, the byte offset is 12.
            GLES20.glVertexAttribPointer(aNormal, 3, GLES20.GL_FLOAT, false, mesh.stride, mesh.getStartBufferNormals()*4); // One float is 4 bytes, "getStartBufferNormals()" tells us where normals begin in the OGL buffer

            if(mesh.hasMaterials) {
                GLES20.glVertexAttribPointer(aColorDiffuse, 3, GLES20.GL_FLOAT, false, mesh.stride, mesh.getStartBufferDiffuseColors()*4); // One float is 4 bytes, "getStartBufferDiffuseColors()" tells us where diffuse colors begin in the OGL buffer
            }
        }
        else {

            // The client-side path requires a normal buffer and fails fast without one.
            if(mesh.normalBuffer == null){

                throw new RuntimeException("Mesh.normalBuffer IS NULL");
            }

            //
            // Reinitialize the buffer
            //
            mesh.resetNormalBufferPosition();
            GLES20.glVertexAttribPointer(aNormal, 3, GLES20.GL_FLOAT, false, mesh.stride, mesh.normalBuffer);
            GLES20.glVertexAttribPointer(aColorDiffuse, 3, GLES20.GL_FLOAT, false, mesh.stride, mesh.colorDiffuseBuffer);
        }

        //
        // Make sure we enable the vertex attribute arrays
        //
        GLES20.glEnableVertexAttribArray(aNormal);
        if(!mesh.usingOGLBuffer || mesh.hasMaterials) {
            GLES20.glEnableVertexAttribArray(aColorDiffuse);
        }
        else {
            GLES20.glDisableVertexAttribArray(aColorDiffuse);
        }

        // Light uniforms are uploaded last, after draw has made the program current and the
        // parent's texture setup has run.
        setupLightBeforeDraw();
    }

    @Override
    protected void draw(float[] matrixModelView) {

        //
        // Call class that extends CoreGlRenderer
        //
        super.draw(matrixModelView);
    }

    /**
     * Rest buffer openGl after draw
     */
    @Override
    public void releaseAfterDraw(){

        super.releaseAfterDraw();
    }

    protected void setupLightBeforeDraw(){

        //
        // Light Position
        //
        Matrix.setIdentityM(mLightModelMatrix, 0);
        Matrix.translateM(mLightModelMatrix, 0, lightPosition.x, lightPosition.y, lightPosition.z);
        Matrix.multiplyMV(mLightPosInWorldSpace, 0, mLightModelMatrix, 0, mLightPosInModelSpace, 0);
        // Only x, y and z of the eye-space position are uploaded below.
        Matrix.multiplyMV(mLightPosInEyeSpace, 0, camera.matrixView, 0, mLightPosInWorldSpace, 0);

        //
        // Pass in the light position in eye space.
        //
        GLES20.glUniform3f(uLightPosition, mLightPosInEyeSpace[0], mLightPosInEyeSpace[1], mLightPosInEyeSpace[2]);
        GLES20.glUniform4f(uColor, lightColor.getRed(), lightColor.getGreen(), lightColor.getBlue(), lightColor.getAlpha());
        // Uses matrixModel as left by the latest moveModel. draw() rebuilds it first; calling
        // draw(float[]) directly reuses the previous transform.
        GLES20.glUniformMatrix4fv(uMatrixMV, 1, false, camera.getMatrixModelView(matrixModel), 0);
        GLES20.glUniform1f(uShininess, shininess);
        GLES20.glUniform1f(uLightAttenuation, lightAttenuation);
        GLES20.glUniform1f(uAmbientLight, ambientLight);
    }

    @Override
    public void draw() {

        // moveModel runs first so the MVP and the MV matrix uploaded in setupLightBeforeDraw
        // describe the same pose.
        camera.putInScene(moveModel());

        super.draw(camera.getMatrixModelViewProjection());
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
            // A read failure surfaces here and is turned into a CoreShaderCompileException by
            // loadShaderProgram.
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

    /**
     * <p>Return shader attributes that you are using in the Vertex Shader in the same order and naming.
     * IMPORTANT: <br/> To have the right update accross vertexBufferAtribPointer function, you have to return a String[] containing
     * ALL attributes you used in your vertex shader in the right order.
     * </p>
     *
     * <p>This shader use 5 variables:
     * - Vertex position to apply camera model.
     * - UV coordinates of an image
     * - Texture index if UV are grouped in single texture
     * - Normal vector to calculate light projection
     * - Diffuse Color
     * </p>
     *
     * <p>----------- RETURN STATEMENT -----------</p>
     * <code>
     *     return new String[]{"a_Position", "a_TexCoordinate", "a_textureIndex", "a_Normal", "a_ColorDiff"};
     * </code>
     *
     * @return List of RAW attributes in the same order you declare access to buffer in shader.
     */
    @Override
    public String[] getShaderAttributes() {
        // Names and order must match the vertex shader. The list is used when the base constructor
        // links the program.
        return new String[]{
                "a_Position",
                "a_TexCoordinate",
                "a_textureIndex",
                "a_Normal",
                "a_ColorDiff"};
    }
}
