// Stand-in for the Leanplum UI editor's missing parts (com.leanplum.uieditor, not served; only some classes are in the tree):
// the editor's state. With no editor connected there is no cell manager.
package com.leanplum.uieditor.internal;

public final class LeanplumEditorModel {
    private LeanplumEditorModel() {
    }

    public static LeanplumCellManager getListViewCellManager() {
        return null;
    }
}
