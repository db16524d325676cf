// Stand-in for Sceneform (com.google.ar.sceneform:core, not served; an AR renderer): something a node can show.
package com.google.ar.sceneform.rendering;

public class Renderable {
}
