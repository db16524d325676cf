// Stand-in for Realm Java's io.realm.RealmMigration. The in-memory store starts new at the configured
// schema version, so no migration is ever due.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
