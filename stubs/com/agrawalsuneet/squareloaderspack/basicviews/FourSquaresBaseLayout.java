// Stand-in for the square loaders library, which no registry serves: four plain squares in a
// 2 x 2 grid, whose animation startLoading() starts once the first layout is done.
package com.agrawalsuneet.squareloaderspack.basicviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import loader.layout.LayoutReadyListener;

public abstract class FourSquaresBaseLayout extends LinearLayout
{
    public final View[] squares = new View[4];

    public FourSquaresBaseLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int row = 0; row < 2; row++)
        {
            LinearLayout rowLayout = new LinearLayout(context);
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            for (int column = 0; column < 2; column++)
            {
                View square = new View(context);
                square.setBackgroundColor(colors[row * 2 + column]);
                rowLayout.addView(square, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                this.squares[row * 2 + column] = square;
            }
        }
        getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this, this));
    }

    public abstract void startLoading();
}
