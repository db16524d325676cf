/*
 * Represents one node of a skeleton tree: its bind transform relative to its parent, the inverse
 * of its model-space bind transform, its current animated transform, and links to its parent and
 * children. searchJoint finds a joint by any of its three identifiers through a depth-first walk.
 * calcInverseBindTransform walks down from a given parent transform to fill the inverse bind
 * matrix of each joint below it.
 */
package com.obtania.obtania.framework3D.animation;

import com.obtania.obtania.framework3D.loaders.collada.debug.OutputHandler;
import com.obtania.obtania.framework3D.matrix.Matrix4f;

import java.util.ArrayList;
import java.util.List;

public class Joint {
    public final String nameId;
    public final String sId;
    public final String id;

    public final boolean shaderJoint;

    public final int index;
    private Matrix4f localBindTransform;
    private Matrix4f inverseBindTransform = null;

    public final List<Joint> children = new ArrayList<>();//Reference to sons, to perform recursive animation
    private Matrix4f animatedTransform = new Matrix4f();//transform to move the object on its animation
    public final Joint father;

    public Joint(int index, String nameId, String sId, String id, Matrix4f bindLocalTransform, Matrix4f inverseBindTransform, Joint father, boolean shaderJoint) {
        this.index = index;
        this.nameId = nameId;
        this.father = father;
        this.sId = sId;
        this.id = id;
        this.shaderJoint = shaderJoint;
        this.localBindTransform = bindLocalTransform;
        this.inverseBindTransform = inverseBindTransform;
        // A missing inverse bind transform is replaced with a new Matrix4f, so the constructor
        // never leaves the field null.
        if (inverseBindTransform == null) {
            this.inverseBindTransform = new Matrix4f();
        }
    }

    /**
     * Matches when the name equals nameId, sId or id; a null identifier is replaced by a single
     * space, so it only matches the name " ", and a null joint never matches.
     */
    protected static boolean jointEquals(String jointName, Joint joint) {
        boolean result = false;
        if (joint == null) {
            return result;
        }
        String nameId = joint.nameId != null ? joint.nameId : " ";
        String sId = joint.sId != null ? joint.sId : " ";
        String id = joint.id != null ? joint.id : " ";
        result = nameId.equals(jointName) || sId.equals(jointName) || id.equals(jointName);

        OutputHandler.logDebug("Searching (" + jointName + ") nameId=" + nameId + " sid=" + sId + " id="+id);

        return result;
    }

    /**
     * Searches depth-first in pre-order: each joint is checked before its children, and the first
     * hit anywhere ends the whole search.
     */
    public static Joint searchJoint(String jointName, List<Joint> joints) {
        Joint result = null;
        for (Joint joint : joints) {
            if (jointEquals(jointName, joint)) {
                result = joint;
                break;
            } else if (joint != null && joint.children != null) {
                result = searchJoint(jointName, joint.children);
            }
            if (result != null) {
                break;
            }
        }
        return result;
    }

    public void addChild(Joint child){
        this.children.add(child);
    }

    /**
     * Multiplies the parent's model-space bind transform by this joint's local bind transform,
     * stores the inverse, and passes the product down to each child. Example: a parent at
     * translation (0,2,0) with a local translation of (1,0,0) gives (1,2,0), whose inverse is the
     * translation (-1,-2,0).
     */
    protected void calcInverseBindTransform(Matrix4f parentBindTransform) {
        Matrix4f parentLocalTransform = parentBindTransform;

        Matrix4f localTransform = Matrix4f.mul(parentLocalTransform, localBindTransform, null);

        Matrix4f.invert(localTransform, inverseBindTransform);
        for (Joint child : children) {
            if (child != null){
                child.calcInverseBindTransform(localTransform);
            }
        }
    }

    public Matrix4f getAnimatedTransform() {
        return animatedTransform;
    }

    public Matrix4f getInverseBindTransform() {
        return inverseBindTransform;
    }

    public Matrix4f getLocalBindTransform() {
        return localBindTransform;
    }

    /**
     * Keeps the given matrix itself; no copy is taken here.
     */
    public void setAnimationTransform(Matrix4f animatedTransform) {
        this.animatedTransform = animatedTransform;
    }

    public void setInverseBindTransform(Matrix4f inverseBindTransform) {
        this.inverseBindTransform = inverseBindTransform;
    }

    @Override
    public String toString(){
        return " { \"Joint\" : { \"index\": \""+index+"\" , \"name\" : \""+nameId+"\", \"shader\" : \""+shaderJoint+"\", \"localBindTransform\" : "+localBindTransform+" , \"inverseBindTransform\" : "+inverseBindTransform+", \"childrens\" : "+children+" } }";
    }


}
