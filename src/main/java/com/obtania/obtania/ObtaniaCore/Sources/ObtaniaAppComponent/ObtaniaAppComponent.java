package com.obtania.obtania.ObtaniaCore.Sources.ObtaniaAppComponent;

/**
 * Base class for ObtaniaAppComponents that are components of the
 * ObtaniaApp.
 */
public abstract class ObtaniaAppComponent {
}
