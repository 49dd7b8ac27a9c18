/*
 * Runs once the Mobile Ads SDK finishes starting up. It decides whether any mediation adapter came
 * up ready and records the answer on the manager. It then applies the test-device request
 * configuration and starts the first interstitial and rewarded loads. Those loads finish
 * asynchronously in InterstitialLoadCallback and RewardedLoadCallback, which store the ads on the
 * same manager.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.Arrays;
import java.util.List;

public final class InitCompleteListener implements OnInitializationCompleteListener {
    public final AdManager manager;
    public final long startTime;

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        Log.d("admob", "sdk init:complete");
        // Reset before the scan so that one READY adapter is enough to set the flag, and a status
        // map with none (or an empty map) leaves it false.
        manager.ready=false;
        for (String key:initializationStatus.getAdapterStatusMap().keySet()
        ) {
            AdapterStatus status = initializationStatus.getAdapterStatusMap().get(key);
            Log.d("admob", "sdk init:" + key + "=" +status.getInitializationState());
            if(status.getInitializationState().equals(AdapterStatus.State.READY)) manager.ready = true;
        }

        Log.d("admob", "sdk init result=" + manager.ready);
        // Elapsed time since the AdManager constructor called initialize, including SDK startup.
        Log.d("admob", "timer adtotal=" + (System.currentTimeMillis() - startTime));

        {
            // Set before the load requests below so that they are built and sent under this
            // configuration.
            List<String> testDeviceIds = Arrays.asList("YOUR_TEST_DEVICE_ID");
            RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            com.google.android.gms.ads.MobileAds.setRequestConfiguration(configuration);
        }

        AdRequest adRequest = new AdRequest.Builder().build();


        // Loading starts only after initialization completes; the two loads run in parallel, and
        // neither result is available when this method returns.
        InterstitialAd.load(manager.activity,"YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialLoadCallback(manager));

        RewardedAd.load(manager.activity, "YOUR_REWARDED_AD_UNIT_ID",
            new AdRequest.Builder().build(), new RewardedLoadCallback(manager));

        // Both loads are asynchronous, so this time covers initialization and load dispatch, not
        // ad delivery.
        Log.d("admob", "returned from admob init:" + (System.currentTimeMillis() - startTime));
    }

    public InitCompleteListener(final AdManager manager, final long startTime) {
        this.manager = manager;
        this.startTime = startTime;
    }
}
