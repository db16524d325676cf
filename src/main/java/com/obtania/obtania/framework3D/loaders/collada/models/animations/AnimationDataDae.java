/*
 * Reads one <animation> element in its constructor: every direct <source> into a Source keyed by
 * id, the inputs of its first <sampler>, and the target of each <channel>. The sampler map lets a
 * caller go from a semantic to the matching Source in sources. Only direct children are read;
 * DaeLoader handles nested animations as separate objects.
 */
package com.obtania.obtania.framework3D.loaders.collada.models.animations;

import com.obtania.obtania.framework3D.loaders.collada.models.util.LoaderFunctions;
import com.obtania.obtania.framework3D.loaders.collada.models.util.Source;

import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One COLLADA &lt;animation&gt; that has channels: its sources by id, its sampler's inputs
 * (semantic such as INPUT or OUTPUT to source id, without '#') and the targets of its channels
 * (e.g. "Armature_Bone/transform").
 */
public class AnimationDataDae {

    public final String id;
    public final HashMap<String, Source> sources = new HashMap<String, Source>();
    public final HashMap<String, String> sampler = new HashMap<String, String>();
    public final List<String> target_urls = new ArrayList<String>();

    public AnimationDataDae(Node animationNode) {
        id = LoaderFunctions.getAttribute(animationNode, "id");
        for (Node sourceNode : LoaderFunctions.getChildren(animationNode, "source")) {
            Source source = new Source(sourceNode);
            // A later source with the same id replaces an earlier one.
            sources.put(source.getId(), source);
        }
        Node samplerNode = LoaderFunctions.getChild(animationNode, "sampler");
        if (samplerNode != null) {
            for (Node input : LoaderFunctions.getChildren(samplerNode, "input")) {
                // Semantics are map keys, so a repeated semantic keeps its last input; the '#' is
                // stripped so the value matches the keys of sources.
                sampler.put(LoaderFunctions.getAttribute(input, "semantic"),
                        LoaderFunctions.stripHash(LoaderFunctions.getAttribute(input, "source")));
            }
        }
        for (Node channel : LoaderFunctions.getChildren(animationNode, "channel")) {
            String target = LoaderFunctions.getAttribute(channel, "target");
            // A channel without a target attribute is skipped, so target_urls can be shorter than
            // the number of channels.
            if (target != null) {
                target_urls.add(target);
            }
        }
    }
}
