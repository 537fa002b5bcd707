package com.calvatra.permission.bean;

public class Permission {

    /**
     * 权限对象。<p>
     *    permission: 权限字符串 <br>
     *    name: 权限名称。<br>
     *    desc: 权限描述文字。<br>
     *    iconResId: 图标资源。<br>
     *    permissionGroup: 所在权限组。<br>
     *
     */
    public String permission;

    public String name; // 权限名称

    public String desc; // 权限描述

    public int iconResId; // 图标

    public String[] permissionGroup; // 所在权限组

    /**
     * Leaves every field null, or 0 for iconResId.
     */
    public Permission(){}

    /**
     * Sets only the permission string; name, desc, icon and group stay unset.
     */
    public Permission(String permission) {
        this.permission = permission;
    }
}
