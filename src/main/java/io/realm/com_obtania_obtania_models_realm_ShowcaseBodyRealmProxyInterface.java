/*
 * Declares getter and setter pairs for twelve properties: three ints (identifier, userId,
 * productTypeOrdinal), three boolean flags (isHidden, isReported, attachment), three long
 * timestamps, and three strings, one of them showcaseDataJson. Every property has a primitive or
 * String type, so none of them links to another model object, and the primitive accessors cannot
 * carry null.
 */
package io.realm;

public interface com_obtania_obtania_models_realm_ShowcaseBodyRealmProxyInterface {
    public int realmGet$identifier();
    public void realmSet$identifier(int value);
    public int realmGet$userId();
    public void realmSet$userId(int value);
    public boolean realmGet$isHidden();
    public void realmSet$isHidden(boolean value);
    public boolean realmGet$isReported();
    public void realmSet$isReported(boolean value);
    public long realmGet$timestampCreation();
    public void realmSet$timestampCreation(long value);
    public long realmGet$timestampModified();
    public void realmSet$timestampModified(long value);
    public long realmGet$timestampDeleted();
    public void realmSet$timestampDeleted(long value);
    public int realmGet$productTypeOrdinal();
    public void realmSet$productTypeOrdinal(int value);
    public boolean realmGet$attachment();
    public void realmSet$attachment(boolean value);
    public String realmGet$image();
    public void realmSet$image(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$showcaseDataJson();
    public void realmSet$showcaseDataJson(String value);
}
