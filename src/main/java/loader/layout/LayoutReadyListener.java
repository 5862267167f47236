package loader.layout;

import android.view.ViewTreeObserver;

import com.agrawalsuneet.squareloaderspack.basicviews.FourSquaresBaseLayout;

public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FourSquaresBaseLayout firstLayout;
    public final FourSquaresBaseLayout secondLayout;
    public LayoutReadyListener(FourSquaresBaseLayout firstLayout, FourSquaresBaseLayout secondLayout) {
        this.firstLayout  = firstLayout;
        this.secondLayout = secondLayout;
    }
    @Override
    public void onGlobalLayout() {
        // Runs startLoading() on the first layout, then unregisters from the second layout's
        // observer, so it fires once only if registered there.
        this.firstLayout.startLoading();
        this.secondLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
