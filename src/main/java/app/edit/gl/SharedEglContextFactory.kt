package app.edit.gl

import android.opengl.GLSurfaceView
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.egl.EGLDisplay

/**
 * 共享EGL上下文工厂类
 * 实现GLSurfaceView.EGLContextFactory接口，用于管理共享的OpenGL ES 2.0上下文
 */
object SharedEglContextFactory:GLSurfaceView.EGLContextFactory {

    // EGL_CONTEXT_CLIENT_VERSION 属性
    const val CONTEXT_CLIENT_VERSION = 12440

    // 共享的EGL上下文
    var sharedContext: EGLContext? = null

    /**
     * 创建EGL上下文
     *
     * @param egl EGL10接口实例
     * @param display EGL显示表面
     * @param eglConfig EGL配置
     * @return 返回创建好的EGL上下文
     */
    override fun createContext(egl: EGL10, display: EGLDisplay, eglConfig: EGLConfig): EGLContext {
        // 设置EGL上下文参数：使用OpenGL ES 2.0版本
        val attrib_list = intArrayOf(CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE)
        // The first context created becomes the share root. Every later context is created sharing
        // with it, so textures and buffers made under one GLSurfaceView are usable in another.
        return if (sharedContext == null) {
            // 如果还没有共享上下文，创建一个新的并保存下来
            sharedContext = egl.eglCreateContext(
                display,
                eglConfig,
                EGL10.EGL_NO_CONTEXT,
                attrib_list
            )
            // The first caller gets the root object itself, and later callers get contexts that
            // share with it.
            sharedContext!!
        } else {
            // 使用已有的共享上下文创建新的上下文
            egl.eglCreateContext(
                display,
                eglConfig,
                sharedContext!!,
                attrib_list
            )
        }
    }

    /**
     * 销毁EGL上下文
     * 共享根上下文保留，其他上下文被销毁
     *
     * @param egl EGL10接口实例
     * @param display EGL显示表面
     * @param context EGL上下文
     */
    override fun destroyContext(egl: EGL10, display: EGLDisplay, context: EGLContext) {
        if (context != sharedContext) egl.eglDestroyContext(display, context)
    }
}
