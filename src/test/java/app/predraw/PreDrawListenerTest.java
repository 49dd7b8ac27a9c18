/*
 * Checks that PreDrawListener in mode 0 calls checkImpression on the c_2 object, in mode 3 on the
 * d_2 object, and returns that call's result from onPreDraw.
 */
package app.predraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.applovin.impl.mediation.nativeAds.a.c_2;
import com.vungle.ads.internal.d_2;

import org.junit.Test;

public class PreDrawListenerTest {
    /**
     * Counts checkImpression calls on each object, so the test can tell which one was consulted.
     */
    private int nativeChecks;
    private int vungleChecks;

    @Test
    public void modeZeroAsksTheNativeAdViewOthersTheVungleTracker() {
        c_2 nativeView = new c_2() {
            @Override
            protected boolean checkImpression() {
                nativeChecks++;
                // The two overrides return opposite values, so each onPreDraw result shows which
                // object answered.
                return false;
            }
        };
        d_2 tracker = new d_2() {
            @Override
            protected boolean checkImpression() {
                vungleChecks++;
                return true;
            }
        };

        assertFalse(new PreDrawListener(nativeView, 0).onPreDraw());
        assertTrue(new PreDrawListener(tracker, 3).onPreDraw());
        // Each object was asked exactly once, so neither listener called the other object as well.
        assertEquals(1, nativeChecks);
        assertEquals(1, vungleChecks);
    }
}
