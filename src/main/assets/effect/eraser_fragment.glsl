// Brush tip sprite drawn at each stroke point.
precision mediump float;
uniform sampler2D vTexture;
uniform int panType;
void main() {
    vec4 tip = texture2D(vTexture, gl_PointCoord);
    gl_FragColor = vec4(tip.a, tip.a, tip.a, tip.a);
}
