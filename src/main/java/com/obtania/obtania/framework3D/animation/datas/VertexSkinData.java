package com.obtania.obtania.framework3D.animation.datas;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This class stores joint index effect and corresponding weights relative to
 * 1 vertex in a file with a .dae extension . The vertex's index is
 * implicitly known on the index in the list of {@link VertexSkinData}
 * instances.
 * </p>
 */
public class VertexSkinData {

    /**
     * List with size of (N = weights) containing Joint IDs relative to the vertex with current index
     */
    public final List<Integer> jointIds = new ArrayList<Integer>();

    /**
     * Containing N weigths for N joints
     */
    public final List<Float> weights = new ArrayList<Float>();
    public final String sourceId;

    /**
     * Creates an empty object which joint IDs and weights can then be added to.
     */
    public VertexSkinData(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Adds a joint effect to this vertex, the joint is specified using an int
     * joint ID. Resulting lists of joint IDs and weights is sorted in order of
     * decreasing weight.
     *
     * @param jointIndex - the ID of the joint.
     * @param weight     - the weight that the joint has on the vertex.
     */
    public void addJointEffect(int jointIndex, float weight) {
        // Insertion keeps weights in decreasing order; an equal weight goes after the existing
        // ones, e.g. adding 0.5 to [0.7, 0.5] gives [0.7, 0.5, 0.5].
        for (int i = 0; i < weights.size(); i++) {
            if (weight > weights.get(i)) {
                jointIds.add(i, jointIndex);
                weights.add(i, weight);
                return;
            }
        }
        jointIds.add(jointIndex);
        weights.add(weight);
    }

    /**
     * This method limits the eventual number of joints that can effect a
     * vertex. So the number of joints and corresponding weights influencing the
     * vertex is reduced to the maximum number specified.
     * <p>
     * If more joints are influencing the vertex than the max specified then the
     * excess joint IDs are removed as well as their corresponding weight.
     * The weights are then re-calculated to still sum to 1.
     * </p>
     *
     * @param max - the maximum number of joint effects that can influence this vertex.
     */
    public void limitJointNumber(int max) {
        // Relies on the decreasing order from addJointEffect, so the first max entries are the
        // heaviest.
        if (jointIds.size() > max) {
            float[] topWeights = new float[max];
            float total = saveTopWeights(topWeights);
            // Weights must be trimmed and normalised before joint ids are cut so both lists end
            // with size max.
            refillWeightList(topWeights, total);
            removeExcessJointIds(max);
        } else if (jointIds.size() < max) {
            // When the size already equals max nothing changes and the weights are not
            // renormalised.
            fillEmptyWeights(max);
        }
    }

    /**
     * Adds -1 entries to the lists of joint IDs and weights. This method is just to
     * ensure that the lists are all of size max.
     *
     * @param max - the number of joint influences that each vertex should be influenced by.
     */
    private void fillEmptyWeights(int max) {
        // Padding uses -1 for both id and weight, so consumers must treat a negative id as no
        // influence.
        while (jointIds.size() < max) {
            jointIds.add(-1);
            weights.add( -1f);
        }
    }

    /**
     * loads the top x number of weights (x = number of floats in the array) and
     * stores them in the array of floats.
     *
     * @param topWeightsArray - the array specifying how many weights to save.
     * @return The total of all the top weights.
     */
    private float saveTopWeights(float[] topWeightsArray) {
        float total = 0;
        for (int i = 0; i < topWeightsArray.length; i++) {
            topWeightsArray[i] = weights.get(i);
            total += topWeightsArray[i];
        }
        return total;
    }

    /**
     * After removing the excess joint ID and weight entries, this method
     * re-calculates the weight values so that the still sum to 1.
     *
     * @param topWeights - the weights that will now be used by the vertex.
     * @param total      - the total of all the weights before removing the excess.
     */
    private void refillWeightList(float[] topWeights, float total) {
        weights.clear();
        for (int i = 0; i < topWeights.length; i++) {
            // Example: top weights 0.5, 0.3 with total 0.8 become 0.625 and 0.375. Math.min caps
            // rounding overshoot at 1; a total of 0 would give NaN.
            weights.add(Math.min(topWeights[i] / total, 1f)); // weight per jointId "refill"
        }
    }

    /**
     * Removes the excess joint IDs from the list. How many are removed depends
     * on the max number.
     *
     * @param max - the maximum influences per vertex, indicating how many joint IDs should be left in the list.
     */
    private void removeExcessJointIds(int max) {
        // Drops from the end, which holds the lightest joints.
        while (jointIds.size() > max) {
            jointIds.remove(jointIds.size() - 1);
        }
    }

    @Override
    public String toString() {
        String s = "{ \"VertexSkinData\" : { \"jointIds\" : " + jointIds +
                ", \"weights\" : " + weights +
                "  }";
        return s;
    }

}
