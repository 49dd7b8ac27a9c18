/*
 * Pre-draw listener that routes each onPreDraw call to one of two static handlers, chosen by mode,
 * and returns that handler's answer on whether drawing should proceed.
 */
package app.predraw;

import android.view.ViewTreeObserver;

import com.applovin.impl.mediation.nativeAds.a.c_2;
import com.vungle.ads.internal.d_2;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final int mode;
    public final Object target;

    public PreDrawListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onPreDraw() {
        switch (this.mode) {
            // Mode 0 casts target to c_2, and any other value casts it to d_2, so the target's
            // type must match the mode it was built with.
            case 0:
                return c_2.b((c_2)target);
            default:
                return d_2.a((d_2)target);
        }
    }
}
