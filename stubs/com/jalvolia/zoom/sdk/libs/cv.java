// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// Marks a type adapter that reads and writes a bean through its own field methods.
package com.jalvolia.zoom.sdk.libs;

public interface cv {
}
