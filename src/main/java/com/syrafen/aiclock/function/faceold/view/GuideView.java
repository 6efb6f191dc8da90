/*
 * Step indicator for a camera guide. It inflates a layout with four numbered step images, a result
 * image, a pointer and a description text. setTotalStep chooses a 3-step or 5-step flow and
 * selects step 1. setCurrentStep first returns every step to its small style, then enlarges the
 * chosen one, anchors the pointer under it and shows that step's text. goBack and goForward move
 * within 1..totalStep. onLayout shifts the description box sideways so it stays inside the view.
 * setTotalStep must run before goForward does anything, because totalStep starts at 0.
 */
package com.syrafen.aiclock.function.faceold.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrafen.aiclock.R;

public class GuideView extends FrameLayout {
    private static final String TAG = "GuideView";

    /**
     * All sizes are pixel values computed once in init from dp constants. "select" values style
     * the current step and "normal" values style the others.
     */
    private int selectPadding;
    private int normalPadding;
    private int selectSize;
    private int normalSize;
    private int selectResultWidth;
    private int selectResultHeight;
    private int normalResultWidth;
    private int normalResultHeight;

    /**
     * Only 3 and 5 produce a highlighted step. Any other value leaves every step in the reset
     * style.
     */
    private int totalStep;
    /**
     * 1-based, and for the result step it equals totalStep.
     */
    private int currentStep;

    private ImageView stepOne;
    private ImageView stepTwo;
    private ImageView stepThree;
    private ImageView stepFour;
    private ImageView stepResult;
    private ImageView indicate;
    private TextView description;

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Rounds to the nearest pixel. At density 2.75, 5 dp gives 13.75 + 0.5 = 14.25, which
     * truncates to 14.
     */
    private int dipToPx(Context context, int dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dip * scale + 0.5f);
    }

    /**
     * The pixel sizes are set here before any step styling, because resetState and setCurrentStep
     * read them.
     */
    private void init(Context context) {
        normalPadding = dipToPx(context, 5);
        selectPadding = dipToPx(context, 8);
        normalSize = dipToPx(context, 22);
        selectSize = dipToPx(context, 35);
        normalResultWidth = dipToPx(context, 51);
        // The unselected result image is 51x22 dp, as tall as a normal step circle but wider.
        normalResultHeight = normalSize;
        selectResultWidth = dipToPx(context, 69);
        selectResultHeight = dipToPx(context, 30);

        // Passing this as the root attaches the inflated layout to this FrameLayout and returns
        // this, so the lookups below search its children.
        View view = View.inflate(context, R.layout.layout_camera_guide, this);

        stepOne = view.findViewById(R.id.one);
        stepTwo = view.findViewById(R.id.two);
        stepThree = view.findViewById(R.id.three);
        stepFour = view.findViewById(R.id.four);
        stepResult = view.findViewById(R.id.result);
        indicate = view.findViewById(R.id.indicate);
        description = view.findViewById(R.id.description);
    }

    /**
     * Puts all five step images back to the small background, small icon, normal padding and
     * normal size, so a previously selected step shrinks again. The pointer and description are
     * left as they were.
     */
    private void resetState(){
        stepOne.setBackgroundResource(R.drawable.bg_guide_number_small);
        stepTwo.setBackgroundResource(R.drawable.bg_guide_number_small);
        stepThree.setBackgroundResource(R.drawable.bg_guide_number_small);
        stepFour.setBackgroundResource(R.drawable.bg_guide_number_small);
        stepResult.setBackgroundResource(R.drawable.bg_guide_number_small);

        stepOne.setImageResource(R.drawable.one);
        stepTwo.setImageResource(R.drawable.two);
        stepThree.setImageResource(R.drawable.three);
        stepFour.setImageResource(R.drawable.four);
        stepResult.setImageResource(R.drawable.result);

        stepOne.setPadding(normalPadding, normalPadding, normalPadding, normalPadding);
        stepTwo.setPadding(normalPadding, normalPadding, normalPadding, normalPadding);
        stepThree.setPadding(normalPadding, normalPadding, normalPadding, normalPadding);
        stepFour.setPadding(normalPadding, normalPadding, normalPadding, normalPadding);
        stepResult.setPadding(normalPadding, normalPadding, normalPadding, normalPadding);

        // Layout params are edited in place and then set again, so a new layout pass is requested.
        ViewGroup.LayoutParams oneLayoutParams = stepOne.getLayoutParams();
        oneLayoutParams.width = oneLayoutParams.height = normalSize;
        stepOne.setLayoutParams(oneLayoutParams);

        ViewGroup.LayoutParams twoLayoutParams = stepTwo.getLayoutParams();
        twoLayoutParams.width = twoLayoutParams.height = normalSize;
        stepTwo.setLayoutParams(twoLayoutParams);

        ViewGroup.LayoutParams threeLayoutParams = stepThree.getLayoutParams();
        threeLayoutParams.width = threeLayoutParams.height = normalSize;
        stepThree.setLayoutParams(threeLayoutParams);

        ViewGroup.LayoutParams fourLayoutParams = stepFour.getLayoutParams();
        fourLayoutParams.width = fourLayoutParams.height = normalSize;
        stepFour.setLayoutParams(fourLayoutParams);

        ViewGroup.LayoutParams resultLayoutParams = stepResult.getLayoutParams();
        resultLayoutParams.width = normalResultWidth;
        resultLayoutParams.height = normalResultHeight;
        stepResult.setLayoutParams(resultLayoutParams);
    }

    public int getCurrentStep() {
        return currentStep;
    }

    /**
     * Steps back and redraws only while the current step is above 1.
     */
    public void goBack(){
        if (currentStep > 1){
            currentStep --;
            // setCurrentStep redoes the whole styling, not just the changed pair.
            setCurrentStep(currentStep);
        }
    }

    /**
     * Steps forward and redraws only while the current step is below totalStep.
     */
    public void goForward(){
        if (currentStep < totalStep){
            currentStep ++;
            setCurrentStep(currentStep);
        }
    }

    /**
     * After the normal layout, the description box may sit partly outside this view. If it fits
     * within the width, its bounds are set directly so it rests flush against the edge it crossed.
     * This change is not saved in layout params, so each layout pass repeats the check.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        Log.i(TAG, "setCurrentStep: " + getLeft() + " " + description.getLeft());
        Log.i(TAG, "setCurrentStep: " + getWidth() + " " + description.getWidth());

        Log.i(TAG, "onLayout: " + left + " " + right);

        int containerWidth = getWidth();
        if (description.getWidth() <= containerWidth){
            //描述框可以被布置进GuideView
            if (description.getLeft() < 0){
                Log.i(TAG, "onLayout: left");
                description.setLeft(0);
                description.setRight(description.getMeasuredWidth());
            } else if (description.getRight() > containerWidth){
                Log.i(TAG, "onLayout: right");
                description.setLeft(containerWidth - description.getWidth());
                description.setRight(containerWidth);
            } else {
                Log.i(TAG, "onLayout: ok");
            }
        }
    }

    /**
     * The value is stored without a range check. A step outside the cases reaches default: every
     * step stays reset, and the pointer and description keep their last visibility and text.
     */
    public void setCurrentStep(int currentStep){
        this.currentStep = currentStep;
        resetState();

        // In the 5-step flow, steps 1 to 4 map to the four numbered images and step 5 maps to the
        // result image.
        if (totalStep == 5){
            switch (currentStep){
                case 1:
                    stepOne.setBackgroundResource(R.drawable.bg_guide_number);
                    stepOne.setImageResource(R.drawable.one_big);
                    stepOne.setPadding(selectPadding, selectPadding,selectPadding, selectPadding);

                    ViewGroup.LayoutParams oneLayoutParams = stepOne.getLayoutParams();
                    oneLayoutParams.width = oneLayoutParams.height = selectSize;
                    stepOne.setLayoutParams(oneLayoutParams);

                    indicate.setVisibility(VISIBLE);
                    description.setVisibility(VISIBLE);
                    description.setText(R.string.guide_step_one);

                    // The cast requires the pointer's parent in the inflated layout to be a
                    // ConstraintLayout. Binding both its left and right to the same step centres
                    // it horizontally on that step.
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) indicate.getLayoutParams();
                    layoutParams.leftToLeft = R.id.one;
                    layoutParams.rightToRight = R.id.one;
                    indicate.setLayoutParams(layoutParams);
                    break;
                case 2:
                    stepTwo.setBackgroundResource(R.drawable.bg_guide_number);
                    stepTwo.setImageResource(R.drawable.two_big);
                    stepTwo.setPadding(selectPadding, selectPadding,selectPadding, selectPadding);

                    ViewGroup.LayoutParams twoLayoutParams = stepTwo.getLayoutParams();
                    twoLayoutParams.width = twoLayoutParams.height = selectSize;
                    stepTwo.setLayoutParams(twoLayoutParams);

                    indicate.setVisibility(VISIBLE);
                    description.setVisibility(VISIBLE);
                    description.setText(R.string.guide_step_two);

                    // The variable declared in case 1 is in scope for the whole switch, so the
                    // later cases only assign it.
                    layoutParams = (ConstraintLayout.LayoutParams) indicate.getLayoutParams();
                    layoutParams.leftToLeft = R.id.two;
                    layoutParams.rightToRight = R.id.two;
                    indicate.setLayoutParams(layoutParams);
                    break;
                case 3:
                    stepThree.setBackgroundResource(R.drawable.bg_guide_number);
                    stepThree.setImageResource(R.drawable.three_big);
                    stepThree.setPadding(selectPadding, selectPadding,selectPadding, selectPadding);

                    ViewGroup.LayoutParams threeLayoutParams = stepThree.getLayoutParams();
                    threeLayoutParams.width = threeLayoutParams.height = selectSize;
                    stepThree.setLayoutParams(threeLayoutParams);

                    indicate.setVisibility(VISIBLE);
                    description.setVisibility(VISIBLE);
                    description.setText(R.string.guide_step_three);

                    layoutParams = (ConstraintLayout.LayoutParams) indicate.getLayoutParams();
                    layoutParams.leftToLeft = R.id.three;
                    layoutParams.rightToRight = R.id.three;
                    indicate.setLayoutParams(layoutParams);
                    break;
                case 4:
                    stepFour.setBackgroundResource(R.drawable.bg_guide_number);
                    stepFour.setImageResource(R.drawable.four_big);
                    stepFour.setPadding(selectPadding, selectPadding,selectPadding, selectPadding);

                    ViewGroup.LayoutParams fourLayoutParams = stepFour.getLayoutParams();
                    fourLayoutParams.width = fourLayoutParams.height = selectSize;
                    stepFour.setLayoutParams(fourLayoutParams);

                    indicate.setVisibility(VISIBLE);
                    description.setVisibility(VISIBLE);
                    description.setText(R.string.guide_step_four);

                    layoutParams = (ConstraintLayout.LayoutParams) indicate.getLayoutParams();
                    layoutParams.leftToLeft = R.id.four;
                    layoutParams.rightToRight = R.id.four;
                    indicate.setLayoutParams(layoutParams);
                    break;
                // The result step has no pointer and no text: both are GONE, so they take no
                // space.
                case 5:
                    stepResult.setBackgroundResource(R.drawable.bg_guide_number);
                    stepResult.setImageResource(R.drawable.result_big);
                    stepResult.setPadding(selectPadding, selectPadding,selectPadding, selectPadding);

                    ViewGroup.LayoutParams resultLayoutParams = stepResult.getLayoutParams();
                    // The selected result image is 69x30 dp, not the square used for numbered
                    // steps.
                    resultLayoutParams.width=selectResultWidth;
                    resultLayoutParams.height=selectResultHeight;
                    stepResult.setLayoutParams(resultLayoutParams);

                    indicate.setVisibility(GONE);
                    description.setVisibility(GONE);
                    break;
                default:
                    break;
            }
        } else if (totalStep == 3){
            switch (currentStep){
                case 1:
                    stepOne.setBackgroundResource(R.drawable.bg_guide_number);
                    stepOne.setImageResource(R.drawable.one_big);
                    stepOne.setPadding(selectPadding, selectPadding,selectPadding, selectPadding);

                    ViewGroup.LayoutParams oneLayoutParams = stepOne.getLayoutParams();
                    oneLayoutParams.width = oneLayoutParams.height = selectSize;
                    stepOne.setLayoutParams(oneLayoutParams);

                    indicate.setVisibility(VISIBLE);
                    description.setVisibility(VISIBLE);
                    description.setText(R.string.guide_step_one);

                    // This repeats the 5-step case 1, including the ConstraintLayout cast on the
                    // pointer's params.
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) indicate.getLayoutParams();
                    layoutParams.leftToLeft = R.id.one;
                    layoutParams.rightToRight = R.id.one;
                    indicate.setLayoutParams(layoutParams);
                    break;
                case 2:
                    stepTwo.setBackgroundResource(R.drawable.bg_guide_number);
                    stepTwo.setImageResource(R.drawable.two_big);
                    stepTwo.setPadding(selectPadding, selectPadding,selectPadding, selectPadding);

                    ViewGroup.LayoutParams twoLayoutParams = stepTwo.getLayoutParams();
                    twoLayoutParams.width = twoLayoutParams.height = selectSize;
                    stepTwo.setLayoutParams(twoLayoutParams);

                    indicate.setVisibility(VISIBLE);
                    description.setVisibility(VISIBLE);
                    description.setText(R.string.guide_step_two);

                    layoutParams = (ConstraintLayout.LayoutParams) indicate.getLayoutParams();
                    layoutParams.leftToLeft = R.id.two;
                    layoutParams.rightToRight = R.id.two;
                    indicate.setLayoutParams(layoutParams);
                    break;

                case 3:
                    stepResult.setBackgroundResource(R.drawable.bg_guide_number);
                    stepResult.setImageResource(R.drawable.result_big);
                    stepResult.setPadding(selectPadding, selectPadding,selectPadding, selectPadding);

                    ViewGroup.LayoutParams resultLayoutParams = stepResult.getLayoutParams();
                    resultLayoutParams.width=selectResultWidth;
                    resultLayoutParams.height=selectResultHeight;
                    stepResult.setLayoutParams(resultLayoutParams);

                    indicate.setVisibility(GONE);
                    description.setVisibility(GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * getLayoutParams must be non-null, so the view needs params from its parent before this call.
     * The resulting layout change also re-runs the onLayout adjustment.
     */
    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
        if (totalStep == 3){
            stepThree.setVisibility(GONE);
            stepFour.setVisibility(GONE);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // Integer scaling of the current width, for example 400 becomes 300. Each call with 3
            // scales the width again, so a second call gives 225.
            layoutParams.width = layoutParams.width * 3 / 4;
            setLayoutParams(layoutParams);
        }
        // This always restarts at step 1, discarding whatever step was shown before.
        setCurrentStep(1);
    }
}
