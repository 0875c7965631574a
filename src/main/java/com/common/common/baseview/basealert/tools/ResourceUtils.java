/*
 * Looks up Android resource IDs by name and type string within the app's own package, and reads
 * integer resources through that lookup. ResourceBean carries the name and type pair, and each
 * lookup skips the search when either is null.
 */
package com.common.common.baseview.basealert.tools;

import android.content.Context;

public class ResourceUtils {

    /**
     * Returns 0 when the bean's name or type is null or when getIdentifier finds no match, for
     * example name "foo" with type "integer" and no such entry.
     */
    public static int getResourceIdBy(Context context, ResourceBean resourceBean) {
        int resourceId = 0;
        String defTypeStr = resourceBean.getDefType();
        String nameStr = resourceBean.getName();
        if (defTypeStr != null && nameStr != null)
            resourceId = context.getResources().getIdentifier(nameStr, defTypeStr, context.getPackageName());
        return resourceId;
    }

    public static boolean checkResourceIdExisted(Context context, ResourceBean resourceBean) {
        String defTypeStr = resourceBean.getDefType();
        String nameStr = resourceBean.getName();
        int resourceId;
        if (defTypeStr != null && nameStr != null) {
            resourceId = context.getResources().getIdentifier(nameStr, defTypeStr, context.getPackageName());
            if (resourceId != 0)
                return true;
            else
                return false;
        }
        return false;
    }

    /**
     * A 0 ID from the lookup makes getInteger throw Resources.NotFoundException.
     */
    public static int getResourceIntegerValue(Context context, ResourceBean integerBean) {
        return context.getResources().getInteger(getResourceIdBy(context, integerBean));
    }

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
}
