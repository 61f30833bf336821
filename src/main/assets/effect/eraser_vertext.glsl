attribute vec4 vPosition;
uniform float panSize;
void main() {
    gl_Position = vec4(vPosition.xy, 0.0, 1.0);
    gl_PointSize = panSize;
}
