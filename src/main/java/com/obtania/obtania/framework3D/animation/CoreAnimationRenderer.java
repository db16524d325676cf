/*
 * Renders a skinned model: it generates a vertex shader at runtime and pairs it with a fragment
 * shader loaded from a raw resource. The vertex shader declares one mat4 uniform per joint and
 * blends each vertex by up to three weighted joint matrices. loadShaderProgram rebuilds the shader
 * text before the parent compiles it. setup then looks up the joint attribute and uniform
 * locations in the linked program, and setupBeforeDraw binds the joint index and weight attributes
 * and uploads the current joint matrices. The generated text lives in a static builder shared by
 * all instances.
 */
package com.obtania.obtania.framework3D.animation;

import android.content.Context;
import android.opengl.GLES20;

import com.archelo.framework3d.R;
import com.obtania.obtania.framework3D.Camera;
import com.obtania.obtania.framework3D.CoreShaderCompileException;
import com.obtania.obtania.framework3D.Mesh;
import com.obtania.obtania.framework3D.ModelLightRenderer;
import com.obtania.obtania.framework3D.loaders.collada.debug.OutputHandler;
import com.obtania.obtania.framework3D.shaders.uniforms.UniformMat4Array;

public class CoreAnimationRenderer extends ModelLightRenderer {

  /**
   * Shared by every instance; it fixes how many u_jointMatrix uniforms the shader declares and the
   * size of jointTransforms, so a change only takes effect at the next loadShaderProgram and
   * setup.
   */
  public static int joints = 50;

  public AnimatedModel animatedModel;

  /**
   * Static, so all renderers read and rewrite the same shader text; buildVertexShader only appends
   * to it, so callers must clear it first.
   */
  private static StringBuilder shaderVertex = new StringBuilder(50);

  protected UniformMat4Array jointTransforms;

  protected int aWeights, aJoinIndices;

  public CoreAnimationRenderer(Camera camera, Context context)
      throws CoreShaderCompileException {
    super(camera, context);
  }

  /**
   * Appends the full vertex shader to shaderVertex and returns it: uniform and attribute
   * declarations, then the skinning helpers when joints is above 0, then main. The joint sections
   * are left out entirely when joints is 0.
   */
  private String buildVertexShader() {
    OutputHandler.logInfo("BUILDING SHADER FOR "+joints+" JOINTS");
    shaderVertex
        .append("precision highp float; \r\n uniform mat4 u_MVPMatrix; \r\n uniform mat4 u_MVMatrix; \r\n");

    // Declares u_jointMatrix0 through u_jointMatrix(joints-1) as separate uniforms; with the
    // default of 50 that is 50 mat4 declarations.
    for (int i = 0; i < joints; i++) {
      shaderVertex.append("uniform mat4 u_jointMatrix" + i + "; \r\n");
    }
    if (joints > 0) {
      shaderVertex
          .append("attribute vec3 a_jointIndices; \r\n attribute vec3 a_weights; \r\n");
    }

    shaderVertex
        .append("attribute vec4 a_Position; \r\nattribute vec3 a_Normal; \r\nattribute vec2 a_TexCoordinate; \r\nattribute vec3 a_ColorDiff; \r\n");

    shaderVertex
        .append("attribute float a_textureIndex; \r\nvarying vec3 v_Position; \r\nvarying vec3 v_Normal; \r\nvarying vec2 v_TexCoordinate; \r\n");
    shaderVertex
        .append("varying float v_textureIndex; \r\nvarying vec3 v_normalInterp; \r\nvarying vec3 v_vertPos; \r\nvarying vec3 v_ColorDiff; \r\n");
    if (joints > 0) {
      shaderVertex
          .append(
              "vec4 moveNormal(float weight, mat4 jointTransform){ \r\n\tvec4 newNormal = vec4(0.0); \r\n\tvec4 worldNormal = jointTransform * vec4(a_Normal, 0.0); \r\n\tnewNormal = worldNormal * weight; \r\n\treturn newNormal; \r\n} \r\nvec4 movePosition(float weight, mat4 jointTransform){ \r\n\tvec4 newPos = vec4(0.0); \r\n\tvec4 posePosition = jointTransform * a_Position; \r\n\tnewPos = posePosition * weight; \r\n\treturn newPos; \r\n}\r\nmat4 getJointTransform(int jointIndex) { \r\n");
      // getJointTransform picks a uniform with an if chain, one test per joint, because the joints
      // are separate uniforms rather than one array.
      for (int i = 0; i < joints; i++) {
        shaderVertex.append("\tif (jointIndex == " + i + ") \r\n\t\treturn u_jointMatrix" +
            i + "; \r\n");
      }
      shaderVertex.append(" \r\n } \r\n");
    }
    shaderVertex.append(" void main(void){ \r\n");
    shaderVertex.append("\t\tvec4 newPosition = vec4(0.0); \r\n");
    shaderVertex.append("\t\tvec4 newNormal = vec4(0.0); \r\n");

    if (joints > 0) {
      // Each of the three slots with a non-negative index adds weight times (joint matrix times
      // position or normal). Example: indices (2,5,-1) with weights (0.7,0.3,0) give 0.7*M2*p +
      // 0.3*M5*p, and the third slot is skipped. If the blend stays at the origin, for instance
      // when every index is negative, the bind-pose a_Position and a_Normal are used instead.
      shaderVertex.append(
          "\t\tint xBoneIndex = int(a_jointIndices.x);\r\n" +
              "\t\tint yBoneIndex = int(a_jointIndices.y);\r\n" +
              "\t\tint zBoneIndex = int(a_jointIndices.z);\r\n" +
              "\t\tif (xBoneIndex >= 0){\r\n" +
              "\t\t\tnewNormal += moveNormal(a_weights.x, getJointTransform(xBoneIndex));\r\n" +
              "\t\t\tnewPosition += movePosition(a_weights.x, getJointTransform(xBoneIndex));\r\n" +
              "\t\t}\r\n" +
              "\t\tif (yBoneIndex >= 0){\r\n" +
              "\t\t\tnewNormal += moveNormal(a_weights.y, getJointTransform(yBoneIndex));\r\n" +
              "\t\t\tnewPosition += movePosition(a_weights.y, getJointTransform(yBoneIndex));\r\n" +
              "\t\t}\r\n" +
              "\t\tif (zBoneIndex >= 0){\r\n" +
              "\t\t\tnewNormal += moveNormal(a_weights.z, getJointTransform(zBoneIndex));\r\n" +
              "\t\t\tnewPosition += movePosition(a_weights.z, getJointTransform(zBoneIndex));\r\n" +
              "\t\t}\r\n" +
              "   \t\tif (newNormal.x == 0.0 && newNormal.y == 0.0 && newNormal.z == 0.0){ \r\n" +
              "    \t\tnewNormal = vec4(a_Normal, 0.0); \r\n" +
              "    \t\t//v_ColorDiff = vec3(0.98,0.0,0.11); //Just for debug put RED Color \r\n" +
              "   \t\t}  \r\n" +
              "   \t\tif (newPosition.x == 0.0 && newPosition.y == 0.0 && newPosition.z == 0.0) { \r\n" +
              "    \t\tnewPosition = a_Position; \r\n" +
              "   \t\t} \r\n");
    }

    // This fallback is emitted even when joints is 0: newPosition and newNormal then stay zero and
    // are replaced by a_Position and a_Normal, so static meshes draw unskinned. A black
    // a_ColorDiff becomes white, and the texture t coordinate is flipped to 1 - t.
    shaderVertex.append(
        "\t\tif (newNormal.x == 0.0 && newNormal.y == 0.0 && newNormal.z == 0.0){ \r\n" +
            "     \t\tnewNormal = vec4(a_Normal, 0.0); \r\n" +
            "     \t\t//v_ColorDiff = vec3(0.98,0.0,0.11); //Just for debug put RED Color \r\n" +
            "    \t}  \r\n" +
            "\t\tif (newPosition.x == 0.0 && newPosition.y == 0.0 && newPosition.z == 0.0) { \r\n" +
            "    \t\tnewPosition = a_Position; \r\n" +
            "\t\t} \r\n" +
            "     \t// Pass through the color\r\n" +
            "\t\tif (a_ColorDiff.x == 0.0 && a_ColorDiff.y == 0.0 && a_ColorDiff.z == 0.0) \r\n" +
            "\t\t\tv_ColorDiff = vec3(1.0,1.0,1.0); \r\n" +
            "\t\telse \r\n       \t\tv_ColorDiff = a_ColorDiff; \r\n"+
            "\t\tv_Position = vec3(u_MVMatrix * newPosition); \r\n" +
            "\t\tv_Normal = vec3(u_MVMatrix * newNormal); \r\n"
            + "\t\tvec4 vertPos4 = u_MVMatrix * newPosition; \r\n"
            + "\t\tv_vertPos = vec3(vertPos4) / vertPos4.w; \r\n"
            + "\t\tv_normalInterp = vec3(u_MVMatrix * newNormal); \r\n"
            + "\t\tv_TexCoordinate = vec2( a_TexCoordinate.s, (1.0 - a_TexCoordinate.t) ); \r\n"
            + "\t\tv_textureIndex = a_textureIndex; \r\n"
            + "\t\tgl_Position = u_MVPMatrix * newPosition; \r\n"
            + "} \r\n");

    return shaderVertex.toString();
  }

  @Override
  public String getFragmentShaderSrc() {
    try {
      return this.resourceLoader.getRawTextFile(R.raw.animation_fragment);
    } catch (Exception e) {
      // Any loading failure is rethrown unchecked, carrying only the original message.
      throw new RuntimeException(e.getMessage());
    }

  }

  @Override
  public String[] getShaderAttributes() {
    // Lists the joint index and weight attributes alongside the base ones, so they are declared
    // with the rest of the program's attributes.
    return new String[]{"a_Position", "a_TexCoordinate", "a_textureIndex", "a_Normal", "a_ColorDiff", "a_jointIndices", "a_weights"};
  }

  @Override
  public String getVertexShaderSrc() {
    try {
      String shader;
      // Reuses the text already built when the builder holds more than 10 characters; otherwise it
      // builds the text, appending to the shared builder.
      if (shaderVertex != null && shaderVertex.length() > 10) {
        shader = shaderVertex.toString();
      } else {
        shader = buildVertexShader();
      }
      return shader;
    } catch (Exception e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  @Override
  protected void loadShaderProgram() throws CoreShaderCompileException {
    // Clearing first matters because buildVertexShader appends; without it, a second load would
    // leave two concatenated copies of the shader.
    shaderVertex.delete(0, shaderVertex.length());//Clean the old vertex shader
    buildVertexShader();
    super.loadShaderProgram();
  }

  @Override
  protected void setup() {
    super.setup();

    this.aJoinIndices = GLES20.glGetAttribLocation(getShaderProgram(), "a_jointIndices");
    this.aWeights = GLES20.glGetAttribLocation(getShaderProgram(), "a_weights");

    // The base name matches the u_jointMatrix prefix of the generated uniforms, and the array is
    // sized with the same joints value the shader was built with.
    jointTransforms = new UniformMat4Array("u_jointMatrix", joints);
    jointTransforms.storeUniformLocation(getShaderProgram());
  }

  @Override
  public void setupBeforeDraw() {
    super.setupBeforeDraw();

    // With no animated model or no joints, no joint attributes are pointed or enabled and no joint
    // matrices are uploaded.
    if (animatedModel == null || animatedModel.jointCount < 1) {
      return;
    }
    // The attribute pointers are set only for meshes held in an OpenGL buffer; for example, joints
    // starting at float 12 give byte offset 48.
    if (mesh.usingOGLBuffer) {
      GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mesh.bufferOGL[0]);
      // Offsets are in floats, converted to bytes (4 bytes per float)
      GLES20.glVertexAttribPointer(
          this.aJoinIndices, 3, GLES20.GL_FLOAT, false, mesh.stride, mesh.getStartBufferJoints() * 4);
      GLES20.glVertexAttribPointer(
          this.aWeights, 3, GLES20.GL_FLOAT, false, mesh.stride, mesh.getStartBufferWeights() * 4);
    }

    // Uploads the matrices the animated model reports for this frame into the per-joint uniforms.
    jointTransforms.loadMatrixArray(animatedModel.getJointTransforms());

    GLES20.glEnableVertexAttribArray(this.aJoinIndices);
    GLES20.glEnableVertexAttribArray(this.aWeights);

    checkOpenGLErrors(GLES20.glGetError());
  }
}
