/*
 * Pairs a model name, null when the document has no visual scene, with the ColladaData that holds
 * everything read.
 */
package com.obtania.obtania.framework3D.loaders.collada.models;

/**
 * A COLLADA model as DaeLoader reads it: its name (the first visual scene's name or id) and the
 * document's libraries.
 */
public class ModelDataDae {

    private final String name;
    public final ColladaData colladaData;

    public ModelDataDae(String name, ColladaData colladaData) {
        this.name = name;
        this.colladaData = colladaData;
    }

    public String getName() {
        return name;
    }
}
