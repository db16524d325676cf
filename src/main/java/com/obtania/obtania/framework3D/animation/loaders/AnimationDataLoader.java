/*
 * Turns Collada animation channels into one AnimationData. The key times of every channel are
 * merged into a single sorted set of KeyFrameData. Each channel whose output holds matrices is
 * matched to a skeleton joint by the first segment of its target and adds one joint transform per
 * key time. The shared keyFrameDataList is rebuilt by extractAnimation and read by
 * processTransforms, so processTransforms depends on the merge done just before it. The duration
 * is the time of the last key frame in the set's order.
 */
package com.obtania.obtania.framework3D.animation.loaders;

import com.obtania.obtania.framework3D.animation.datas.AnimationData;
import com.obtania.obtania.framework3D.animation.datas.JointData;
import com.obtania.obtania.framework3D.animation.datas.JointTransformData;
import com.obtania.obtania.framework3D.animation.datas.KeyFrameData;
import com.obtania.obtania.framework3D.animation.datas.SkeletonData;
import com.obtania.obtania.framework3D.loaders.collada.debug.OutputHandler;
import com.obtania.obtania.framework3D.loaders.collada.math.Mat4;
import com.obtania.obtania.framework3D.loaders.collada.models.animations.AnimationDataDae;
import com.obtania.obtania.framework3D.loaders.collada.models.util.DataArray;
import com.obtania.obtania.framework3D.loaders.collada.models.util.Source;
import com.obtania.obtania.framework3D.matrix.Matrix4f;
import com.obtania.obtania.framework3D.matrix.Vector3f;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class AnimationDataLoader {

    private static final Matrix4f CORRECTION = new Matrix4f().rotate((float) Math.toRadians(-90), new Vector3f(1,
            0, 0));

    private HashMap<String, AnimationDataDae> animationsDaeData;

    private SkeletonData skeletonData;
    /**
     * Merged key frames of all channels. Transforms are attached to these instances, and this set
     * is what AnimationData receives.
     */
    private SortedSet<KeyFrameData> keyFrameDataList;
    
    /**
     * Stores references only; all work happens in extractAnimation.
     */
    public AnimationDataLoader(HashMap<String, AnimationDataDae> animationsDae, SkeletonData skeletonData) {
        this.animationsDaeData = animationsDae;
        this.skeletonData = skeletonData;

    }

    /**
     * Creates an instance of the <code>AnimationData</code> class by extracting
     * the <i>animation</i> from the Collada file.
     *
     * @return The extracted animation data.
     */
    public AnimationData extractAnimation() {

        if (skeletonData == null) {
            OutputHandler.logError("NO VISUAL SCENE FOUND !! Aborting extractAnimations()!");
            return null;
        }

        if (animationsDaeData == null || animationsDaeData.size() < 1) {
            OutputHandler.logError("NO ANIMATION FOUND !! Aborting extractAnimations()!");
            return null;
        }

        String outputTag;
        Source outputSource;
        DataArray outputSourceData;


        Set<Map.Entry<String, AnimationDataDae>> entries = animationsDaeData.entrySet();
        Map.Entry<String, AnimationDataDae> entry;

        AnimationDataDae animationDataDae;

        // Each channel first collects its own key times, which are merged here so that equal times
        // across channels map to one shared KeyFrameData.
        keyFrameDataList = new TreeSet<>();
        for (Map.Entry<String, AnimationDataDae> entry2 : entries) {
            entry = entry2;
            animationDataDae = entry.getValue();

            SortedSet<KeyFrameData> jointKeyFrames = new TreeSet<>();
            loadKeyTimes(animationDataDae, jointKeyFrames);
            keyFrameDataList.addAll(jointKeyFrames); // keyFrameList Created!

            // The sampler's OUTPUT input names the source holding one value per key time.
            outputTag = animationDataDae.sampler.get("OUTPUT"); // source ID
            outputSource = animationDataDae.sources.get(outputTag);
            if (outputSource != null && outputSource.array != null && outputSource.array.data != null) {
                outputSourceData = outputSource.array;
                Object[] floats = outputSourceData.data;

                // Only matrix outputs are applied. Channels with plain float outputs are logged,
                // and they still contribute key times, because those were merged above.
                if (floats instanceof  Mat4[]) {
                    Mat4[] animMatrices = (Mat4[]) outputSourceData.data;
                    // target_urls sample => <channel source="#control-rig-qtr_Hips-input" target="control-rig-qtr_Hips/transform"/>
                    String nameId = animationDataDae.target_urls.get(0).split("/")[0]; //used first segment

                    OutputHandler.logError("target_urls ="+ animationDataDae.target_urls.get(0));

                    // The joint is looked up by the part of the target before the first '/'. A
                    // channel whose joint is not found is skipped, but its key times stay in the
                    // merged set.
                    JointData jointData = skeletonData.searchJoint(nameId);
                    if (jointData == null) {
                        OutputHandler.logError("AnimationDataLoader ERROR JointData NOT FOUND="+nameId);
                        continue;
                    }
                    OutputHandler.logDebug("AnimationDataLoader Transform Matrix Setup=" + jointData);
                    processTransforms(jointData, animMatrices, nameId, jointKeyFrames);
                } else {
                    Float[] floats1 = (Float[]) outputSourceData.data;
                    OutputHandler.logWarning("ADL.extractAnimation outputSampler=" + outputTag + " "+animationDataDae.sources.get(outputTag));
                    OutputHandler.logError("ADL.extractAnimation floats.length="+floats1.length+" mod16="+ (floats1.length%16));
                }

            } else {
                OutputHandler.logError("OUTPUT NULL Sampler=" + outputTag);
            }

        }
        // The duration below reads the last element of the sorted set, so it is the greatest key
        // time under the set's ordering. With an empty set, that index is -1 and the array access
        // throws ArrayIndexOutOfBoundsException.
        OutputHandler.logInfo("keyFrameDataList size=" + (keyFrameDataList != null ? keyFrameDataList.size() : "0"));


        // Retrieve object form sorted set
        float Duration = ((KeyFrameData) keyFrameDataList.toArray()[keyFrameDataList.size()-1]).time;

        return new AnimationData(Duration, keyFrameDataList);
    }

    /**
     * Adds a KeyFrameData for every value of each source whose params include TIME; other sources,
     * such as the output matrices, are ignored. Values are cast to Float, and the contains check
     * skips times already present under the set's ordering.
     */
    private void loadKeyTimes(AnimationDataDae animationDataDae, Set<KeyFrameData> keyFrames) {
        KeyFrameData keyFrame;

        final HashMap<String, Source> sources = animationDataDae.sources;

        Set<Map.Entry<String, Source>> entries = sources.entrySet();
        Map.Entry<String, Source> entry;
        Source source;
        for (Map.Entry<String, Source> entry2 : entries) {
            entry = entry2;
            source = entry.getValue();

            boolean hasTimeParam = source.getParams().get("TIME")!=null;
            if (!hasTimeParam) {
                continue;
            }
            for (int i = 0; i < source.array.data.length; i++) {
                float time = (Float) source.array.data[i];
                keyFrame = new KeyFrameData(time);

                if (!keyFrames.contains(keyFrame)) {
                    keyFrames.add(keyFrame);
                }
            }
        }
    }

    /**
     * Populates each keyframe in the animation with a {@link JointTransformData}
     * that contains the transform for the given joint at that keyframe, taken
     * from the matching matrix of the output data.
     *
     * @param joint     the joint the transforms belong to.
     * @param outMatrix the output matrices of the animation, one per keyframe.
     * @param jointName the name of the joint.
     * @param jointKeyFrames this animation's own key times.
     */
    private void processTransforms(JointData joint, Mat4[] outMatrix, String jointName, SortedSet<KeyFrameData> jointKeyFrames) {
        // Matrix i is matched to the global keyframe at this joint's own i-th key time.
        java.lang.Object[] keyFrameArray = jointKeyFrames.toArray();

        // Matrix i belongs to this channel's i-th key time in sorted order. When there are more
        // key times than matrices, the extra times get no transform; extra matrices are never
        // read.
        for (int i = 0; i < keyFrameArray.length; i++) {
            if (i >= outMatrix.length) {
                OutputHandler.logError("ADL.processTransforms "+jointName + "  i >= outMatrix.length (i="+i+")");
                continue;
            }

            // The 16 matrix values are copied into a fresh buffer. flip then sets the position to
            // 0 and the limit to 16, so load reads them from the start.
            FloatBuffer rawData = FloatBuffer.allocate(16);
            ((Buffer) rawData).clear();
            rawData.put(outMatrix[i].getValues());
            ((Buffer) rawData).flip();
            Matrix4f transform = new Matrix4f();
            transform.load(rawData);
            transform.transpose(); // Collada matrices col-major => row-major

            // tailSet(...).first() returns the global set's element equal to this time. That may
            // be a different object from the local one, because addAll keeps the instance already
            // present. Attaching the transform to it makes it reach AnimationData. Example: local
            // times {0.0, 0.5} against global {0.0, 0.25, 0.5} give the global 0.5 frame at i = 1.
            KeyFrameData currentKeyFrame = keyFrameDataList.tailSet((KeyFrameData) keyFrameArray[i]).first();
            JointTransformData data = new JointTransformData(jointName, transform);
            currentKeyFrame.addJointTransform(data);
        }
    }

}
