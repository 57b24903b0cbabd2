/*
 * Stand-in for the support RenderScript element type: the 4 x 8-bit pixel element used by the blur.
 */
package android.support.v8.renderscript;

public class Element {
    private Element() {}

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
