// Magnifier: the editor output around the finger, with the brush circle drawn in the paint colour.
precision mediump float;
varying vec2 aCoord;
uniform sampler2D texture;
uniform mat4 picMatrix;
uniform float radius;
uniform float border;
uniform float paintColorR;
uniform float paintColorG;
uniform float paintColorB;
uniform float paintColorA;
void main() {
    vec2 coord = (picMatrix * vec4(aCoord, 0.0, 1.0)).xy;
    vec4 color = texture2D(texture, coord);
    float d = distance(aCoord, vec2(0.5, 0.5));
    if (d <= radius && d >= radius - border) {
        color = mix(color, vec4(paintColorR, paintColorG, paintColorB, 1.0), paintColorA);
    }
    gl_FragColor = color;
}
