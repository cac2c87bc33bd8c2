package com.syrorio.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A permission group with the app's permissions in it; groups are equal by name alone, so a list
 * holds each group once.
 */
public class PermissionGroupEntity implements Serializable {
    public String name;
    public String prettyName;
    public int icon;
    public final List<String> permissions = new ArrayList<String>();

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof PermissionGroupEntity)) return false;
        String otherName = ((PermissionGroupEntity) o).name;
        return name == null ? otherName == null : name.equals(otherName);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
