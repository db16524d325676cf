/*
 * Abstract base type with no members; PageButtonsComponent extends it.
 */
package com.obtania.obtania.quiddcore.sources.quiddappcomponent

abstract class ObtaniaAppComponent
