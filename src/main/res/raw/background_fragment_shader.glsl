// Fragment shader of BackgroundRenderer (framework3D): the background image, unlit.
precision mediump float;
uniform sampler2D u_DiffuseTexture;
varying vec2 v_TexCoordinate;
void main() {
    gl_FragColor = texture2D(u_DiffuseTexture, v_TexCoordinate);
}
