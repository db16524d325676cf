/*
 * Pairs one file's MeshData with its SkeletonData. The constructor takes the mesh first and the
 * skeleton second, and both are read back through getters.
 */
package com.obtania.obtania.framework3D.animation.datas;

import com.obtania.obtania.framework3D.loaders.MeshData;

/**
 * The mesh and the skeleton read from one COLLADA file.
 */
public class AnimatedModelData {

    private final SkeletonData joints;
    private final MeshData mesh;

    public AnimatedModelData(MeshData mesh, SkeletonData joints) {
        this.joints = joints;
        this.mesh = mesh;
    }

    public SkeletonData getJointsData() {
        return joints;
    }

    public MeshData getMeshData() {
        return mesh;
    }
}
