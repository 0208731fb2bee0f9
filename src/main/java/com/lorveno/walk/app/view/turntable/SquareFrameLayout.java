/*
 * Makes a FrameLayout square by measuring it once against the parent's constraints, choosing one
 * side according to stretchMode, and then measuring again with that side as both width and height.
 * The second measure keeps the measure-spec mode of the chosen side. stretchMode is read from XML
 * in the three-argument constructor, and setStretchMode triggers a fresh layout pass.
 */
package com.lorveno.walk.app.view.turntable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.drinkwater.diary.earn.money.R;

/**
 * 按拉伸模式决定边长：1 取宽，2 取高，3 取宽高中较小者，其余取较大者
 */

public class SquareFrameLayout extends FrameLayout {

    public int stretchMode = 0;

    public SquareFrameLayout(Context context) {
        super(context, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass only fills getMeasuredWidth/Height with the parent-constrained sizes so
        // the switch can compare them; the final dimension is set by super.onMeasure at the end.
        setMeasuredDimension(getDefaultSize(
                getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));

        int size;
        int mode;
        switch (stretchMode) {
            case 1:
                size = getMeasuredWidth();
                mode = MeasureSpec.getMode(widthMeasureSpec);
                break;
            case 2:
                size = getMeasuredHeight();
                mode = MeasureSpec.getMode(heightMeasureSpec);
                break;
            // Takes the smaller side. With 300x200 the result is 200 with the height mode; on a
            // tie such as 200x200, useWidth is false and height is used.
            case 3:
                size = getMeasuredWidth();
                int sizeH = getMeasuredHeight();
                boolean useWidth = size < sizeH;
                size = useWidth ? size : sizeH;
                mode = useWidth ? MeasureSpec.getMode(widthMeasureSpec) : MeasureSpec.getMode(heightMeasureSpec);
                break;
            // Takes the larger side. sizeH and useWidth are the variables declared in case 3,
            // which share the switch's scope. With 300x200 the result is 300 with the width mode;
            // on a tie, height is used.
            default:
                size = getMeasuredWidth();
                sizeH = getMeasuredHeight();
                useWidth = size > sizeH;
                size = useWidth ? size : sizeH;
                mode = useWidth ? MeasureSpec.getMode(widthMeasureSpec) : MeasureSpec.getMode(heightMeasureSpec);
                break;
        }
        // Passing the same spec for both axes lets FrameLayout measure its children in a square
        // and set that square as the final size.
        int measureSpec = MeasureSpec.makeMeasureSpec(size, mode);
        super.onMeasure(measureSpec, measureSpec);
    }

    /**
     * Set the mode dealing with both dimensions
     *
     * @param stretchMode stretch mode to be set
     */
    public void setStretchMode(int stretchMode) {
        // A layout request happens only on an actual change, so setting the current mode again
        // costs nothing.
        if (stretchMode != this.stretchMode) {
            this.stretchMode = stretchMode;

            requestLayout();
            invalidate();
        }
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SquareFrameLayout);
        // Reads the stretchMode attribute; a missing attribute gives 0, which falls to the
        // larger-side branch.
        stretchMode = array.getInt(R.styleable.SquareFrameLayout_stretchMode, 0);
        array.recycle();
    }
}
