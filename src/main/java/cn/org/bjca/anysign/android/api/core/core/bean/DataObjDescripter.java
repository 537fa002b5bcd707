/*
 * Maps two memory-cache classes to int codes and back, so a class can be stored as a number and
 * recovered. getClassFromDescription(0) returns AnySignMemCache.class and getDescriptionFromClass
 * of that class returns 0. Any other code gives null. Any other class, or null, gives
 * CLASS_UNKNOWN (-1).
 */
package cn.org.bjca.anysign.android.api.core.core.bean;

import cn.org.bjca.anysign.android.api.core.AnySignMemCache;
import cn.org.bjca.anysign.android.api.core.SealMemCache;

public class DataObjDescripter {
    public final static int CLASS_UNKNOWN = -1;
    public final static int CLASS_ANYSIGNMEMCACHE_OBJ = 0;
    public final static int CLASS_SEALMEMCACHE_OBJ = 1;

    public final static Class<?> getClassFromDescription(int description) {
        switch (description) {
            case CLASS_ANYSIGNMEMCACHE_OBJ:
                return AnySignMemCache.class;
            case CLASS_SEALMEMCACHE_OBJ:
                return SealMemCache.class;
            default:
                return null;
        }
    }

    public final static int getDescriptionFromClass(Class<?> clazz) {
        int retDescription = CLASS_UNKNOWN;
        if (null == clazz) {
            return retDescription;
        }

        if (clazz == AnySignMemCache.class) {
            retDescription = DataObjDescripter.CLASS_ANYSIGNMEMCACHE_OBJ;
        } else if (clazz == SealMemCache.class) {
            retDescription = DataObjDescripter.CLASS_SEALMEMCACHE_OBJ;
        }

        return retDescription;
    }
}
