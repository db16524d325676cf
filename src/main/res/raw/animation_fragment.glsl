// Fragment shader of CoreAnimationRenderer (framework3D), after its generated skinning vertex
// shader, which writes the same varyings as multiple_textures_vertex. Texture choice and light are
// those of multiple_textures_fragment.
precision mediump float;
uniform vec3 u_LightPos;
uniform vec4 u_Color;
uniform float u_Shininess;
uniform float u_LightAttenuation;
uniform float u_AmbientLight;
uniform float u_ApplyTextures;
uniform sampler2D u_DiffuseTexture;
uniform sampler2D u_DiffuseTexture0;
uniform sampler2D u_DiffuseTexture1;
uniform sampler2D u_DiffuseTexture2;
uniform sampler2D u_DiffuseTexture3;
uniform sampler2D u_DiffuseTexture4;
uniform sampler2D u_DiffuseTexture5;
uniform sampler2D u_DiffuseTexture6;
uniform sampler2D u_DiffuseTexture7;
uniform sampler2D u_DiffuseTexture8;
uniform sampler2D u_DiffuseTexture9;
varying vec3 v_Position;
varying vec3 v_Normal;
varying vec2 v_TexCoordinate;
varying float v_textureIndex;
varying vec3 v_ColorDiff;

vec4 diffuseTexel() {
    int index = int(floor(v_textureIndex + 0.5));
    if (index == 1) return texture2D(u_DiffuseTexture0, v_TexCoordinate);
    if (index == 2) return texture2D(u_DiffuseTexture1, v_TexCoordinate);
    if (index == 3) return texture2D(u_DiffuseTexture2, v_TexCoordinate);
    if (index == 4) return texture2D(u_DiffuseTexture3, v_TexCoordinate);
    if (index == 5) return texture2D(u_DiffuseTexture4, v_TexCoordinate);
    if (index == 6) return texture2D(u_DiffuseTexture5, v_TexCoordinate);
    if (index == 7) return texture2D(u_DiffuseTexture6, v_TexCoordinate);
    if (index == 8) return texture2D(u_DiffuseTexture7, v_TexCoordinate);
    if (index == 9) return texture2D(u_DiffuseTexture8, v_TexCoordinate);
    if (index == 10) return texture2D(u_DiffuseTexture9, v_TexCoordinate);
    return texture2D(u_DiffuseTexture, v_TexCoordinate);
}

void main() {
    vec4 base = vec4(v_ColorDiff, 1.0);
    if (u_ApplyTextures > 0.5) {
        base = base * diffuseTexel();
    }
    vec3 normal = normalize(v_Normal);
    vec3 toLight = u_LightPos - v_Position;
    float distance = length(toLight);
    vec3 lightVector = toLight / max(distance, 0.0001);
    float attenuation = 1.0 / (1.0 + u_LightAttenuation * distance * distance);
    float diffuse = max(dot(normal, lightVector), 0.0) * attenuation;
    float specular = 0.0;
    if (u_Shininess > 0.0 && diffuse > 0.0) {
        vec3 reflection = reflect(-lightVector, normal);
        vec3 toEye = normalize(-v_Position);
        specular = pow(max(dot(reflection, toEye), 0.0), u_Shininess) * attenuation * 0.3;
    }
    float light = min(u_AmbientLight + diffuse, 1.0);
    gl_FragColor = vec4(base.rgb * light + vec3(specular) + u_Color.rgb, base.a);
}
