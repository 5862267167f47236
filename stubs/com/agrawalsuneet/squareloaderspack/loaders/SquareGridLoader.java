// Stand-in for the square loaders library, which no registry serves: its squares shrink and grow
// back in turns, one pass at a time, for as long as the loader is shown.
package com.agrawalsuneet.squareloaderspack.loaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.agrawalsuneet.squareloaderspack.basicviews.FourSquaresBaseLayout;

import loader.animation.LoaderAnimationListener;

public class SquareGridLoader extends FourSquaresBaseLayout
{
    public boolean growing;

    public SquareGridLoader(Context context, AttributeSet attrs)
    { super(context, attrs); }

    @Override
    public void startLoading()
    { startPass(this); }

    /**
     * Starts the next pass: the squares shrink while growing is false and grow back while it is
     * true.
     */
    public static void startPass(SquareGridLoader loader)
    {
        float from = loader.growing ? 0.5f : 1f, to = loader.growing ? 1f : 0.5f;
        for (int i = 0; i < loader.squares.length; i++)
        {
            Animation animation = new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(400);
            animation.setFillAfter(true);
            if (i == loader.squares.length - 1)
                animation.setAnimationListener(new LoaderAnimationListener(loader));
            loader.squares[i].startAnimation(animation);
        }
    }
}
