/*
 * Looks up Android resources at run time by name and type string, searching the app's own package
 * instead of using generated ids. A ResourceBean carries the name and type pair that each lookup
 * takes.
 */
package com.common.privacyv2.tools;

import android.content.Context;

public class ResourceUtils {

    public static class ResourceBean {
        private final String name;
        private final String defType;
        public ResourceBean(String name, String defType) {
            this.name = name;
            this.defType = defType;
        }
        public String getName() {
            return name;
        }
        public String getDefType() {
            return defType;
        }
    }

    /**
     * Returns 0 when either part is null, without any lookup, and also when getIdentifier finds no
     * match, so 0 is the only not-found value.
     */
    public static int getResourceIdBy(Context context, ResourceBean resourceBean) {
        String defType = resourceBean.getDefType();
        String name = resourceBean.getName();
        if (defType == null || name == null) {
            return 0;
        }
        // 返回0代表没找到这个资源
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    public static boolean checkResourceIdExisted(Context context, ResourceBean resourceBean) {
        return getResourceIdBy(context, resourceBean) != 0;
    }

    public static int getResourceIntegerValue(Context context, ResourceBean resourceBean) {
        int resId = getResourceIdBy(context, resourceBean);
        // An id of 0 makes getInteger throw Resources.NotFoundException, so callers should first
        // check with checkResourceIdExisted.
        return context.getResources().getInteger(resId);
    }

}
