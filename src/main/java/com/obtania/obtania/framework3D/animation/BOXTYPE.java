/*
 * Two kinds of box. BoxAnimatedView.setupScale gives SMALBOX scale 0.8 and any other value 1.0.
 */
package com.obtania.obtania.framework3D.animation;

/**
 * The kind of box a figure comes in, which sets the box-opening animation's scale: box_02.dae is
 * the small box, every other box the tall one.
 */
public enum BOXTYPE {
    SMALBOX,
    TALLBOX
}
