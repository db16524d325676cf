/*
 * Turns a COLLADA XML stream into a ModelDataDae in one pass over the root's library elements, in
 * an order set by what each step looks up. Effects go into a local map that only MaterialDae
 * needs. Materials go into ColladaData and then gain aliases from the scenes' instance_material
 * symbols, which the later MeshDae constructor uses when it looks materials up. XML errors and a
 * wrong root become DaeParseException; number format errors inside elements are not wrapped and
 * leave as unchecked exceptions.
 */
package com.obtania.obtania.framework3D.loaders.collada.models.loader;

import com.obtania.obtania.framework3D.loaders.collada.debug.OutputHandler;
import com.obtania.obtania.framework3D.loaders.collada.models.ColladaData;
import com.obtania.obtania.framework3D.loaders.collada.models.ModelDataDae;
import com.obtania.obtania.framework3D.loaders.collada.models.animations.AnimationDataDae;
import com.obtania.obtania.framework3D.loaders.collada.models.controller.Controller;
import com.obtania.obtania.framework3D.loaders.collada.models.effects.EffectDae;
import com.obtania.obtania.framework3D.loaders.collada.models.geometries.MeshDae;
import com.obtania.obtania.framework3D.loaders.collada.models.materials.MaterialDae;
import com.obtania.obtania.framework3D.loaders.collada.models.util.LoaderFunctions;
import com.obtania.obtania.framework3D.loaders.collada.models.visual_scene.SceneNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads a COLLADA (.dae) document: effects, materials, geometries (their &lt;mesh&gt;),
 * controllers (skins), the visual scenes' node trees and the animations. Materials of a mesh are
 * found both by material id and by the symbols the scene binds to them.
 */
public class DaeLoader {

    public ModelDataDae loadModel(InputStream inputStream) throws DaeParseException {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // With namespaces off, getNodeName returns each tag as written, and that is what the
            // name checks such as "COLLADA" compare against.
            factory.setNamespaceAware(false);
            // Entity references stay as reference nodes instead of being replaced by their text.
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            document = builder.parse(inputStream);
        } catch (Exception e) {
            // Any failure here, from parser setup or from malformed XML, is wrapped with its
            // message and kept as the cause.
            throw new DaeParseException("Cannot read the COLLADA document: " + e.getMessage(), e);
        }
        Element root = document.getDocumentElement();
        // The root must be named exactly COLLADA; any other XML fails before anything is read.
        if (root == null || !"COLLADA".equals(root.getNodeName())) {
            throw new DaeParseException("Not a COLLADA document.");
        }

        ColladaData data = new ColladaData();

        // Effects are kept only locally: each MaterialDae holds a reference to the one it names,
        // so effects that no material names are dropped.
        HashMap<String, EffectDae> effects = new HashMap<String, EffectDae>();
        Node libraryEffects = LoaderFunctions.getChild(root, "library_effects");
        if (libraryEffects != null) {
            for (Node effectNode : LoaderFunctions.getChildren(libraryEffects, "effect")) {
                EffectDae effect = new EffectDae(effectNode);
                effects.put(effect.id, effect);
            }
        }

        HashMap<String, MaterialDae> materials = data.getMaterials();
        Node libraryMaterials = LoaderFunctions.getChild(root, "library_materials");
        if (libraryMaterials != null) {
            for (Node materialNode : LoaderFunctions.getChildren(libraryMaterials, "material")) {
                // Effects must be complete before this step, because a material whose
                // instance_effect url is not in the map gets an effect built from its own element
                // instead.
                MaterialDae material = new MaterialDae(materialNode, effects);
                // When two materials share an id, the later one replaces the earlier.
                materials.put(material.id, material);
            }
        }

        // Scene nodes are read before the meshes so that the symbols of instance_material can be
        // added to the material map the meshes look up.
        String modelName = null;
        Node libraryVisualScenes = LoaderFunctions.getChild(root, "library_visual_scenes");
        if (libraryVisualScenes != null) {
            for (Node sceneNode : LoaderFunctions.getChildren(libraryVisualScenes, "visual_scene")) {
                // Only the first visual_scene names the model; its name attribute wins over its
                // id, and with no scene the name stays null.
                if (modelName == null) {
                    modelName = LoaderFunctions.getAttribute(sceneNode, "name");
                    if (modelName == null) modelName = LoaderFunctions.getAttribute(sceneNode, "id");
                }
                // Only each scene's top-level nodes go into the map, with their children kept
                // inside each SceneNode; the nodes of all scenes share one map.
                for (Node node : LoaderFunctions.getChildren(sceneNode, "node")) {
                    SceneNode sceneNodeData = new SceneNode(node);
                    // A node without an id is keyed by the map's size at that moment: the third
                    // node stored, if it has no id, gets "2".
                    data.getVisualScenes().put(sceneNodeData.id != null ? sceneNodeData.id : String.valueOf(data.getVisualScenes().size()), sceneNodeData);
                }
                // Runs over the scene's whole element tree, so every symbol is in the map before
                // the geometry step below.
                addMaterialSymbols(sceneNode, materials);
            }
        }

        Node libraryGeometries = LoaderFunctions.getChild(root, "library_geometries");
        if (libraryGeometries != null) {
            for (Node geometry : LoaderFunctions.getChildren(libraryGeometries, "geometry")) {
                Node meshNode = LoaderFunctions.getChild(geometry, "mesh");
                // A geometry without a <mesh> child, such as a spline, is skipped and gets no
                // entry.
                if (meshNode == null) {
                    continue;
                }
                String geometryId = LoaderFunctions.getAttribute(geometry, "id");
                // The materials map passed here already holds the symbol aliases added by the
                // scene step.
                MeshDae mesh = new MeshDae(geometryId, LoaderFunctions.getAttribute(geometry, "name"), meshNode, materials);
                data.getMeshes().put(geometryId, mesh);
            }
        }

        Node libraryControllers = LoaderFunctions.getChild(root, "library_controllers");
        if (libraryControllers != null) {
            for (Node controllerNode : LoaderFunctions.getChildren(libraryControllers, "controller")) {
                Controller controller = new Controller(controllerNode);
                data.getControllers().put(controller.id, controller);
            }
        }

        Node libraryAnimations = LoaderFunctions.getChild(root, "library_animations");
        if (libraryAnimations != null) {
            // Collects nested animations at every depth, not just the library's direct children.
            addAnimations(libraryAnimations, data.getAnimations());
        }

        OutputHandler.logInfo("DaeLoader meshes=" + data.getMeshes().size() + " controllers=" + data.getControllers().size()
                + " nodes=" + data.getVisualScenes().size() + " animations=" + data.getAnimations().size());
        return new ModelDataDae(modelName, data);
    }

    /**
     * Animations may nest; each one that has a channel is kept.
     */
    private void addAnimations(Node parent, HashMap<String, AnimationDataDae> animations) {
        for (Node animationNode : LoaderFunctions.getChildren(parent, "animation")) {
            // An animation with no channel of its own is not stored but is still searched, so a
            // grouping element that holds only nested animations adds just those.
            if (!LoaderFunctions.getChildren(animationNode, "channel").isEmpty()) {
                AnimationDataDae animation = new AnimationDataDae(animationNode);
                // Without an id the key is the map's current size, e.g. "0" for the first such
                // animation in an empty map.
                animations.put(animation.id != null ? animation.id : String.valueOf(animations.size()), animation);
            }
            // The recursion runs after the parent is stored, so a parent comes before its children
            // in the map's order.
            addAnimations(animationNode, animations);
        }
    }

    /**
     * Maps each instance_material symbol under the node tree to the material it targets.
     */
    private void addMaterialSymbols(Node node, HashMap<String, MaterialDae> materials) {
        // Walks every child, elements and text alike; text nodes fail both tests below and are
        // passed over.
        for (int i = 0; i < node.getChildNodes().getLength(); i++) {
            Node child = node.getChildNodes().item(i);
            if ("instance_material".equals(child.getNodeName())) {
                String symbol = LoaderFunctions.getAttribute(child, "symbol");
                MaterialDae target = materials.get(LoaderFunctions.stripHash(LoaderFunctions.getAttribute(child, "target")));
                // A symbol is added only if it is not already a key, so a material id is never
                // shadowed and the first binding of a repeated symbol wins; a target that resolves
                // to no material is ignored.
                if (symbol != null && target != null && !materials.containsKey(symbol)) {
                    materials.put(symbol, target);
                }
            } else if (child.getNodeType() == Node.ELEMENT_NODE) {
                // instance_material elements are not descended into, so their own children are
                // never visited.
                addMaterialSymbols(child, materials);
            }
        }
    }
}
