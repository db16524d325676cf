// Stand-in for ARCore (com.google.ar:core, not served): a tracked flat surface.
package com.google.ar.core;

public class Plane {
}
