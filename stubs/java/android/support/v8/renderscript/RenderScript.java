/*
 * Stand-in for the support RenderScript context: the blur runs in plain Java, so this only marks
 * the context the script and allocations belong to.
 */
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    private RenderScript() {}

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    public void destroy() {}
}
