package loader.animation;

import android.view.animation.Animation;

import com.agrawalsuneet.squareloaderspack.loaders.SquareGridLoader;

import org.jetbrains.annotations.Nullable;

public final class LoaderAnimationListener implements Animation.AnimationListener {
    public final SquareGridLoader loader;
    @Override
    public void onAnimationRepeat(@Nullable Animation animation) {
    }
    @Override
    public void onAnimationStart(@Nullable Animation animation) {
    }
    @Override public void onAnimationEnd(@Nullable Animation animation) {
        // Toggling growing before startPass(loader) means it sees the new value; each animation
        // end flips it again.
        loader.growing ^= true;
        SquareGridLoader.startPass(loader);
    }
    public LoaderAnimationListener(SquareGridLoader loader) {
        this.loader = loader;
    }
}
