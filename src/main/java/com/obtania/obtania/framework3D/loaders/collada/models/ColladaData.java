/*
 * Gathers what DaeLoader reads from one COLLADA document into five maps keyed by id. The loader
 * fills them through the getters, which return the live maps rather than copies. Every map is a
 * LinkedHashMap, so iteration follows insertion, which is document order.
 */
package com.obtania.obtania.framework3D.loaders.collada.models;

import com.obtania.obtania.framework3D.loaders.collada.models.animations.AnimationDataDae;
import com.obtania.obtania.framework3D.loaders.collada.models.controller.Controller;
import com.obtania.obtania.framework3D.loaders.collada.models.geometries.MeshDae;
import com.obtania.obtania.framework3D.loaders.collada.models.materials.MaterialDae;
import com.obtania.obtania.framework3D.loaders.collada.models.visual_scene.SceneNode;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The libraries of one COLLADA document: meshes by geometry id, materials by id, controllers by
 * id, the top-level nodes of the visual scenes by node id, and animations by id.
 */
public class ColladaData {

    /**
     * Typed as HashMap but built as LinkedHashMap, so code iterating the meshes sees geometries in
     * the order they were read.
     */
    private final HashMap<String, MeshDae> meshes = new LinkedHashMap<String, MeshDae>();
    /**
     * Besides material ids, DaeLoader adds the scenes' instance_material symbols here as extra
     * keys, so one MaterialDae can sit under two keys.
     */
    private final HashMap<String, MaterialDae> materials = new LinkedHashMap<String, MaterialDae>();
    private final HashMap<String, Controller> controllers = new LinkedHashMap<String, Controller>();
    /**
     * Keys are the ids of the scenes' top-level nodes, or the map's size at insertion for a node
     * without an id.
     */
    private final HashMap<String, SceneNode> visualScenes = new LinkedHashMap<String, SceneNode>();
    private final HashMap<String, AnimationDataDae> animations = new LinkedHashMap<String, AnimationDataDae>();

    public HashMap<String, MeshDae> getMeshes() {
        return meshes;
    }

    public HashMap<String, MaterialDae> getMaterials() {
        return materials;
    }

    public HashMap<String, Controller> getControllers() {
        return controllers;
    }

    public HashMap<String, SceneNode> getVisualScenes() {
        return visualScenes;
    }

    public HashMap<String, AnimationDataDae> getAnimations() {
        return animations;
    }
}
