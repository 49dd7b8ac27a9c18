/*
 * Drives the Pro upgrade screen opened from the main menu's shop2 button. With a purchase manager
 * installed, Buy and Restore are expected to show failure texts until reportPurchase("pro") is
 * called. After that call the success text appears, the pro flag is set both in Assets and in a
 * newly built Settings, and Restore reports success. With no manager, Restore is expected to add
 * nothing to the stage and Buy to show the failure text.
 */
package app.game;

import static app.game.GameDriver.clickStyled;
import static app.game.GameDriver.clickText;
import static app.game.GameDriver.startGame;
import static app.game.GameDriver.waitScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;

import org.junit.After;
import org.junit.Test;

import app.HeadlessGame;
import app.core.Assets;
import app.core.GameState;
import app.core.Settings;

/** The Pro screen against the store stand-in, which answers unpaid unless the test reports a purchase. */
public class ProJobTest {
    @After
    public void stop() {
        HeadlessGame.stop();
    }

    /**
     * Polls the current stage for up to 5 seconds for an actor showing this text.
     */
    private static void waitText(final String text) {
        HeadlessGame.waitFor(text, () -> HeadlessGame.withText(GameDriver.stage().getRoot(), text) != null, 5000);
    }

    @Test
    public void buyAndRestoreFailUntilTheStoreReportsThePurchaseWhichIsSaved() {
        startGame();
        final PurchaseManagerGoogleBilling store = new PurchaseManagerGoogleBilling(null);
        // Installed on the game thread before the Pro screen is opened.
        HeadlessGame.run(() -> GameState.instance.purchaseManager = store);
        clickStyled("shop2");
        waitScreen(ProUpgradeScreen.class);
        clickText("Buy");
        waitText("The purchase failed. Please try later.");
        clickText("Restore");
        waitText("The purchase restore failed. Please try later.");
        assertFalse(Assets.settings.pro);

        HeadlessGame.run(() -> store.reportPurchase("pro"));
        waitText("You have successfully completed the SUPER USER purchase. You are now a super user of this APP.");
        assertTrue(Assets.settings.pro);
        assertTrue(HeadlessGame.call(Settings::new).pro);
        clickText("Restore");
        waitText("You have successfully restored the SUPER USER purchase. You are now a super user of this APP.");
    }

    @Test
    public void withoutAStoreBuyFailsAndRestoreShowsNothing() {
        startGame();
        clickStyled("shop2");
        final ProUpgradeScreen pro = waitScreen(ProUpgradeScreen.class);
        // Actor count before Restore; three frames later it must be unchanged, so no message was
        // added.
        final int actors = HeadlessGame.call(() -> pro.stage.getActors().size);
        clickText("Restore");
        HeadlessGame.frames(3);
        assertEquals(actors, (int) HeadlessGame.call(() -> pro.stage.getActors().size));
        clickText("Buy");
        waitText("The purchase failed. Please try later.");
    }
}
