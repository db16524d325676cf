/*
 * Drains every pending GLES20 error in a loop, logging each code with its EGL error string, the
 * texture name and the action, so one call clears the whole queue.
 */
package com.obtania.obtania.framework3D

import android.opengl.GLES20
import android.opengl.GLUtils
import android.util.Log

object GlUtils {
    fun checkError(action: String, name: String) {
        var errCode: Int = GLES20.glGetError()
        while (errCode != GLES20.GL_NO_ERROR) {
            Log.d("ObtaniaGL","GL reported error code: $errCode for texture $name for action $action error:${GLUtils.getEGLErrorString(errCode)}")
            errCode = GLES20.glGetError()
        }
    }
}
