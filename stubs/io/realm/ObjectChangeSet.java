// Stand-in for Realm Java's io.realm.ObjectChangeSet: what happened to one object in a commit.
package io.realm;

public interface ObjectChangeSet {
    boolean isDeleted();

    String[] getChangedFields();

    boolean isFieldChanged(String fieldName);
}
