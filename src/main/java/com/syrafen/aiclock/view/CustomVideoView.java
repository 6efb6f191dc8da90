/*
 * Sizes a VideoView from the video size that callers pass to setVideoWidthAndHeight and from its
 * parent's measured size, handling a view rotated by 90 or 270 degrees. onMeasure first adjusts
 * the sizes for rotation, then fits the video ratio into the measure specs. Whenever the parent
 * and video sizes are all non-zero it then replaces that result with a size that matches the
 * parent in one dimension and keeps the video ratio in the other, so the view can be larger than
 * its parent.
 */
package com.syrafen.aiclock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {

    /**
     * Video size in pixels; 0 means unknown, which skips the ratio fitting and the final fill
     * step.
     */
    public int currentVideoWidth = 0;
    public int currentVideoHeight = 0;
    private static final String TAG = "CustomVideoView";

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rotation is truncated to whole degrees, so only exactly 90 or 270 count as rotated.
        int rotate = (int) getRotation();
        int videoWidth = currentVideoWidth;
        int videoHeight = currentVideoHeight;
        // Parent's size from its latest measure; while these are 0 the fill step is skipped.
        int screenHeight = ((View) getParent()).getMeasuredHeight();
        int screenWidth = ((View) getParent()).getMeasuredWidth();
        if ((screenWidth != 0) && (screenHeight != 0) && (videoWidth != 0) && (videoHeight != 0)
                && (rotate == 90 || rotate == 270)) {
            // For a rotated view the video height becomes videoWidth * parentWidth / parentHeight,
            // e.g. 1280 wide in a 1080 x 1920 parent gives 720, and the parent sizes are swapped
            // to match the rotated axes.
            videoHeight = videoWidth * screenWidth / screenHeight;
            int tmp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = tmp;
        }
        // when rotated by 90 or 270 degrees the measure specs are swapped
        int width = widthMeasureSpec;
        int height = heightMeasureSpec;

        if (rotate == 90 || rotate == 270) {

            width = heightMeasureSpec;
            height = widthMeasureSpec;
        }

        int widthSpecMode = MeasureSpec.getMode(width);
        int widthSpecSize = MeasureSpec.getSize(width);
        int heightSpecMode = MeasureSpec.getMode(height);
        int heightSpecSize = MeasureSpec.getSize(height);
        int measuredWidth;
        int measuredHeight;

        // Both specs exact shrinks whichever side is too long; one exact spec derives the other
        // side and caps it by an AT_MOST limit; neither starts from the video size and caps by the
        // limits.
        if (videoWidth > 0 && videoHeight > 0) {
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                measuredWidth = widthSpecSize;
                measuredHeight = heightSpecSize;

                // Cross-multiplying compares ratios without division: video 1920 x 1080 in an
                // exact 1000 x 1000 gives 1920000 > 1080000, so height becomes 1000 * 1080 / 1920
                // = 562.
                if (videoWidth * measuredHeight < measuredWidth * videoHeight) {
                    measuredWidth = measuredHeight * videoWidth / videoHeight;
                } else if (videoWidth * measuredHeight > measuredWidth * videoHeight) {
                    measuredHeight = measuredWidth * videoHeight / videoWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                measuredWidth = widthSpecSize;
                measuredHeight = widthSpecSize * videoHeight / videoWidth;
                if (heightSpecMode == MeasureSpec.AT_MOST && measuredHeight > heightSpecSize) {
                    measuredHeight = heightSpecSize;
                    measuredWidth = heightSpecSize * videoWidth / videoHeight;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                measuredHeight = heightSpecSize;
                measuredWidth = heightSpecSize * videoWidth / videoHeight;
                if (widthSpecMode == MeasureSpec.AT_MOST && measuredWidth > widthSpecSize) {
                    measuredWidth = widthSpecSize;
                    measuredHeight = widthSpecSize * videoHeight / videoWidth;
                }
            } else {
                measuredWidth = videoWidth;
                measuredHeight = videoHeight;
                if (heightSpecMode == MeasureSpec.AT_MOST && measuredHeight > heightSpecSize) {
                    measuredHeight = heightSpecSize;
                    measuredWidth = heightSpecSize * videoWidth / videoHeight;
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && measuredWidth > widthSpecSize) {
                    measuredWidth = widthSpecSize;
                    measuredHeight = widthSpecSize * videoHeight / videoWidth;
                }
            }
        } else {
            // With no video size, View.getDefaultSize uses the spec size for EXACTLY or AT_MOST
            // specs.
            measuredWidth = getDefaultSize(videoWidth, width);
            measuredHeight = getDefaultSize(videoHeight, height);
        }

        if (screenWidth != 0 && screenHeight != 0 && videoWidth != 0 && videoHeight != 0) {
            int w, h;
            // Swapping back makes w and h the parent's unrotated width and height.
            if ((rotate == 90 || rotate == 270)) {
                w = screenHeight;
                h = screenWidth;
            } else {
                w = screenWidth;
                h = screenHeight;
            }
            measuredWidth = w;
            measuredHeight = h;

            // The larger ratio decides the stretched side: video 1920 x 1080 in a 1080 x 1920 box
            // gives 0.5625 < 1.78, so height stays 1920 and width becomes 1920 / 1080 * 1920 =
            // 3413; equal ratios keep the box size.
            if (((double) videoHeight / (double) videoWidth) > ((double) h / (double) w)) {
                measuredHeight = (int) ((double) w / (double) videoWidth * videoHeight);
            } else if (((double) videoHeight / (double) videoWidth) < ((double) h / (double) w)) {
                measuredWidth = (int) ((double) h / (double) videoHeight * videoWidth);
            }
        }


        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Stores the size and requests a new layout so onMeasure runs again with it.
     */
    public void setVideoWidthAndHeight(int videoWidth, int videoHeight) {
        this.currentVideoWidth = videoWidth;
        this.currentVideoHeight = videoHeight;
        requestLayout();
    }
}
