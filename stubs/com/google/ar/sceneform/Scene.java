// Stand-in for Sceneform (com.google.ar.sceneform:core, not served; an AR renderer): the root of an AR scene.
package com.google.ar.sceneform;

public class Scene extends NodeParent {
}
