/*
 * Lets the editor read and set an ImageView's image. Server reads only report whether a drawable
 * is present, while local reads return the drawable itself. Writes take null, a Drawable, or a
 * path relative to the documents folder. If that file cannot be decoded yet, decoding is retried
 * once variables have changed and no downloads are pending, and a delayed editor update follows
 * when it succeeds.
 */
package com.leanplum.uieditor.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.leanplum.Leanplum;
import com.leanplum.UIEditorBridge;
import com.leanplum.callbacks.VariablesChangedCallback;
import com.leanplum.uieditor.internal.util.Log;

class LeanplumPropertyImage extends LeanplumProperty {
  public LeanplumPropertyImage() {
    super("image", "getDrawable", null, null);
  }

  @Override
  public Object getPropertyValueServer(Object view) {
    // Calls the base class lookup rather than the override below, and reduces the result to
    // whether it is non-null.
    Object propertyValue = super.getPropertyValue(view);
    return propertyValue != null;
  }

  @Override
  public Object getPropertyValue(Object view) {
    Drawable drawable = ((ImageView) view).getDrawable();
    return drawable;
  }

  @Override
  public void setPropertyValue(final Object view, Object value) {
    final ImageView imageView = (ImageView) view;
    if (value == null) {
      // Set transparent image
      imageView.setImageResource(android.R.color.transparent);

    } else if (value instanceof Drawable) {
      imageView.setImageDrawable((Drawable) value);

    } else if (value instanceof String) {
      final String path = UIEditorBridge.fileRelativeToDocuments(value.toString());
      Bitmap bitmap = BitmapFactory.decodeFile(path);
      if (bitmap != null) {
        imageView.setImageBitmap(bitmap);

      } else {
        // A null bitmap is taken to mean the file is not available yet. The handler runs once and
        // decodes the same path again.
        Leanplum.addOnceVariablesChangedAndNoDownloadsPendingHandler(
            new VariablesChangedCallback() {
              @Override
              public void variablesChanged() {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                  Log.d("Setting downloaded image ...");
                  ((ImageView) view).setImageBitmap(bitmap);
                  // Queues a delayed editor update so the newly shown image is reported.
                  LeanplumInterfaceEditor.sendUpdateDelayed(1000);
                } else {
                  Log.d("Image file not found!");
                }
              }
            });
      }
    }
  }

  /**
   * Always true, so the view's image is never treated as differing from the stored value.
   */
  @Override
  public boolean isValueInViewEquivalent(View view, Object value) {
    return true;
  }
}
