// Stand-in for Sceneform UX (com.google.ar.sceneform.ux:sceneform-ux, not served; an AR renderer): a node the user can
// move, turn and scale once selected.
package com.google.ar.sceneform.ux;

import com.google.ar.sceneform.Node;

public class TransformableNode extends Node {
    private final TransformationSystem transformationSystem;

    public TransformableNode(TransformationSystem transformationSystem) {
        this.transformationSystem = transformationSystem;
    }

    public boolean select() {
        return transformationSystem.selectNode(this);
    }
}
