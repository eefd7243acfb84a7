/*
 * A frame layout that forces its measured size to an aspectWidth:aspectHeight ratio, 4:3 unless
 * the styled attributes say otherwise. It fits the largest box of that ratio inside the width and
 * height it is offered.
 */
package com.velretro.camera.classic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.velretro.camera.classic.AttrIds;

public class FixedAspectRatioFrameLayout extends FrameLayout {
    private int aspectWidth;
    private int aspectHeight;

    public FixedAspectRatioFrameLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.Styleable.FixedAspectRatioFrameLayout);
        // Entries 0 and 1 of the styleable array give the ratio's width and height. When they are
        // unset, including when attrs is null, the defaults 4 and 3 apply.
        aspectWidth = a.getInt(0, 4);
        aspectHeight = a.getInt(1, 3);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes of the incoming specs are used; their modes are not checked.
        int originWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int originHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int width = originWidth;
        // The layout tries full width first. Offered 1080x1920 at 4:3, height is 810, which fits.
        // Offered 1080x600, 810 is too tall, so height becomes 600 and width 4*600/3 = 800.
        // Integer division truncates.
        int height = aspectHeight * width / aspectWidth;
        if (height > originHeight) {
            height = originHeight;
            width = aspectWidth * height / aspectHeight;
        }
        // The children are measured with EXACTLY specs of the fitted size.
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
