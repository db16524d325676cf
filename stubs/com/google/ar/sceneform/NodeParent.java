// Stand-in for Sceneform (com.google.ar.sceneform:core, not served; an AR renderer): what holds nodes.
package com.google.ar.sceneform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NodeParent {
    private final List<Node> children = new ArrayList<>();

    public List<Node> getChildren() {
        return Collections.unmodifiableList(children);
    }

    void onAddChild(Node child) {
        children.add(child);
    }

    void onRemoveChild(Node child) {
        children.remove(child);
    }
}
