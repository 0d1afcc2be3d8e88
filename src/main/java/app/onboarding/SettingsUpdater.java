/*
 * Applies one edit, chosen by updateKind, to a shared RestrictionPolicy. Kinds 0 and 2 toggle a
 * package in the blocked or allowed set; 1 and 5 set the daily minute limit or the maximum volume;
 * 3 adds a normalized domain and 4 removes a domain. Every branch then sets enabled to true and
 * writes ScheduleScreensKt.intValueOf(version) + 1 into version, once per call, even when the
 * policy content is unchanged.
 */
package app.onboarding;

import androidx.compose.runtime.MutableState;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Settings modification callback for various setting types.
 */
public final class SettingsUpdater implements Function1 {

    public final int updateKind;
    public final RestrictionPolicy settings;
    public final MutableState version;

    /**
     * kind is the last constructor argument though it is stored in the first field; all values
     * above 4 behave as 5.
     */
    public SettingsUpdater(RestrictionPolicy settings, MutableState version, int kind) {
        this.updateKind = kind;
        this.settings = settings;
        this.version = version;
    }

    @Override
    public Object invoke(Object arg) {
        switch (updateKind) {
            case 0: {
                String pkg = (String) arg;
                Intrinsics.checkNotNullParameter(pkg, "pkg");
                // A toggle: an absent package is added and a present one removed, so two calls
                // with the same package restore the set.
                if (settings.blockedPackages.contains(pkg)) {
                    settings.blockedPackages.remove(pkg);
                } else {
                    settings.blockedPackages.add(pkg);
                }
                settings.enabled = true;
                version.setValue(ScheduleScreensKt.intValueOf(version) + 1);
                return Unit.INSTANCE;
            }
            case 1: {
                RestrictionPolicy s = settings;
                s.dailyLimitMinutes = (Integer) arg;
                s.enabled = true;
                MutableState mv = version;
                mv.setValue(ScheduleScreensKt.intValueOf(mv) + 1);
                return Unit.INSTANCE;
            }
            case 2: {
                String pkg = (String) arg;
                Intrinsics.checkNotNullParameter(pkg, "pkg");
                if (settings.allowedPackages.contains(pkg)) {
                    settings.allowedPackages.remove(pkg);
                } else {
                    settings.allowedPackages.add(pkg);
                }
                settings.enabled = true;
                version.setValue(ScheduleScreensKt.intValueOf(version) + 1);
                return Unit.INSTANCE;
            }
            case 3: {
                String domain = (String) arg;
                Intrinsics.checkNotNullParameter(domain, "domain");
                // The domain goes through T3.g_2.n0 and is lowercased with Locale.ROOT, so the
                // stored form doesn't depend on the device language.
                String trimmed = T3.g_2.n0(domain).toString();
                Locale locale = Locale.ROOT;
                String clean = trimmed.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(clean, "toLowerCase(...)");
                settings.blockedDomains.add(clean);
                settings.enabled = true;
                version.setValue(ScheduleScreensKt.intValueOf(version) + 1);
                return Unit.INSTANCE;
            }
            case 4: {
                String domain = (String) arg;
                Intrinsics.checkNotNullParameter(domain, "domain");
                // Removal uses the argument as given, while case 3 stores lowercase text. A caller
                // removing Example.com must pass example.com for it to match.
                settings.blockedDomains.remove(domain);
                settings.enabled = true;
                version.setValue(ScheduleScreensKt.intValueOf(version) + 1);
                return Unit.INSTANCE;
            }
            // Any updateKind other than 0 through 4 ends up here.
            default: // case 5
                RestrictionPolicy s5 = settings;
                s5.maxVolume = (Integer) arg;
                s5.enabled = true;
                MutableState mv5 = version;
                mv5.setValue(ScheduleScreensKt.intValueOf(mv5) + 1);
                return Unit.INSTANCE;
        }
    }

}
