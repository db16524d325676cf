/*
 * Declares getter and setter pairs for fifteen properties: an int identifier and obtaniaId, seven
 * strings, two long timestamps, an int statusOrdinal, a boxed Integer count, and object links to
 * Obtania and ObtaniaPrint. Only the Obtania and ObtaniaPrint accessors take other model types;
 * all the others take primitives, boxed numbers or strings.
 */
package io.realm;

import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ObtaniaPrint;

/**
 * Accessors for a Shiny proxy; it stores both a obtania link and a separate obtaniaId integer, and the
 * interface does not keep the two in step.
 */
public interface com_obtania_obtania_models_realm_ShinyRealmProxyInterface {
    public int realmGet$identifier();
    public void realmSet$identifier(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$imageNameThumbnail();
    public void realmSet$imageNameThumbnail(String value);
    public String realmGet$imageNameBack();
    public void realmSet$imageNameBack(String value);
    public String realmGet$imageLarge();
    public void realmSet$imageLarge(String value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
    public long realmGet$timestampModified();
    public void realmSet$timestampModified(long value);
    public Obtania realmGet$obtania();
    public void realmSet$obtania(Obtania value);
    public int realmGet$obtaniaId();
    public void realmSet$obtaniaId(int value);
    public ObtaniaPrint realmGet$print();
    public void realmSet$print(ObtaniaPrint value);
    /**
     * The boxed Integer type lets callers pass and receive null, unlike the primitive int and long
     * accessors here.
     */
    public Integer realmGet$countPrintsOwned();
    public void realmSet$countPrintsOwned(Integer value);
    public String realmGet$glbObject();
    public void realmSet$glbObject(String value);
    public int realmGet$statusOrdinal();
    public void realmSet$statusOrdinal(int value);
    public String realmGet$qmf();
    public void realmSet$qmf(String value);
    public String realmGet$txt();
    public void realmSet$txt(String value);
}
