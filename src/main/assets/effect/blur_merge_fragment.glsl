// Softened mask: the blurred alpha, never above the cut-out's own alpha.
precision mediump float;
varying vec2 aCoord;
uniform sampler2D texture;
uniform sampler2D blurTexture;
void main() {
    float a = min(texture2D(texture, aCoord).a, texture2D(blurTexture, aCoord).a);
    gl_FragColor = vec4(a, a, a, a);
}
