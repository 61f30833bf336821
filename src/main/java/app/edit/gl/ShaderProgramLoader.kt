package app.edit.gl

import android.content.res.Resources
import android.opengl.GLES20
import android.util.Log

/**
 * Compiles a vertex and a fragment shader read from assets and links them into a program.
 */
object ShaderProgramLoader {
    private const val TAG = "ShaderProgramLoader"

    fun loadAsset(res: Resources, path: String): String {
        return res.assets.open(path).bufferedReader().use { it.readText() }
    }

    fun loadProgram(res: Resources, vertexPath: String, fragmentPath: String): Int {
        val vertex = loadShader(GLES20.GL_VERTEX_SHADER, loadAsset(res, vertexPath))
        val fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, loadAsset(res, fragmentPath))
        val program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, vertex)
        GLES20.glAttachShader(program, fragment)
        GLES20.glLinkProgram(program)
        val status = IntArray(1)
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "link $vertexPath + $fragmentPath: " + GLES20.glGetProgramInfoLog(program))
        }
        GLES20.glDeleteShader(vertex)
        GLES20.glDeleteShader(fragment)
        return program
    }

    private fun loadShader(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        val status = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "compile: " + GLES20.glGetShaderInfoLog(shader))
        }
        return shader
    }
}
