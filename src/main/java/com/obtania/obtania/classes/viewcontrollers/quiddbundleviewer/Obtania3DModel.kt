/*
 * Holds 3D model data in one of two forms: QMF data, or a raw GLB byte buffer. Either form may be
 * null.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer

import com.obtania.obtania.classes.components.repositories.QmfData
import java.nio.ByteBuffer

sealed class Obtania3DModel {
    data class QmfModel(val qmfData: QmfData?) : Obtania3DModel()
    data class GlbModel(val byteBuffer: ByteBuffer?) : Obtania3DModel()
}
