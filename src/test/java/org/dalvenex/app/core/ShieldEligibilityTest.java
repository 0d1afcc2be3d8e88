/*
 * Tests ShieldEligibility. blockedPackages gathers the package resolved for each default role
 * (dialer, SMS, alarm) into an ordered set. shieldable removes those packages from a saved set.
 * The helpers build insertion-ordered collections so that order can be asserted.
 */
package org.dalvenex.app.core;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class ShieldEligibilityTest {
    private static final ShieldEligibility S = ShieldEligibility.INSTANCE;

    private static Map<ShieldEligibility.Role, String> defaults(String dialer, String sms, String alarm) {
        Map<ShieldEligibility.Role, String> map = new LinkedHashMap<>();
        map.put(ShieldEligibility.Role.DIALER, dialer);
        map.put(ShieldEligibility.Role.SMS, sms);
        map.put(ShieldEligibility.Role.ALARM, alarm);
        return map;
    }

    private static Set<String> set(String... items) {
        return new LinkedHashSet<>(Arrays.asList(items));
    }

    @Test
    public void blockedPackagesAreTheResolvedDefaultsWithoutGapsOrRepeats() {
        // The null SMS entry is skipped, and order follows the role entries as given.
        assertEquals(Arrays.asList("com.phone", "com.clock"),
                Arrays.asList(S.blockedPackages(defaults("com.phone", null, "com.clock")).toArray()));
        // The repeated phone package collapses, and the blank alarm value is dropped.
        assertEquals(set("com.phone"), S.blockedPackages(defaults("com.phone", "com.phone", " ")));
    }

    @Test
    public void shieldableDropsEmergencyAppsAndKeepsTheRestInOrder() {
        Set<String> saved = set("com.game", "com.phone", "com.video", "com.clock");
        assertEquals(Arrays.asList("com.game", "com.video"),
                Arrays.asList(S.shieldable(saved, defaults("com.phone", null, "com.clock")).toArray()));
        // With no resolved defaults the saved set comes back equal, order included.
        assertEquals(saved, S.shieldable(saved, defaults(null, null, null)));
    }
}
