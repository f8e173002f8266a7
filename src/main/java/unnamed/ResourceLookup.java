/*
 * Looks up resource ids by name in the context's own package at run time, so layouts and views can
 * be found without R constants. getIdentifier returns 0 when no resource has the given name.
 */
package unnamed;

import android.content.Context;

public class ResourceLookup {
    private Context context;
    public ResourceLookup(Context context) {
        this.context = context;
    }

    /*获得xml布局资源id*/
    public int getLayoutId(String xmlName) {
        return context.getResources().getIdentifier(xmlName, "layout",
                context.getPackageName());
    }

    /*获得控件对象id*/
    public int getViewId(String viewId) {
        return context.getResources().getIdentifier(viewId, "id",
                context.getPackageName());
    }
}
