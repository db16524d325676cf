package com.jalvolia.zoom.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;
import android.util.Size;
import android.view.Surface;

/**
 * Converts a YUV_420 frame to a RGBA_8888 frame.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
final class YuvFrameProcessor implements Allocation.OnBufferAvailableListener {
  interface Code {
    void onFrame(byte[] data, Size size);
  }
  private final Allocation.OnBufferAvailableListener bufferListener = this;
  private final Size frameSize;
  private final Allocation inputAllocation;
  private final Allocation rgbaAllocation;
  private Code listener;
  private ScriptIntrinsicYuvToRGB yuvToRgbScript;

  /**
   * Constructor.
   *
   * @param appContext The application context.
   * @param imageSize  The desired image size.
   */
  YuvFrameProcessor(Context appContext, Size imageSize) {
    RenderScript rs = RenderScript.create(appContext);
    Type.Builder yuvType = new Type.Builder(rs, Element.YUV(rs));
    yuvType.setX(imageSize.getWidth());
    yuvType.setY(imageSize.getHeight());
    yuvType.setYuvFormat(ImageFormat.YUV_420_888);

    inputAllocation = Allocation.createTyped(rs, yuvType.create(), Allocation.USAGE_IO_INPUT | Allocation.USAGE_SCRIPT);
    inputAllocation.setOnBufferAvailableListener(bufferListener);
    this.frameSize = imageSize;

    yuvToRgbScript = ScriptIntrinsicYuvToRGB.create(rs, Element.createPixel(rs, Element.DataType.UNSIGNED_8, Element.DataKind.PIXEL_YUV));
    yuvToRgbScript.setInput(inputAllocation);

    Type rgbaType = new Type.Builder(rs, Element.RGBA_8888(rs)).setX(imageSize.getWidth()).setY(imageSize.getHeight()).create();
    rgbaAllocation = Allocation.createTyped(rs, rgbaType, Allocation.USAGE_SCRIPT);
  }

  /**
   * Callback for when a new frame has been processed.
   *
   * Converts the YUV_420 frame to a RGBA_8888 frame and exposes it to the listener.
   *
   * @param allocation The Allocation the new frame is in.
   */
  @Override
  public final void onBufferAvailable(Allocation allocation) {
    inputAllocation.ioReceive();

    Code currentListener = listener;
    if (currentListener != null) {
      yuvToRgbScript.forEach(rgbaAllocation);
      byte[] rgbBuffer = new byte[rgbaAllocation.getBytesSize()];
      rgbaAllocation.copyTo(rgbBuffer);
      currentListener.onFrame(rgbBuffer, frameSize);
    }
  }

  /**
   * Clears the callback for when the RGBA_8888 frame is available.
   */
  final void clearListener() {
    this.listener = null;
  }

  /**
   * Returns the Surface that input YUV_420 frames can be written to.
   *
   * @return The Surface.
   */
  final Surface getInputSurface() {
    return inputAllocation.getSurface();
  }

  /**
   * Sets the callback for when the RGBA_8888 frame is available.
   *
   * @param callback The callback.
   */
  final void setListener(Code callback) {
    listener = callback;
  }
}
