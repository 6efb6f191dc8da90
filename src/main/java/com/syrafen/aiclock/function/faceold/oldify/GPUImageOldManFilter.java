/*
 * GPUImage two-input filter that multiplies the photo by a mask texture, then blends between
 * grayscale and the multiplied color using the uniform old. Mask pixels whose red channel is
 * exactly 0 are treated as white, so they leave the photo unchanged. The constructor value is
 * stored and pushed to the shader in onInitialized, after onInit has looked up the uniform's
 * location.
 */
package com.syrafen.aiclock.function.faceold.oldify;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * 使用GPU模板方式实现老化滤镜
 */

public class GPUImageOldManFilter extends GPUImageTwoInputFilter {

    /** 老化混合片元着色器 */
    public static final String OLD_MAN_BLEND_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            " varying highp vec2 textureCoordinate2;\n" +
            "\n" +
            "uniform mediump float old;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D inputImageTexture2;\n" +
            " const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "     mediump vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "     mediump vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            " if(overlay.r == 0.0){overlay = vec4(1.0,1.0,1.0,1.0);} \n" +
            "     mediump vec4 other = base * overlay;\n" +
            "    lowp float luminance = dot(other.rgb, luminanceWeighting);\n" +
            "    lowp vec3 greyScaleColor = vec3(luminance);\n" +
            "    gl_FragColor = vec4(mix(greyScaleColor, other.rgb, old), other.w);\n" +
            " }";

    /**
     * A value of 0 gives full grayscale and 1 keeps the multiplied color. OldifyUtil passes 0.8
     * minus 0.05 per age step, so from 0.8 down to 0.6.
     */
    private float old;
    private int oldLocation;

    public GPUImageOldManFilter(float old) {
        super(OLD_MAN_BLEND_FRAGMENT_SHADER);
        this.old = old;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Runs after super.onInit has built the program, because the uniform lookup needs that
        // program handle.
        oldLocation = GLES20.glGetUniformLocation(getProgram(), "old");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Reapplies the stored value now that oldLocation is valid.
        setOld(old);
    }

    public void setOld(float old) {
        this.old = old;
        setFloat(oldLocation, old);
    }

}
