// Vertex shader of CoreTextureRenderer and CoreLightRenderer (framework3D). Positions and normals
// go to eye space for the lighting in the fragment shader; uv rows are flipped because bitmaps
// are uploaded top row first.
uniform mat4 u_MVPMatrix;
uniform mat4 u_MVMatrix;
attribute vec4 a_Position;
attribute vec2 a_TexCoordinate;
attribute float a_textureIndex;
attribute vec3 a_Normal;
attribute vec3 a_ColorDiff;
varying vec3 v_Position;
varying vec3 v_Normal;
varying vec2 v_TexCoordinate;
varying float v_textureIndex;
varying vec3 v_ColorDiff;
void main() {
    v_Position = vec3(u_MVMatrix * a_Position);
    v_Normal = vec3(u_MVMatrix * vec4(a_Normal, 0.0));
    v_TexCoordinate = vec2(a_TexCoordinate.s, 1.0 - a_TexCoordinate.t);
    v_textureIndex = a_textureIndex;
    // A vertex without a diffuse colour (all zero) is white, so its texture shows unchanged.
    if (a_ColorDiff.x == 0.0 && a_ColorDiff.y == 0.0 && a_ColorDiff.z == 0.0)
        v_ColorDiff = vec3(1.0, 1.0, 1.0);
    else
        v_ColorDiff = a_ColorDiff;
    gl_Position = u_MVPMatrix * a_Position;
}
