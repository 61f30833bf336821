// One axis of a box blur of the mask's alpha; blur is the kernel size (radius * 2 + 1).
precision mediump float;
varying vec2 aCoord;
uniform sampler2D maskTexture;
uniform int blur;
uniform float texelWidthOffset;
uniform float texelHeightOffset;
void main() {
    vec2 dir = vec2(texelWidthOffset, texelHeightOffset);
    int halfSize = blur / 2;
    float sum = 0.0;
    float count = 0.0;
    for (int i = -64; i <= 64; i++) {
        if (i < -halfSize || i > halfSize) continue;
        sum += texture2D(maskTexture, aCoord + dir * float(i)).a;
        count += 1.0;
    }
    float a = sum / max(count, 1.0);
    gl_FragColor = vec4(a, a, a, a);
}
