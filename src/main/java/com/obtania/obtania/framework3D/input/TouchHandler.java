/*
 * Touch listener that also queues touch events and can be switched off.
 */
package com.obtania.obtania.framework3D.input;

import android.view.View;

import java.util.List;

public interface TouchHandler extends View.OnTouchListener {

    List<Input.TouchEvent> getTouchEvents();

    void setTouchEnable(boolean enable);
}
