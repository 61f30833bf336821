// Editor output: background (gradient, plain or the original photo), the cut-out over it through
// the softened mask, then the dress. Coordinates: aCoord is the view position (0..1, y down);
// vPicMatrix and dressMatrix map it into the picture and the dress.
precision mediump float;
varying vec2 aCoord;
uniform sampler2D bgTexture;
uniform sampler2D editTexture;
uniform sampler2D maskTexture;
uniform sampler2D dressTexture;
uniform mat3 vPicMatrix;
uniform mat3 dressMatrix;
uniform float startbgR;
uniform float startbgG;
uniform float startbgB;
uniform float endbgR;
uniform float endbgG;
uniform float endbgB;
uniform float defaultbgR;
uniform float defaultbgG;
uniform float defaultbgB;
uniform float strong;
uniform float dressAlpha;
uniform int isOriginalPhoto;
uniform int hasDress;
uniform int hasBg;
uniform int ready;

bool inside(vec2 c) {
    return c.x >= 0.0 && c.x <= 1.0 && c.y >= 0.0 && c.y <= 1.0;
}

void main() {
    vec2 pic = (vPicMatrix * vec3(aCoord, 1.0)).xy;
    vec3 plain = vec3(defaultbgR, defaultbgG, defaultbgB);
    if (ready == 0 || isOriginalPhoto == 1) {
        gl_FragColor = inside(pic) ? texture2D(bgTexture, pic) : vec4(plain, 1.0);
        return;
    }
    vec3 color;
    if (hasBg == 1) {
        color = mix(vec3(startbgR, startbgG, startbgB), vec3(endbgR, endbgG, endbgB), aCoord.y);
    } else {
        color = inside(pic) ? texture2D(bgTexture, pic).rgb : plain;
    }
    if (inside(pic)) {
        vec4 edit = texture2D(editTexture, pic);
        float alpha = mix(edit.a, texture2D(maskTexture, pic).a, strong);
        color = mix(color, edit.rgb, alpha);
    }
    if (hasDress == 1) {
        vec2 d = (dressMatrix * vec3(aCoord, 1.0)).xy;
        if (inside(d)) {
            vec4 dress = texture2D(dressTexture, d);
            color = mix(color, dress.rgb, dress.a * dressAlpha);
        }
    }
    gl_FragColor = vec4(color, 1.0);
}
