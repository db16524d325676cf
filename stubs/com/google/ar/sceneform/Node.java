// Stand-in for Sceneform (com.google.ar.sceneform:core, not served; an AR renderer): a scene node with an optional
// renderable.
package com.google.ar.sceneform;

import com.google.ar.sceneform.rendering.Renderable;

public class Node extends NodeParent {
    private NodeParent parent;
    private Renderable renderable;

    public void setParent(NodeParent newParent) {
        if (parent != null) {
            parent.onRemoveChild(this);
        }
        parent = newParent;
        if (newParent != null) {
            newParent.onAddChild(this);
        }
    }

    public NodeParent getParent() {
        return parent;
    }

    public void setRenderable(Renderable renderable) {
        this.renderable = renderable;
    }

    public Renderable getRenderable() {
        return renderable;
    }
}
