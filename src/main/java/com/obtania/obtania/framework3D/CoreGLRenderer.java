package com.obtania.obtania.framework3D;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.obtania.obtania.core.log.ObtaniaLog;
import com.obtania.obtania.framework3D.loaders.ResourceLoader;

/**
 * Base renderer that compiles one shader program when constructed and draws a mesh with
 * glDrawArrays. Every GL call here, including those in the constructor, needs a current GL context
 * on the calling thread.
 */
public abstract class CoreGLRenderer implements CoreRenderer {

    /**
     * May be null; draw and resetBuffers then return without touching GL state.
     */
    public Mesh mesh;

    public float[] matrixModel;          // Store the model matrix. This matrix can also be used to
    public float[] matrixAccumulatedRotation;          // Store the model matrix. This matrix can also be used to
    // track the movement of models.

    public float coord_X;
    public float coord_Y;
    public float coord_Z;
    public float angleInDegrees;
    public float rotate_X;
    public float rotate_Y;
    public float rotate_Z;
    public float scaleSize_X;
    public float scaleSize_Y;
    public float scaleSize_Z;

    /**
     * A uniform name absent from the linked shader gets location -1, and glUniform calls on -1 are
     * silently ignored.
     */
    protected final String U_MATRIX_MVP = "u_MVPMatrix";
    protected final String A_POSITION = "a_Position";

    protected int shaderProgram;
    protected int uMatrixMVPLocation;
    protected int aPosition;
    protected int drawMode;

    protected ResourceLoader resourceLoader;
    private boolean drawElements;
    private boolean sharedShader;

    /**
     * Order matters: resourceLoader is created before loadShaderProgram because the shader-source
     * getters read through it. Overrides called from here run before any subclass constructor body
     * or field initializer, so they may only rely on base-class state.
     */
    public CoreGLRenderer(Mesh mesh, Context context) throws CoreShaderCompileException {

        //
        // Init matrix
        //
        matrixModel = new float[16];
        matrixAccumulatedRotation = new float[16];

        //
        // Init defaults
        //
        coord_X = 0;
        coord_Y = 0;
        // Default model origin is (0, 0, -5.5) before rotation and scale.
        coord_Z = -5.5f;
        angleInDegrees = 10;
        rotate_X = 0;
        rotate_Y = 0;
        rotate_Z = 0;
        scaleSize_X = 1;
        scaleSize_Y = 1;
        scaleSize_Z = 1;
        // Primitive type handed to glDrawArrays; subclasses may change it.
        drawMode = GLES20.GL_TRIANGLES;

        drawElements = false;
        sharedShader = false;  // When false, the shader program is set in use before each draw.

        //
        // Instantiate assets loader
        //
        resourceLoader = new ResourceLoader(context);

        //
        // Get the mesh that we render
        //
        this.mesh = mesh;

        //
        // Compile & Load the shader program
        //
        loadShaderProgram();
    }

    /**
     * Used to initialize / reset buffer position into the correct place for reading.
     */
    private void resetBuffers() {

        if(mesh == null) {
            return;
        }

        //
        // Bind vertex buffer
        //
        mesh.bindBuffer();

        //
        // Associate the a_Position shader attribute with mesh position data.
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

            // While a buffer is bound to GL_ARRAY_BUFFER, the last argument of
            // glVertexAttribPointer is a byte offset into it, not a pointer.
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mesh.bufferOGL[indexInBufferOGL]);

            // Position is the first 3 floats of each vertex (offset 0); mesh.stride is the byte
            // distance between consecutive vertices in the interleaved buffer.
            GLES20.glVertexAttribPointer(
                    aPosition,
                    3,
                    GLES20.GL_FLOAT,
                    false,
                    mesh.stride,
                    0);
        }
        else {

            //
            // Load the vertex data into OpenGL.
            //
            mesh.resetVertexBufferPosition();

            // Android reads a client-side Buffer from its current position, so that position must
            // be at the first vertex before this call.
            GLES20.glVertexAttribPointer(
                    aPosition,
                    3,
                    GLES20.GL_FLOAT,
                    false,
                    mesh.stride,
                    mesh.getVertexBuffer());
        }

        //
        // Make sure we enable the vertex attribute arrays
        //
        GLES20.glEnableVertexAttribArray(aPosition);
    }

    /**
     * Expects a GL error code. GL_NO_ERROR does nothing, INVALID_ENUM and unrecognised codes are
     * only logged, and out-of-memory, invalid operation and invalid value throw a
     * RuntimeException.
     */
    protected void checkOpenGLErrors(int glError){

        if(glError != GLES20.GL_NO_ERROR){

            switch(glError){

                case GLES20.GL_INVALID_ENUM:
                    ObtaniaLog.log("CoreGlRenderer", "GL ERROR GL_INVALID_ENUM");
                    break;
                case GLES20.GL_OUT_OF_MEMORY:
                    throw new RuntimeException("GL_OUT_OF_MEMORY");
                case GLES20.GL_INVALID_OPERATION:
                    throw new RuntimeException("GL_INVALID_OPERATION");
                case GLES20.GL_INVALID_VALUE:
                    throw new RuntimeException("GL_INVALID_VALUE");
                default:
                    ObtaniaLog.log("CoreGlRenderer", "GL ERROR = " + glError);
                    break;
            }
        }
    }

    /**
     * Draws the model with the given model-view-projection matrix.
     *
     * @param matrixModelView Model-view-projection matrix applied to the shader
     */
    protected void draw(float[] matrixModelView) {

        // A released mesh is skipped as well, so drawing after release does nothing.
        if(mesh == null || mesh.hasBeenReleased){
            return;
        }

        //
        // Set program to use if we don't share a shader program with other shader
        //
        if(!sharedShader){
            // glUniformMatrix4fv below writes to the program currently in use, so this must come
            // first. When the program is shared, the caller must already have made it current.
            GLES20.glUseProgram(shaderProgram);
        }

        //
        // Load the vertex data into OpenGL.
        //
        resetBuffers();

        //
        // Set up openGL render setting such as: glDepthFunc, glCullFace, glBlendFunc, etc.
        //
        setupBeforeDraw();

        //
        // Apply MVP matrix (View and Projection)
        //
        GLES20.glUniformMatrix4fv(uMatrixMVPLocation, 1, false, matrixModelView, 0);

        //
        // Draw
        //
        GLES20.glDrawArrays(drawMode, 0, mesh.getVertexSize());

        //
        // Detach
        //
        releaseAfterDraw();
    }

    public int getShaderProgram(){
        return shaderProgram;
    }

    /**
     * Loads a shader program
     */
    protected void loadShaderProgram() throws CoreShaderCompileException {

        // Any failure, including a RuntimeException from the source getters, becomes a
        // CoreShaderCompileException carrying only the message text.
        try {

            //
            // Source code
            //
            String vertexShaderSrcCode = getVertexShaderSrc();
            String fragmentShaderSrcCode = getFragmentShaderSrc();

            //
            // Compile
            //
            int vertexShader = ShaderTools.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSrcCode);
            int fragmentShader = ShaderTools.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSrcCode);

            //
            // Create and link program.
            //
            shaderProgram = ShaderTools.createAndLinkProgram(vertexShader, fragmentShader, getShaderAttributes());
            GLES20.glUseProgram(shaderProgram);

            //
            // Get attribute locations
            //
            aPosition = GLES20.glGetAttribLocation(shaderProgram, A_POSITION);

            //
            // Get uniform locations
            //
            uMatrixMVPLocation = GLES20.glGetUniformLocation(shaderProgram, U_MATRIX_MVP);

            // With no mesh yet, binding happens later in resetBuffers on each draw.
            if(mesh != null) {

                //
                // Bind the mesh buffer
                //
                mesh.bindBuffer();
            }
        }
        catch(Exception ex){
            ObtaniaLog.log("CoreGlRenderer", "loadShaderProgram " + ex.getMessage());
            throw new CoreShaderCompileException(ex.getMessage());
        }
    }

    /**
     * Moves model to new position based on coord_X, coord_Y, coord_Z, angleInDegrees, rotate_X, rotate_Y, rotate_Z, scaleSize_X, scaleSize_Y, scaleSize_Z.
     *
     * @return Return transformations on model matrix
     */
    public float[] moveModel() {

        //
        // Reset
        //
        Matrix.setIdentityM(matrixModel, 0);

        //
        // Translate, Rotate and Scale
        //
        Matrix.translateM(matrixModel, 0, coord_X, coord_Y, coord_Z);
        // Android Matrix post-multiplies, so vertices are scaled first, then rotated by
        // angleInDegrees about (rotate_X, rotate_Y, rotate_Z), then translated. Example with angle
        // 0: scale 2 and coord_Z -5.5 map (0, 0, 1) to (0, 0, -3.5).
        if(rotate_X != 0 || rotate_Y != 0 || rotate_Z != 0) {
            Matrix.rotateM(matrixModel, 0, angleInDegrees, rotate_X, rotate_Y, rotate_Z);
        }
        Matrix.scaleM(matrixModel, 0, scaleSize_X, scaleSize_Y, scaleSize_Z);

        // The same array is returned on every call and overwritten by the next one; copy it to
        // keep a snapshot.
        return matrixModel;
    }

    /**
     * Reset GL buffers after draw.
     */
    public void releaseAfterDraw(){
        // Unbinding keeps later client-side glVertexAttribPointer calls from being read as offsets
        // into this buffer.
        if(mesh.usingOGLBuffer){
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        }
    }

    /**
     * <p>Return shader attributes that you are using in the Vertex Shader in the same order and naming.
     * IMPORTANT: <br/> To have the right update accross vertexBufferAtribPointer function, you have to return a String[] containing
     * ALL attributes you used in your vertex shader in the right order.
     * </p>
     *
     * <p>Example:</p>
     * <p>Lets say you are using the following RAW attributes in the same order you put in the buffer:</p>
     * <ul>
     *     <li>aPosition</li>
     *     <li>aNormal</li>
     *     <li>aTexCoord</li>
     *     <li>aColorDifusse</li>
     * </ul>
     *
     * <p>----------- RETURN STATEMENT -----------</p>
     * <code>
     *     return new String[]{"a_Position", "a_Normal", "a_TexCoord", "a_ColorDiff"};
     * </code>
     *
     * @return List of RAW attributes in the same order you declare access to buffer in shader.
     */
    abstract public String[] getShaderAttributes();

    /**
     * Clears accumulated rotation matrix
     */
    public void resetMatrixAccumulatedRotation(){
        // The array starts as all zeros from the constructor; this turns it into the identity.
        Matrix.setIdentityM(matrixAccumulatedRotation, 0);
    }

    /**
     * Only the coordinates are copied; later changes to pos do not move the model.
     */
    public void setPosition(Vertex3D pos){
        this.coord_X = pos.x;
        this.coord_Y = pos.y;
        this.coord_Z = pos.z;
    }
}
