/*
 * Stand-in for the support RenderScript blur intrinsic: a separable Gaussian blur (sigma = radius
 * / 3, edges clamped) of the input allocation's pixels, per ARGB channel, in plain Java.
 */
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur() {}

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void forEach(Allocation output) {
        int r = (int) Math.ceil(radius);
        float sigma = radius / 3f;
        float[] kernel = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) {
            kernel[i + r] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += kernel[i + r];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        int w = input.width;
        int h = input.height;
        int[] tmp = new int[w * h];
        blurPass(input.pixels, tmp, w, h, kernel, r, 1, w);
        blurPass(tmp, output.pixels, h, w, kernel, r, w, 1);
    }

    /** Blurs along lines of length n (step apart) for each of the count lines (lineStep apart). */
    private static void blurPass(int[] src, int[] dst, int n, int count, float[] kernel, int r, int step, int lineStep) {
        for (int line = 0; line < count; line++) {
            int base = line * lineStep;
            for (int i = 0; i < n; i++) {
                float a = 0, red = 0, g = 0, b = 0;
                for (int k = -r; k <= r; k++) {
                    int c = src[base + Math.min(n - 1, Math.max(0, i + k)) * step];
                    float weight = kernel[k + r];
                    a += weight * (c >>> 24);
                    red += weight * ((c >> 16) & 0xFF);
                    g += weight * ((c >> 8) & 0xFF);
                    b += weight * (c & 0xFF);
                }
                dst[base + i * step] = (Math.round(a) << 24) | (Math.round(red) << 16) | (Math.round(g) << 8) | Math.round(b);
            }
        }
    }
}
