// Stand-in for gdx-pay's Google Play back end (gdx-pay-android-googlebilling, not served here). There is no billing
// service: product information is unavailable, purchase() answers with a purchase error, and purchaseRestore() returns
// only the purchases this manager has reported; only a caller of reportPurchase (a test) makes it report one.
package com.badlogic.gdx.pay.android.googlebilling;

import android.app.Activity;

import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PurchaseManagerGoogleBilling implements PurchaseManager {
    private final List<Transaction> owned = new ArrayList<Transaction>();
    private PurchaseObserver observer;

    /** The real back end binds its billing client to the activity; there is no billing client here. */
    public PurchaseManagerGoogleBilling(Activity activity) {
    }

    @Override
    public String storeName() {
        return PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE;
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        // Config and autoFetchInformation are ignored and handleInstall is called at once;
        // gdx-pay's back end calls it only after billing setup.
        this.observer = observer;
        observer.handleInstall();
    }

    @Override
    public boolean installed() {
        return observer != null;
    }

    @Override
    public void dispose() {
        observer = null;
    }

    @Override
    public Information getInformation(String identifier) {
        return Information.UNAVAILABLE;
    }

    @Override
    public void purchase(String identifier) {
        observer.handlePurchaseError(new GdxPayException("Billing unavailable: " + identifier + " not bought"));
    }

    @Override
    public void purchaseRestore() {
        observer.handleRestore(owned.toArray(new Transaction[0]));
    }

    /** Reports a completed purchase of the identifier to the installed observer, and keeps it for restores. */
    public void reportPurchase(String identifier) {
        Transaction transaction = new Transaction();
        transaction.setIdentifier(identifier);
        transaction.setStoreName(storeName());
        transaction.setOrderId("order-" + (owned.size() + 1));
        transaction.setPurchaseTime(new Date());
        owned.add(transaction);
        observer.handlePurchase(transaction);
    }
}
