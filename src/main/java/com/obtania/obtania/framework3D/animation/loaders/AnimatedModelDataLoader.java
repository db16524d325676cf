/*
 * Builds an AnimatedModel from parsed Collada data, with loadAnimatedModel driving the sequence.
 * Joints come from the visual scenes and skin weights from the controllers, keyed by geometry id.
 * Each mesh's polygon lists become vertices, normals and texture coordinates, which are appended
 * into one combined MeshData. The skeleton's JointData roots are then copied into plain Joint
 * trees, and the animation channels become key frames attached to the model. Results are kept in
 * fields, so loadAnimatedModel can read meshData only after buildAnimationModelData has filled it.
 */
package com.obtania.obtania.framework3D.animation.loaders;

import com.obtania.obtania.framework3D.Vertex2D;
import com.obtania.obtania.framework3D.Vertex3D;
import com.obtania.obtania.framework3D.animation.AnimatedModel;
import com.obtania.obtania.framework3D.animation.Joint;
import com.obtania.obtania.framework3D.animation.datas.AnimatedModelData;
import com.obtania.obtania.framework3D.animation.datas.AnimationData;
import com.obtania.obtania.framework3D.animation.datas.JointData;
import com.obtania.obtania.framework3D.animation.datas.SkeletonData;
import com.obtania.obtania.framework3D.animation.datas.SkinningData;
import com.obtania.obtania.framework3D.animation.datas.VertexSkinData;
import com.obtania.obtania.framework3D.loaders.MeshData;
import com.obtania.obtania.framework3D.loaders.collada.debug.OutputHandler;
import com.obtania.obtania.framework3D.loaders.collada.models.ModelDataDae;
import com.obtania.obtania.framework3D.loaders.collada.models.animations.AnimationDataDae;
import com.obtania.obtania.framework3D.loaders.collada.models.controller.Controller;
import com.obtania.obtania.framework3D.loaders.collada.models.geometries.MeshDae;
import com.obtania.obtania.framework3D.loaders.collada.models.geometries.PolygonsDae;
import com.obtania.obtania.framework3D.loaders.collada.models.util.FloatArray;
import com.obtania.obtania.framework3D.loaders.wavefront.MeshTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * This class is responsible for creating an {@link AnimatedModelData} instance
 * from a model file a .dae extension
 * </p>
 */
public class AnimatedModelDataLoader {

    /**
     * Results of the latest buildAnimationModelData call. meshData is assigned inside loadGeometry
     * and read again by loadAnimatedModel when it creates the model.
     */
    private SkeletonData skeletonData;
    private SkinningData skinningData;
    private MeshData meshData;

    private String nameId;
    /**
     * Number of MeshDae entries merged by the last loadGeometry call. It is reset to zero at the
     * start of each call and used only in log output.
     */
    private short meshCount = 0;
    private boolean hasAnimations;

    /**
     * This constructor sets up the loader.
     */
    public AnimatedModelDataLoader() {

    }

    /**
     * Recursively copies a JointData subtree into plain Joint objects, keeping index, names, bind
     * transforms and the shader flag. Each child is cast back to JointData, so a child of any
     * other Joint type throws ClassCastException. The father reference is passed through from the
     * JointData, so it points into the JointData tree rather than into the new copy. A null
     * argument logs an error and returns null.
     */
    private Joint createJoints(JointData parent) {
        if (parent == null) {
            OutputHandler.logError(nameId + " JointData=NULL (NO JOINTS)!!!");
            return null;
        }

        Joint joint = new Joint(
                parent.index,
                parent.nameId,
                parent.sId,
                parent.id,
                parent.getLocalBindTransform(),
                parent.getInverseBindTransform(),
                parent.father,
                parent.shaderJoint
        );

        for (Joint child : parent.children) {
            joint.addChild(createJoints((JointData) child)); // Recursive method
        }

        return joint;
    }


    /**
     * Clears the combined mesh, then fills each MeshDae's own meshData from all its polygon lists
     * before appending that mesh's lists to the combined ones. Meshes are appended in map
     * iteration order, so a mesh's first vertex lands at the combined index equal to the vertex
     * count of the meshes before it. For example, after a 300-vertex mesh, the next mesh starts at
     * index 300.
     */
    private MeshData loadGeometry(SkinningData skinningData, ModelDataDae modelData, SkeletonData skeletonData) {
        meshData = new MeshData();
        meshCount = 0;

        for (Map.Entry<String, MeshDae> entry : modelData.colladaData.getMeshes().entrySet()) {

            MeshDae mesh = entry.getValue();
            for (PolygonsDae polygons : mesh.polylists) {
                processAllIndices(mesh, polygons, skinningData != null ? skinningData : null, skeletonData);
            }

            // Batching Meshes
            meshData.vertices3D.addAll(mesh.meshData.vertices3D);
            meshData.normals3D.addAll(mesh.meshData.normals3D);
            // Texture coordinates are optional per mesh; a mesh without them adds no entries to
            // the combined textures2D list.
            if (mesh.meshData.textures2D != null) {
                meshData.textures2D.addAll(mesh.meshData.textures2D);
            }
            meshData.materials.addAll(mesh.meshData.materials);

            meshData.vertexAnimationData.addAll(mesh.meshData.vertexAnimationData);

            meshCount++;
        }

        OutputHandler.logWarning(nameId + " Total Meshes=" + meshCount);
        OutputHandler.logWarning(nameId + " Total Vertices=" + meshData.vertices3D.size());
        return meshData;
    }

    private SkeletonData loadSkeletonData(ModelDataDae modelData) {
        SkeletonDataLoader loader = new SkeletonDataLoader(modelData.colladaData.getVisualScenes());
        SkeletonData skeletonData = loader.extractBoneData();
        return skeletonData;
    }

    /**
     * Feeds every controller's skin into one SkinDataLoader. The result of the previous call is
     * passed into the next and replaced by what it returns, so the first call receives null. With
     * no controllers map, the method returns null, and geometry is then processed without vertex
     * weights.
     */
    private SkinningData loadSkinData(SkeletonData skeletonData, ModelDataDae modelData) {
        HashMap<String, Controller> controllers = modelData.colladaData.getControllers();
        Set<Map.Entry<String, Controller>> controllerEntries;
        Map.Entry<String, Controller> controllerEntry;
        Set<VertexSkinData> vertexSkinDataList = new HashSet<>();
        SkinningData data = null;
        if (controllers != null) {
            controllerEntries = controllers.entrySet();
            SkinDataLoader skinLoader = new SkinDataLoader(3);
            for (Map.Entry<String, Controller> controllerEntry2 : controllerEntries) {
                controllerEntry = controllerEntry2;
                Controller controller = controllerEntry.getValue();
                data = skinLoader.extractSkinData(controller.skin, data, skeletonData);
            }
        }
        return data;
    }

    /**
     * Converts one polygon list into per-vertex data appended to mesh.meshData. Positions are
     * resolved through vIndexProcessed together with the skin weights stored under this mesh's
     * geometry id, when any exist.
     */
    private void processAllIndices(MeshDae mesh, PolygonsDae polygons, SkinningData skinningData, SkeletonData skeleton) {

        List<VertexSkinData> vertexSkinDataList = null;
        if (skinningData != null && skinningData.verticesSkinData != null) {
            vertexSkinDataList = skinningData.verticesSkinData.get(mesh.geometryId); // skinningData Map<MeshDao.geometryId, VertexSkinData>
        }

        OutputHandler.logDebug(nameId + " ProcessAllIndices GeometryID=" + mesh.geometryId + " VertexSkinData list size=" + ((vertexSkinDataList != null) ? vertexSkinDataList.size() : "NULL"));
        ArrayList<Vertex3D> vertices = MeshTools.processIndices3D(
                polygons.vertexes.data, polygons.vIndexProcessed, mesh.meshData.vertexAnimationData, vertexSkinDataList, skeleton);

        mesh.meshData.vertices3D.addAll(vertices);

        // Normals declared on the polygon list itself are resolved through their own index list,
        // vertexNormalIndices.
        if (polygons.normals != null) { // 3D Model Normals
            ArrayList<Vertex3D> normals = MeshTools.processIndices3D(
                    polygons.normals.data, polygons.vertexNormalIndices);
            mesh.meshData.normals3D.addAll(normals);

        } else {
            // Without a normal input on the polygons, the normals come from the NORMAL input of
            // the vertices element that the VERTEX input references, after stripping the leading
            // '#'. They are indexed with the same vIndexProcessed list as the positions, and the
            // array found is stored back into polygons.normals.
            String indicesTitle = polygons.sources.get("VERTEX").substring(1); //Remove the '#'
            String nameidVERTICES_normalId = null;

            FloatArray normalsData = null;

            if (polygons.sources.containsKey("VERTEX")) {
                nameidVERTICES_normalId = mesh.verticies.get(indicesTitle).sources.get("NORMAL").substring(1); //Remove the '#'

                normalsData = (FloatArray) mesh.sources.get(nameidVERTICES_normalId).array;
            }

            polygons.normals = normalsData;

            ArrayList<Vertex3D> normals = MeshTools.processIndices3D(
                    normalsData.data, polygons.vIndexProcessed);

            mesh.meshData.normals3D.addAll(normals);
            OutputHandler.logError(nameId + " nameIdVERTICES NORMAL="
                    + (polygons.normals != null ? polygons.normals.data.length : "0"));
        }

        // Texture coordinates are added only when a non-empty texture array exists, using their
        // own index list.
        if (polygons.textures != null && polygons.textures.data != null && polygons.textures.data.length > 0) { //3D Model Texture2D
            ArrayList<Vertex2D> textures = MeshTools.processIndices2D(
                    polygons.textures.data, polygons.vertexTextureIndices);

            mesh.meshData.textures2D.addAll(textures);
        }

        OutputHandler.logInfo(nameId + " processAllIndices - SIZES vertices3D=" + mesh.meshData.vertices3D.size() +
                " vertexIndices=" + polygons.vIndexProcessed.length);

    }

    /**
     * @return data about the skeleton, skinning data about the model's mesh and
     * the raw mesh data.
     */
    public AnimatedModelData buildAnimationModelData(ModelDataDae modelData) {

        // Order matters: skin weights are resolved against the skeleton's joints, and the geometry
        // step needs both to attach joint ids and weights to vertices.
        skeletonData = loadSkeletonData(modelData);
        OutputHandler.logDebug(nameId + " SkeletonData loaded=" + skeletonData);

        skinningData = loadSkinData(skeletonData, modelData);
        OutputHandler.logDebug(nameId + " SkinningData loaded=" + skinningData);

        MeshData meshData = loadGeometry(skinningData, modelData, skeletonData);

        return new AnimatedModelData(meshData, skeletonData);
    }

    /**
     * Runs the build first, then copies every root JointData into a Joint tree. It then creates
     * the AnimatedModel from the meshData field filled during the build, and finally loads the
     * animation.
     */
    public AnimatedModel loadAnimatedModel(ModelDataDae modelData) {

        HashMap<String, AnimationDataDae> animationsDae = modelData.colladaData.getAnimations();
        this.hasAnimations = animationsDae != null && animationsDae.size() > 0;
        SkeletonData skeletonData = this.buildAnimationModelData(modelData).getJointsData();

        Map<String, JointData> roots;
        roots = skeletonData.rootJoints;
        List<Joint> rootJointList = new ArrayList<>(1);

        // nameId only prefixes log messages, and null becomes an empty string. It is assigned
        // after the build, so messages logged during the build do not use this call's name.
        nameId = modelData.getName();
        nameId = nameId == null ? "" : nameId;

        for (JointData root : roots.values()) {
            Joint rootJoint = createJoints(root);
            OutputHandler.logInfo(nameId + " Created Root-> " + rootJoint);
            rootJointList.add(rootJoint);
        }

        OutputHandler.logInfo(nameId + " Total Joints=" + skeletonData.jointCount);
        OutputHandler.logInfo(nameId + " Total ROOTS=" + rootJointList.size());


        // meshData here is the field set by loadGeometry during buildAnimationModelData, not a
        // local variable.
        AnimatedModel animatedModel = new AnimatedModel(meshData, rootJointList, skeletonData.jointCount);
        AnimationData animationData = new AnimationDataLoader(animationsDae, skeletonData).extractAnimation();
        // extractAnimation returns null when there is no skeleton or no animation map; doAnimation
        // then receives null.
        if (animationData != null) {
            animatedModel.doAnimation(AnimationLoader.loadAnimation(animationData));
        } else {
            animatedModel.doAnimation(null);
        }
        return animatedModel;
    }

}
