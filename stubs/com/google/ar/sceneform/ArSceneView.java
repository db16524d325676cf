// Stand-in for Sceneform (com.google.ar.sceneform:core, not served; an AR renderer): the camera view holding the
// scene; no camera opens and nothing is drawn.
package com.google.ar.sceneform;

import android.content.Context;
import android.view.SurfaceView;

public class ArSceneView extends SurfaceView {
    private final Scene scene = new Scene();

    public ArSceneView(Context context) {
        super(context);
    }

    public Scene getScene() {
        return scene;
    }
}
