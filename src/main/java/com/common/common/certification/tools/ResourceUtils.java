/*
 * Looks up resources at runtime by name and type in the app's own package through
 * Resources.getIdentifier. A null name or type returns 0 or false at once. getIdentifier also
 * gives 0 when nothing matches, and checkResourceIdExisted turns that into a boolean.
 */
package com.common.common.certification.tools;

import android.content.Context;

public class ResourceUtils {
    /**
     * Holds the name and type passed to getIdentifier, such as name "title_replace" with type
     * "id".
     */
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

    public static int getResourceIdBy(Context context, ResourceBean resourceBean) {
        String type = resourceBean.getDefType();
        String name = resourceBean.getName();
        if (type == null || name == null)
            return 0;
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static boolean checkResourceIdExisted(Context context, ResourceBean resourceBean) {
        String type = resourceBean.getDefType();
        String name = resourceBean.getName();
        if (type == null || name == null)
            return false;
        int res = context.getResources().getIdentifier(name, type, context.getPackageName());
        return res != 0;
    }

    /**
     * Nothing checks for existence here. With an id of 0, getInteger throws
     * Resources.NotFoundException, so callers first check with checkResourceIdExisted, as
     * ThemeConstant does.
     */
    public static int getResourceIntegerValue(Context context, ResourceBean resourceBean) {
        return context.getResources().getInteger(getResourceIdBy(context, resourceBean));
    }
}
