// Vertex shader of BackgroundRenderer (framework3D): the textured backdrop plane.
uniform mat4 u_MVPMatrix;
attribute vec4 a_Position;
attribute vec2 a_TexCoordinate;
varying vec2 v_TexCoordinate;
void main() {
    v_TexCoordinate = vec2(a_TexCoordinate.s, 1.0 - a_TexCoordinate.t);
    gl_Position = u_MVPMatrix * a_Position;
}
