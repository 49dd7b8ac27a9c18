// Stands in for androidx.core.os.UserManagerCompat: whether the device user is unlocked (its
// credential-protected storage can be read).
package compat;

import android.content.Context;
import android.os.UserManager;

public final class UserState {
    private UserState() {
    }

    /** Devices without a UserManager (before Android N) have no locked state. */
    public static boolean isUnlocked(Context context) {
        UserManager userManager = context.getSystemService(UserManager.class);
        return userManager == null || userManager.isUserUnlocked();
    }
}
