/*
 * Lists a getter and setter pair for each persisted field of Publisher in the models.realm
 * package, which Realm's managed proxy backs with the stored row.
 */
package io.realm;

/**
 * Accessors for the persisted fields of Publisher, written from the realmGet$/realmSet$ methods the model
 * itself defines (the generated interface is not in the tree).
 */
public interface com_obtania_obtania_models_realm_PublisherRealmProxyInterface {
    public int realmGet$identifier();
    public void realmSet$identifier(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$text();
    public void realmSet$text(String value);
    public String realmGet$imageNameLogoLight();
    public void realmSet$imageNameLogoLight(String value);
    public String realmGet$imageNameLogoDark();
    public void realmSet$imageNameLogoDark(String value);
    /**
     * Colors are stored both as hex strings and as ints in separate fields, and nothing here keeps
     * the two forms in step.
     */
    public String realmGet$colorBackgroundHex();
    public void realmSet$colorBackgroundHex(String value);
    public String realmGet$colorTextHex();
    public void realmSet$colorTextHex(String value);
    public int realmGet$colorBackground();
    public void realmSet$colorBackground(int value);
    public int realmGet$colorText();
    public void realmSet$colorText(int value);
}
