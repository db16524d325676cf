// Stand-in for Sceneform UX (com.google.ar.sceneform.ux:sceneform-ux, not served; an AR renderer): keeps which
// transformable node is selected.
package com.google.ar.sceneform.ux;

public class TransformationSystem {
    private TransformableNode selectedNode;

    public TransformableNode getSelectedNode() {
        return selectedNode;
    }

    boolean selectNode(TransformableNode node) {
        selectedNode = node;
        return true;
    }
}
