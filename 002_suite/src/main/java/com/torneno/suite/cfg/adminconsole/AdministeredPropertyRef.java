/*
 * Holds one key string that both getters return; build prefers the uuid over the id when
 * rebuilding.
 */
package com.torneno.suite.cfg.adminconsole;

import com.torneno.type.refs.Ref;

/**
 * Ref to an AdministeredProperty. Both the id and the uuid are the property's
 * namespaceQualifiedKey.
 */
public class AdministeredPropertyRef implements Ref<String, String> {

    private final String namespaceQualifiedKey;

    public AdministeredPropertyRef(String namespaceQualifiedKey) {
        this.namespaceQualifiedKey = namespaceQualifiedKey;
    }

    @Override
    public String getUuid() {
        return namespaceQualifiedKey;
    }

    @Override
    public String getId() {
        return namespaceQualifiedKey;
    }

    @Override
    public Ref<String, String> build(String id, String uuid) {
        // Order of preference is a non-null uuid, then a non-null id, then a ref holding null;
        // e.g. build("a", "b") keeps b, and build("a", null) keeps a.
        if (uuid != null) {
            return new AdministeredPropertyRef(uuid);
        }
        if (id != null) {
            return new AdministeredPropertyRef(id);
        }
        return new AdministeredPropertyRef(null);
    }

}
