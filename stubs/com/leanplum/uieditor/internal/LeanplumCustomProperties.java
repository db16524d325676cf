// Stand-in for the Leanplum UI editor's missing parts (com.leanplum.uieditor, not served; only some classes are in the tree):
// a view's frame (position and size) as the editor sees it.
package com.leanplum.uieditor.internal;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

final class LeanplumCustomProperties {
    private LeanplumCustomProperties() {
    }

    static Map<String, Float> getFrame(View view) {
        Map<String, Float> frame = new HashMap<>();
        frame.put("x", view.getX());
        frame.put("y", view.getY());
        frame.put("width", (float) view.getWidth());
        frame.put("height", (float) view.getHeight());
        return frame;
    }

    static void setFrame(View view, Map<String, Float> frame) {
        if (frame == null) return;
        if (frame.containsKey("x")) view.setX(frame.get("x"));
        if (frame.containsKey("y")) view.setY(frame.get("y"));
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && frame.containsKey("width") && frame.containsKey("height")) {
            params.width = frame.get("width").intValue();
            params.height = frame.get("height").intValue();
            view.setLayoutParams(params);
        }
    }
}
