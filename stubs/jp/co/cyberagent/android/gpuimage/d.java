package jp.co.cyberagent.android.gpuimage;

import java.nio.FloatBuffer;

/**
 * Stand-in for the base filter of the app's GPUImage fork (shrunk name d). It draws nothing: it
 * keeps its fragment shader, its output size and whether it was initialised.
 * Fields: d program, e position attribute, f texture uniform, g texture coordinate attribute,
 * j and k output width and height, l initialised.
 */
public class d {
    public static final String PASS_THROUGH_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";

    protected final String fragmentShader;
    protected int d;
    protected int e;
    protected int f;
    protected int g;
    protected int j;
    protected int k;
    protected boolean l;

    public d() {
        this(PASS_THROUGH_FRAGMENT_SHADER);
    }

    protected d(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    /**
     * The init hook that subclasses extend.
     */
    public void a() {
    }

    /**
     * Draws the texture; the stand-in has no GL context, so it draws nothing.
     */
    public void a(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
    }

    public void a(int width, int height) {
        j = width;
        k = height;
    }

    public void c() {
        a();
        l = true;
    }

    public void d() {
        l = false;
    }
}
