/*
 * Converts parsed animation data into runtime animation objects. loadAnimation turns each
 * KeyFrameData, in source order, into a KeyFrame through createKeyFrame. createKeyFrame maps each
 * joint's name id to a JointTransform that createTransform builds from that joint's local matrix.
 */
package com.obtania.obtania.framework3D.animation.loaders;

import com.obtania.obtania.framework3D.animation.Animation;
import com.obtania.obtania.framework3D.animation.JointTransform;
import com.obtania.obtania.framework3D.animation.KeyFrame;
import com.obtania.obtania.framework3D.animation.Quaternion;
import com.obtania.obtania.framework3D.animation.datas.AnimationData;
import com.obtania.obtania.framework3D.animation.datas.JointTransformData;
import com.obtania.obtania.framework3D.animation.datas.KeyFrameData;
import com.obtania.obtania.framework3D.matrix.Matrix4f;
import com.obtania.obtania.framework3D.matrix.Vector3f;

import java.util.HashMap;
import java.util.Map;

public class AnimationLoader {

    private static KeyFrame createKeyFrame(KeyFrameData data) {
        Map<String, JointTransform> map = new HashMap<>();
        for (JointTransformData jointData : data.jointTransforms) {
            JointTransform jointTransform = createTransform(jointData);
            // If one frame lists the same jointNameId twice, the later transform replaces the
            // earlier one in the map.
            map.put(jointData.jointNameId, jointTransform);
        }
        return new KeyFrame(data.time, map);
    }

    private static JointTransform createTransform(JointTransformData data) {
        Matrix4f mat = data.jointLocalTransform;
        // Translation comes from fields m30, m31 and m32 of the local matrix. Rotation is derived
        // from the whole matrix by Quaternion.fromMatrix.
        Vector3f translation = new Vector3f(mat.m30, mat.m31, mat.m32);
        Quaternion rotation = Quaternion.fromMatrix(mat);
        return new JointTransform(translation, rotation);
    }

    /**
     * @param data the loaded animation data; null or without key frames yields null.
     */
    public static Animation loadAnimation(final AnimationData data) {
        if (data == null || data.keyFrames == null) {
            return null;
        }
        // An empty keyFrames array gives an Animation with zero frames rather than null.
        int leng = data.keyFrames.length;
        KeyFrame[] frames = new KeyFrame[leng];

        for (int i = 0; i < leng; i++) {
            frames[i] = (createKeyFrame(data.keyFrames[i]));
        }
        return new Animation(data.lengthSeconds, frames);
    }

}
