// Stand-in for Sceneform UX (com.google.ar.sceneform.ux:sceneform-ux, not served; an AR renderer): the plain AR
// fragment.
package com.google.ar.sceneform.ux;

public class ArFragment extends BaseArFragment {
}
