/*
 * update drives all the work. It turns the clock into animationTime and picks the key frames on
 * either side of that time. It blends their joint transforms into a map keyed by joint name. It
 * then walks each root's tree to turn those local poses into skinning matrices stored on the
 * joints. doAnimation resets the start time and the finished flag, while play and stop only start
 * and pause the Timer, whose time is treated as milliseconds.
 */
package com.obtania.obtania.framework3D.animation;

import com.obtania.obtania.framework3D.matrix.Matrix4f;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays an Animation on an AnimatedModel: each update finds the time within the animation, blends
 * the two key frames around it and sets every joint's animated transform (model-space transform x
 * inverse bind transform), ready for the skinning shader.
 */
public class Animator {

    private final AnimatedModel model;
    private final Timer timer = new Timer();

    private Animation currentAnimation;
    private float animationTime = 0;
    /**
     * Clock time of the last doAnimation; time played is measured from here.
     */
    private double animationStart = 0;
    private float speed = 1f;
    private boolean finished = false;

    public Animator(AnimatedModel model) {
        this.model = model;
    }

    /**
     * Starts the given animation from its beginning; null stops animating.
     */
    public void doAnimation(Animation animation) {
        this.currentAnimation = animation;
        this.animationTime = 0;
        timer.update();
        this.animationStart = timer.getTime();
        this.finished = false;
    }

    public Animation getAnimation() {
        return currentAnimation;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * Starts or resumes the clock.
     */
    public void play() {
        timer.start();
    }

    /**
     * Pauses the clock; play resumes it.
     */
    public void stop() {
        timer.stop();
    }

    /**
     * True once an animation limited by the model's repeatLoop has played all its loops.
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * Seconds played within the current loop.
     */
    public float getAnimationTime() {
        return animationTime;
    }

    /**
     * Moves the animation to the clock's time and poses the joints.
     */
    public void update() {
        // With no animation, or one without frames, the joints keep their last transforms.
        if (currentAnimation == null || currentAnimation.getKeyFrames() == null
                || currentAnimation.getKeyFrames().length == 0) {
            return;
        }
        increaseAnimationTime();
        Map<String, Matrix4f> currentPose = calculateCurrentAnimationPose();
        for (Joint root : model.getRootJoints()) {
            if (root != null) {
                // Each root starts from the identity, so its pose is taken as model space.
                applyPoseToJoints(currentPose, root, new Matrix4f());
            }
        }
    }

    private void increaseAnimationTime() {
        timer.update();
        // Example: 3500 clock units after the start at speed 1 gives 3.5 seconds; at speed 2 it
        // gives 7.
        float played = (float) ((timer.getTime() - animationStart) / 1000f * speed);
        float length = currentAnimation.getLength();
        // A zero or negative length pins the time at 0 instead of dividing by it.
        if (length <= 0) {
            animationTime = 0;
            return;
        }
        // Whole loops completed; with length 2 and 3.5 seconds played, loops is 1.
        int loops = (int) (played / length);
        // repeatLoop 1 or more plays that many loops and then holds the last pose; 0 or less
        // loops for ever.
        if (model.repeatLoop > 0 && loops >= model.repeatLoop) {
            // When the key frames lie within the length, holding the time at the length makes the
            // frame search end on the last frame, so the final pose stays.
            animationTime = length;
            finished = true;
        } else {
            // With length 2 and 3.5 seconds played, the time within the loop is 1.5.
            animationTime = played % length;
        }
    }

    private Map<String, Matrix4f> calculateCurrentAnimationPose() {
        KeyFrame[] frames = getPreviousAndNextFrames();
        float progression = calculateProgression(frames[0], frames[1]);
        return interpolatePoses(frames[0], frames[1], progression);
    }

    private void applyPoseToJoints(Map<String, Matrix4f> currentPose, Joint joint, Matrix4f parentTransform) {
        Matrix4f currentLocalTransform = findPose(currentPose, joint);
        if (currentLocalTransform == null) {
            // A joint with no key frame data keeps its bind pose, and with no bind pose either it
            // gets the identity.
            currentLocalTransform = joint.getLocalBindTransform() != null ? joint.getLocalBindTransform() : new Matrix4f();
        }
        // The parent's model-space transform times this joint's local one gives this joint's
        // model-space transform, which the children then build on.
        Matrix4f currentTransform = Matrix4f.mul(parentTransform, currentLocalTransform, null);
        for (Joint child : joint.children) {
            if (child != null) {
                applyPoseToJoints(currentPose, child, currentTransform);
            }
        }
        // Multiplying by the inverse bind transform maps a vertex from bind-pose model space onto
        // the posed joint, which is the form the skinning shader takes.
        Matrix4f animated = Matrix4f.mul(currentTransform, joint.getInverseBindTransform(), null);
        joint.setAnimationTransform(animated);
    }

    /**
     * Animations name their target node by id; joints are also matched by name and sid.
     */
    private Matrix4f findPose(Map<String, Matrix4f> currentPose, Joint joint) {
        Matrix4f pose = null;
        if (joint.id != null) pose = currentPose.get(joint.id);
        if (pose == null && joint.nameId != null) pose = currentPose.get(joint.nameId);
        if (pose == null && joint.sId != null) pose = currentPose.get(joint.sId);
        return pose;
    }

    private KeyFrame[] getPreviousAndNextFrames() {
        KeyFrame[] allFrames = currentAnimation.getKeyFrames();
        // Both frames start at the first frame, so a one-frame animation blends that frame with
        // itself.
        KeyFrame previousFrame = allFrames[0];
        KeyFrame nextFrame = allFrames[0];
        for (int i = 1; i < allFrames.length; i++) {
            nextFrame = allFrames[i];
            // Example: with stamps 0, 1 and 2 and time 1.5, previous is frame 1 and next is frame
            // 2. A time past the last stamp leaves both on the last frame.
            if (nextFrame.getTimeStamp() > animationTime) {
                break;
            }
            previousFrame = allFrames[i];
        }
        return new KeyFrame[]{previousFrame, nextFrame};
    }

    private float calculateProgression(KeyFrame previousFrame, KeyFrame nextFrame) {
        float totalTime = nextFrame.getTimeStamp() - previousFrame.getTimeStamp();
        // Equal stamps, as when both frames are the same one, give 0, so the pose is the previous
        // frame's.
        if (totalTime <= 0) {
            return 0;
        }
        float currentTime = animationTime - previousFrame.getTimeStamp();
        // Example: frames at 1 and 2 with time 1.5 give 0.5. A time before the first stamp gives a
        // negative value, which the clamp raises to 0.
        return Math.max(0f, Math.min(1f, currentTime / totalTime));
    }

    private Map<String, Matrix4f> interpolatePoses(KeyFrame previousFrame, KeyFrame nextFrame, float progression) {
        Map<String, Matrix4f> currentPose = new HashMap<>();
        for (Map.Entry<String, JointTransform> entry : previousFrame.getJointKeyFrames().entrySet()) {
            JointTransform previousTransform = entry.getValue();
            JointTransform nextTransform = nextFrame.getJointKeyFrames().get(entry.getKey());
            JointTransform currentTransform = nextTransform != null
                    ? JointTransform.interpolate(previousTransform, nextTransform, progression)
                    : previousTransform;
            currentPose.put(entry.getKey(), currentTransform.getLocalTransform());
        }
        return currentPose;
    }

    /**
     * Joints of the whole tree, for callers that walk it.
     */
    static void collect(List<Joint> joints, Joint joint) {
        // Depth first, with parents added before their children; null children are skipped here.
        if (joint == null) return;
        joints.add(joint);
        for (Joint child : joint.children) {
            collect(joints, child);
        }
    }
}
