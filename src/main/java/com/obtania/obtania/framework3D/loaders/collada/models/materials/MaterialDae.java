/*
 * Reads a material's id and name and links it to an effect by stripping the '#' from its
 * instance_effect url and looking that id up in the effects map DaeLoader built. The map must be
 * filled before materials are read, or every material takes the fallback below.
 */
package com.obtania.obtania.framework3D.loaders.collada.models.materials;

import com.obtania.obtania.framework3D.loaders.collada.models.effects.EffectDae;
import com.obtania.obtania.framework3D.loaders.collada.models.util.LoaderFunctions;

import org.w3c.dom.Node;

import java.util.Map;

/**
 * A COLLADA &lt;material&gt; and the effect its instance_effect names.
 */
public class MaterialDae {

    public final String id;
    public final String name;
    /**
     * Never null: a material whose effect is missing gets an empty one.
     */
    public final EffectDae effect;

    public MaterialDae(Node materialNode, Map<String, EffectDae> effects) {
        id = LoaderFunctions.getAttribute(materialNode, "id");
        name = LoaderFunctions.getAttribute(materialNode, "name");
        Node instanceEffect = LoaderFunctions.getChild(materialNode, "instance_effect");
        String effectId = instanceEffect != null ? LoaderFunctions.stripHash(LoaderFunctions.getAttribute(instanceEffect, "url")) : null;
        EffectDae found = effectId != null ? effects.get(effectId) : null;
        // The fallback is an EffectDae built from the material element itself: its id is the
        // material's id, and its lighting model is null unless that element holds
        // profile_COMMON/technique.
        effect = found != null ? found : new EffectDae(materialNode);
    }

    @Override
    public String toString() {
        return "Material:[id:'" + id + "', name:'" + name + "']";
    }
}
