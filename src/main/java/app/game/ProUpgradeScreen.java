/*
 * Offers a one-time pro upgrade through gdx-pay: Buy starts a purchase of the "pro" product and
 * Restore asks the store for earlier purchases. A PurchaseObserver receives the store results,
 * maps each one to success or failure and posts it with Gdx.app.postRunnable to one of two
 * callbacks on the render thread. Both callbacks save the pro flag on success and show a message
 * dialog either way. The observer is built first and installed on the shared purchase manager only
 * at the end of the constructor, after the callbacks and the UI exist.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.InformationFinder;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;

import app.screen.BaseScreen;
import app.core.Assets;
import app.core.Dialogs;
import app.core.GameState;

public final class ProUpgradeScreen extends BaseScreen {

	/**
	 * Identifier of the single product, used for the offer, the purchase request and matching the
	 * returned transactions.
	 */
	public final String productId;
	public final RestoreCallback restoreCallback;
	public final PurchaseCallback purchaseCallback;
	
	public ProUpgradeScreen() {
		super(540, 960);
		productId = "pro";
		
		restoreCallback = new RestoreCallback() {
			@Override
			public void onResult(boolean succeed) {
				final String txt;
				// On success the flag is set in memory and written under "isPro", and flush makes
				// the saved value survive a restart.
				if (succeed) {
					Assets.settings.pro = true;
					Assets.settings.prefs.putBoolean("isPro", Assets.settings.pro);
					Assets.settings.prefs.flush();
					txt = "You have successfully restored the SUPER USER purchase. You are now a super user of this APP.";
				}
				else {
					txt = "The purchase restore failed. Please try later.";
				}
				final Table hint = Dialogs.message(txt);
				stage.addActor(hint);
			}
		};
		
		purchaseCallback = new PurchaseCallback() {
			@Override
			public void onResult(boolean succeed) {
				final String txt;
				if (succeed) {
					Assets.settings.pro = true;
					Assets.settings.prefs.putBoolean("isPro", Assets.settings.pro);
					Assets.settings.prefs.flush();
					txt = "You have successfully completed the SUPER USER purchase. You are now a super user of this APP.";
				}
				else {
					txt = "The purchase failed. Please try later.";
				}
				final Table hint = Dialogs.message(txt);
				stage.addActor(hint);
			}
		};
		
		// Store results may arrive outside the render thread, so each result that reaches a
		// callback is posted through postRunnable.
		final PurchaseObserver observer = new PurchaseObserver() {
			@Override 
			public void handleInstall () {
				Gdx.app.log("iap", "handleInstall");
				final InformationFinder informationFinder = GameState.instance.purchaseManager;
				// A missing or UNAVAILABLE product is only logged; the Buy button stays usable
				// either way.
				Information info = informationFinder.getInformation(productId);
				if (info == null || info.equals(Information.UNAVAILABLE)) {
					Gdx.app.log("iap", productId + " UNAVAILABLE");
				}
				else {
					Gdx.app.log("iap", info.getLocalName() + " " + info.getLocalPricing());
				}
			}
			
			@Override
			public void handleInstallError(Throwable e) {
				Gdx.app.log("iap", "handleInstallError");
			}

			@Override
			public void handlePurchase(Transaction transaction) {
				Gdx.app.log("iap", "handlePurchase:" + transaction.isPurchased());
				Gdx.app.log("iap", "succeed order=" + transaction.getOrderId() + "id:" + transaction.getIdentifier() + "date:" + transaction.getPurchaseTime());
				// purchaseCallback is a final field assigned earlier in this constructor, so it is
				// set by the time the store reports anything.
				if (purchaseCallback != null) {
					// Copied to a final local so the anonymous runnable can read it.
					final Transaction t = transaction;
					Gdx.app.postRunnable(new Runnable() {
						public void run() {
							String s = t.getIdentifier();
							// Success needs both a completed purchase and the "pro" identifier; a
							// purchase under any other identifier reports failure.
							purchaseCallback.onResult(t.isPurchased() && productId.equals(s));
						}
					});
				}
			}

			@Override
			public void handlePurchaseError(Throwable e) {
				Gdx.app.log("iap", "handlePurchaseError" + e.getMessage());
				if (purchaseCallback != null) {
					// Errors and cancellations both end in the failure message.
					Gdx.app.postRunnable(new PurchaseFailedRunnable(ProUpgradeScreen.this));
				}
			}

			@Override
			public void handlePurchaseCanceled() {
				Gdx.app.log("iap", "handlePurchaseCanceled");
				if (purchaseCallback != null) {
					Gdx.app.postRunnable(new Runnable() {
						public void run() {
							purchaseCallback.onResult(false);
						}
					});
				}
			}

			@Override
			public void handleRestore(Transaction[] transactions) {
				Gdx.app.log("iap: ", "handleRestore");
				if (restoreCallback != null) {
					// An empty list means nothing to restore and reports failure.
					if (transactions.length == 0) {
						Gdx.app.postRunnable(new Runnable() {
							public void run() {
								restoreCallback.onResult(false);
							}
						});
					}
					else {
						// The first transaction whose identifier equals productId posts one
						// success and returns; if none matches, one failure is posted. For
						// identifiers "a" then "pro", index 1 matches and true is posted.
						for (int i=0; i<transactions.length; ++i) {
							if (transactions[i].getIdentifier().equals(productId)) {
								Gdx.app.postRunnable(new Runnable() {
									public void run() {
										restoreCallback.onResult(true);
									}
								});
								return;
							}
						}
						Gdx.app.postRunnable(new Runnable() {
							public void run() {
								restoreCallback.onResult(false);
							}
						});
					}
				}
			}

			@Override
			public void handleRestoreError(Throwable e) {
				if (restoreCallback != null) {
					Gdx.app.postRunnable(new Runnable() {
						public void run() {
							restoreCallback.onResult(false);
						}
					});
				}
				Gdx.app.log("iap", "handleRestoreError");
			}
		};
		
		{
			final Image background = new Image(Assets.atlas.findRegion("square-backb"));
			background.setScaling(Scaling.fill);
			background.setFillParent(true);
			stage.addActor(background);
		}
		
		// Top row holds the back button at the left; the container below fills the rest of the
		// screen.
		final Table layout = new Table();
		layout.setFillParent(true);
		stage.addActor(layout);
		
		Button. ButtonStyle buttonStyle = Assets.skin.get("left-blue", Button. ButtonStyle.class);
		final Button back = new Button(buttonStyle);
		layout.add(back).size(80, 80).padLeft(20).padTop(20).padBottom(20).expandX().left().row();
		back.addListener(new ClickListener() {
			@Override
			public void clicked (InputEvent event, float x, float y) {
				goBack();
			}
		});
		
		final Table container = new Table();
		layout.add(container).expand().fill();
		
		/*** Welcome ***/
		Table block = new Table();
		container.add(block).expandX().fillX().row();
		
		block.pad(12);
		
		Label label = new Label("Unlock All Now", Assets.skin.get("title", Label.LabelStyle.class));
		block.add(label).padTop(80).expandX().center().row();
		
		label = new Label("There will be no ADs annoying anymore after you bought the PRO version.\nThanks for considering it.", Assets.skin.get("title", Label.LabelStyle.class));
		label.setWrap(true);
		block.add(label).pad(20).top().expandX().fillX().row();
		
		//buy pro upgrade
		final TextButton buy = new TextButton("Buy", Assets.skin);
		container.add(buy).size(210, 80).pad(0, 12, 12, 12).row();
		
		buy.addListener(new ClickListener() {
			@Override
			public void clicked (InputEvent event, float x, float y) {
				requestPurchase(productId);
			}
		});		
	
		//restore
		label = new Label("If you have already a super user but just changed your phone, try restore.", Assets.skin.get("title", Label.LabelStyle.class));
		label.setWrap(true);
		container.add(label).pad(32).top().expandX().fillX().row();
		
		final TextButton restore = new TextButton("Restore", Assets.skin);
		container.add(restore).size(210, 80).pad(0, 12, 30, 12).row();

		// This empty cell takes the leftover height, keeping the text and buttons above it at the
		// top.
		container.add().expand().fill();
		
		final ClickListener listener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				requestPurchaseRestore();
			}
		};
		restore.addListener(listener);
		
		// Installed last so the observer, both callbacks and the stage are ready before the store
		// can report anything.
		initializeIAP(observer);
	}
	
	/**
	 * Without a purchase manager this only logs; unlike requestPurchase, no failure dialog is
	 * shown.
	 */
	void requestPurchaseRestore() {
		if(GameState.instance.purchaseManager != null) {
			GameState.instance.purchaseManager.purchaseRestore();
		}
		else {
			Gdx.app.log("iap", "gdx-pay: requestPurchaseRestore(): purchaseManager == null");
		}
	}

	
	void requestPurchase(String productIdentifier) {
		// With no manager, or one not installed, the purchase is not sent and the failure dialog
		// is posted instead.
		if (GameState.instance.purchaseManager == null || GameState.instance.purchaseManager.installed() == false) {
			Gdx.app.log("iap", "requestPurchase failed:isnull?" + (GameState.instance.purchaseManager == null));
			if (purchaseCallback != null) {
				Gdx.app.postRunnable(new PurchaseFailedRunnable(ProUpgradeScreen.this));
			}
			return;
		}
		
		// The outcome arrives later through the observer's handlePurchase, handlePurchaseError or
		// handlePurchaseCanceled.
		GameState.instance.purchaseManager.purchase(productIdentifier);
		Gdx.app.log("iap", "PurchaseSystem.purchase");
	}

	void initializeIAP(final PurchaseObserver observer) {
		Gdx.app.log("iap", "initializeIAP");
		// Without a purchase manager the observer is never installed, so no store result reaches
		// the callbacks.
		if (GameState.instance.purchaseManager == null) {
			Gdx.app.log("iap", "purchaseManager == null");
			return;
		}
		
		final PurchaseManagerConfig pmc = new PurchaseManagerConfig();
		final String key = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";
		pmc.addStoreParam("GooglePlay", key);
		// The product is registered as an entitlement, a one-time purchase that purchaseRestore
		// can return again.
		pmc.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(productId));
		GameState.instance.purchaseManager.install(observer, pmc, true);
		Gdx.app.log("iap", "gdx-pay: installed manager: " + GameState.instance.purchaseManager.storeName());
	}
	
}
