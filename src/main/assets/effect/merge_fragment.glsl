// Mask merged with the eraser strokes: mergeType 1 removes what the strokes cover.
precision mediump float;
varying vec2 aCoord;
uniform sampler2D texture;
uniform sampler2D upTexture;
uniform int mergeType;
uniform int clear;
void main() {
    float base = texture2D(texture, aCoord).a;
    float up = texture2D(upTexture, aCoord).a;
    float a = base;
    if (clear != 1) {
        if (mergeType == 1) {
            a = base * (1.0 - up);
        } else {
            a = max(base, up);
        }
    }
    gl_FragColor = vec4(a, a, a, a);
}
