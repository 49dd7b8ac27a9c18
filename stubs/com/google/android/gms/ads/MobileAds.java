// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.MobileAds: SDK start-up. No network: initialize reports
// the SDK's own adapter as READY to the listener, posted to the main thread as the real SDK does.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.HashMap;
import java.util.Map;

public class MobileAds {
    private static RequestConfiguration requestConfiguration =
        new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        final Map<String, AdapterStatus> adapters = new HashMap<String, AdapterStatus>();
        adapters.put(MobileAds.class.getName(), new AdapterStatus(AdapterStatus.State.READY));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus(adapters));
            }
        });
    }

    /**
     * Kept but never read here; the real SDK applies it to later ad requests.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
