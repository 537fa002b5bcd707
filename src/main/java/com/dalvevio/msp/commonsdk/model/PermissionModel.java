package com.dalvevio.msp.commonsdk.model;

/**
 * A runtime permission a page asks for, with the reason shown to the user.
 */
public class PermissionModel {
    private String permission;
    private String description;

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
