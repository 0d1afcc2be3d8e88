/*
 * Renders entries of a transition log as list rows and hosts the screen that lists them. EventRow
 * maps an entry's event string to a text resource. When that resource needs an argument, it
 * formats the text with the part after a known prefix, showing an overlay package by its app label
 * where possible. It falls back to the raw event text when nothing fits. Each row draws a leading
 * icon chosen from the event's first word, then a weighted column with the text and the entry's
 * date and time. BackHandlerScreen loads the log into a remembered state once, builds a back
 * handler from that state and the context, and passes the state to the scaffold content.
 */
package app.onboarding;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.DateUtils;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.semantics.ClearAndSetSemanticsElement;
import androidx.compose.ui.text.TextStyle;

import app.animation.AppColorScheme;
import app.animation.AppColors;
import app.animation.AppTypography;
import app.animation.LocalAppTheme;
import app.animation.ScaffoldHost;
import app.animation.TextComponent;
import app.chat.ConfigStore;
import app.checks.Requirements;
import app.compat.PackageManagerFlags;
import app.compose.ComposableBlocks;
import app.layout.LayoutPadding;
import app.outline.KeyHashUpdates;
import app.resources.ResourceStrings;
import app.runtime.RuntimeHelpers;
import app.semantics.SemanticsIds;
import app.shared.IndexedCallbacks;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.dalvenex.app.core.TransitionLog;

public abstract class TransitionEventUi {
    /** Text resources of events whose text is formatted with the event's target. */
    public static final Set<Integer> knownEventIds = SetsKt.setOf(new Integer[]{2131755451, 2131755443, 2131755432});

    /**
     * Composable row for one log entry; changed carries the caller's change bits, which are
     * combined with whether entry itself changed.
     */
    public static final void EventRow(TransitionLog.Entry entry, Composer composer, int changed) {
        composer.startRestartGroup(-2009953055);
        // The row is skipped only when the combined low bits equal 2 and the composer allows
        // skipping; otherwise the whole row is emitted again.
        if (((changed | (composer.changed(entry) ? 4 : 2)) & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The context is needed below for the package label lookup and for date formatting.
            Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());

            // text resource for the event
            composer.startReplaceableGroup(1170402891);
            // Exact names are tested before prefixes, and the first matching test wins. Several
            // events share one resource: "armed" and any "sentinelEnabled…" event, and
            // "pauseUntilMorning…" and "offUntilMorning…".
            String event = entry.getEvent();
            Integer eventRes;
            if (event.equals("armed")) {
                eventRes = 2131755654;
            } else if (event.equals("bypassed")) {
                eventRes = 2131755656;
            } else if (event.equals("paused")) {
                eventRes = 2131755659;
            } else if (StringsKt.startsWith(event, "sentinelEnabled", false)) {
                eventRes = 2131755654;
            } else if (StringsKt.startsWith(event, "sentinelDisabled", false)) {
                eventRes = 2131755657;
            } else if (StringsKt.startsWith(event, "pause15", false)) {
                eventRes = 2131755627;
            } else if (StringsKt.startsWith(event, "pauseUntilMorning", false) || StringsKt.startsWith(event, "offUntilMorning", false)) {
                eventRes = 2131755584;
            } else if (StringsKt.startsWith(event, "pauseIndefinitely", false)) {
                eventRes = 2131755628;
            } else if (StringsKt.startsWith(event, "resumeProtection", false)) {
                eventRes = 2131755661;
            } else if (StringsKt.startsWith(event, "reconcile", false)) {
                eventRes = 2131755672;
            } else if (StringsKt.startsWith(event, "windowChanged", false)) {
                eventRes = 2131755452;
            } else if (StringsKt.startsWith(event, "selectionChanged", false)) {
                eventRes = 2131755445;
            } else if (StringsKt.startsWith(event, "childReset", false)) {
                eventRes = 2131755434;
            } else if (StringsKt.startsWith(event, "policyApplied", false)) {
                eventRes = 2131755443;
            } else if (StringsKt.startsWith(event, "policyRejected", false)) {
                eventRes = 2131755444;
            } else if (StringsKt.startsWith(event, "policyUnpaired", false)) {
                eventRes = 2131755436;
            } else if (StringsKt.startsWith(event, "overlayShown", false)) {
                eventRes = 2131755432;
            } else if (StringsKt.startsWith(event, "overlayHidden", false)) {
                eventRes = 2131755433;
            } else if (StringsKt.startsWith(event, "usageAccessLost", false)) {
                eventRes = 2131755446;
            } else if (StringsKt.startsWith(event, "usageAccessRestored", false)) {
                eventRes = 2131755447;
            } else if (StringsKt.startsWith(event, "volumeClamped", false)) {
                eventRes = 2131755448;
            } else if (StringsKt.startsWith(event, "mediaMuted", false)) {
                eventRes = 2131755439;
            } else if (StringsKt.startsWith(event, "mediaUnmuted", false)) {
                eventRes = 2131755440;
            } else if (StringsKt.startsWith(event, "webBlocked_", false)) {
                eventRes = 2131755451;
            } else if (StringsKt.startsWith(event, "webFilter", false)) {
                eventRes = 2131755449;
            } else if (StringsKt.startsWith(event, "emergencyAppsUnprotected", false)) {
                eventRes = 2131755438;
            } else if (StringsKt.startsWith(event, "emergencyRolesUnresolved", false)) {
                eventRes = 2131755437;
            } else if (StringsKt.startsWith(event, "device_admin_removed", false)) {
                eventRes = 2131755435;
            } else if (StringsKt.startsWith(event, "watchdog_restart", false)) {
                eventRes = 2131755442;
            } else if (StringsKt.startsWith(event, "watchdog_start_refused", false)) {
                eventRes = 2131755441;
            } else if (StringsKt.startsWith(event, "web_filter_revoked", false)) {
                eventRes = 2131755450;
            } else {
                // An unmatched event leaves the resource null, which sends the row to the raw-text
                // branch below.
                eventRes = null;
            }

            String resolved;
            // There are three outcomes. A resource outside knownEventIds is shown as plain text. A
            // known one is formatted, but only when extractTarget returns a target. In every other
            // case, including a null resource, the raw event is shown.
            if (eventRes != null && (!knownEventIds.contains(eventRes) || extractTarget(entry.getEvent()) != null)) {
                if (knownEventIds.contains(eventRes)) {
                    // text formatted with the event's target; overlay targets show the app's label when known
                    composer.startReplaceableGroup(1322123136);
                    int resId = eventRes;
                    String targetEvent = entry.getEvent();
                    String target = extractTarget(targetEvent);
                    if (target != null) {
                        // Only overlay targets are treated as package names. The app label
                        // replaces the target when the package lookup succeeds and the label is
                        // not blank.
                        if (StringsKt.startsWith(targetEvent, "overlayShown ", false)) {
                            PackageManager packageManager = context.getPackageManager();
                            Object appInfoResult;
                            try {
                                // API level 33 and later use the getApplicationInfo overload that
                                // takes a flags object; older levels use the int overload with no
                                // flags.
                                if (Build.VERSION.SDK_INT >= 33) {
                                    appInfoResult = packageManager.getApplicationInfo(target, PackageManagerFlags.applicationInfoFlags());
                                } else {
                                    appInfoResult = packageManager.getApplicationInfo(target, 0);
                                }
                            } catch (Throwable error) {
                                appInfoResult = ResultKt.createFailure(error);
                            }
                            ApplicationInfo info = appInfoResult instanceof Result.Failure ? null : (ApplicationInfo) appInfoResult;
                            if (info != null) {
                                String label = packageManager.getApplicationLabel(info).toString();
                                if (!StringsKt.isBlank(label)) {
                                    target = label;
                                }
                            }
                        }
                    }
                    if (target == null) {
                        resolved = entry.getEvent();
                        composer.endReplaceableGroup();
                    } else {
                        // The target fills the resource's single format argument; for
                        // "policyApplied v12" the argument is "12".
                        resolved = ResourceStrings.formatted(resId, new Object[]{target}, composer);
                        composer.endReplaceableGroup();
                    }
                } else {
                    composer.startReplaceableGroup(1322264155);
                    // Resources outside knownEventIds take no arguments and are shown as-is.
                    resolved = ResourceStrings.text(eventRes, composer);
                    composer.endReplaceableGroup();
                }
            } else {
                // An empty group is still started and ended, so this branch occupies a group slot
                // like the other two.
                composer.startReplaceableGroup(1322023843);
                composer.endReplaceableGroup();
                resolved = entry.getEvent();
            }
            // Closes the group opened before the resource lookup; each branch above must end its
            // own inner group first, or the group structure becomes unbalanced.
            composer.endReplaceableGroup();

            Modifier fillWidth = SizeKt.fillMaxWidth(Modifier.Companion, 1.0F);
            float horizontalPadding = 16;
            // The row fills the width and is padded with 16 and 12; the same 16 is reused later as
            // the column's padding.
            Modifier rowModifier = LayoutPadding.symmetric(fillWidth, horizontalPadding, 12);
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            // Children are laid out from the start and centred vertically.
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), centerVertically, composer, 48);
            int rowKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composer, rowModifier);
            Function0 nodeConstructor = ComposeUiNode.Companion.getConstructor();
            // The row's node is created on first composition and reused afterwards. Measure
            // policy, composition locals, key hash and modifier are then applied to it, and it
            // stays open until the matching endNode at the end.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }

            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            RuntimeHelpers.set(setMeasurePolicy, composer, rowPolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            RuntimeHelpers.set(setLocals, composer, rowLocals);
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The key hash is written only while inserting or when the remembered value differs,
            // which avoids rewriting it on every recomposition.
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), Integer.valueOf(rowKeyHash))) {
                KeyHashUpdates.update(rowKeyHash, composer, rowKeyHash, setKeyHash);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            RuntimeHelpers.set(setModifier, composer, rowMaterialized);

            // leading icon chosen from the event's first word
            String iconEvent = entry.getEvent();
            // The icon key is the text before the first space, lowercased with Locale.ROOT;
            // without a space the whole event is used. For example "policyApplied v3" becomes
            // "policyapplied".
            String iconKey = StringsKt.substringBefore(iconEvent, ' ', iconEvent).toLowerCase(Locale.ROOT);

            String icon;
            // Test order matters. "unmuted" is checked before "muted" because it contains it, and
            // the failure words below are checked before the "web" and "policy" prefixes, so
            // "policyrejected" takes the failure branch, not the policy icon.
            if (StringsKt.contains(iconKey, "unmuted", false)) {
                icon = "\uD83D\uDD0A";
            } else if (StringsKt.contains(iconKey, "muted", false)) {
                icon = "\uD83D\uDD07";
            } else if (StringsKt.startsWith(iconKey, "volume", false)) {
                icon = "\uD83D\uDD09";
            } else if (StringsKt.startsWith(iconKey, "webblocked", false)) {
                icon = "\uD83D\uDEAB";
            } else if (!StringsKt.startsWith(iconKey, "watchdog", false) && !StringsKt.contains(iconKey, "rejected", false) && !StringsKt.contains(iconKey, "fail", false) && !StringsKt.contains(iconKey, "error", false) && !StringsKt.contains(iconKey, "lost", false) && !StringsKt.contains(iconKey, "revoked", false) && !StringsKt.contains(iconKey, "removed", false) && !StringsKt.contains(iconKey, "nresolved", false) && !StringsKt.contains(iconKey, "unpaired", false)) {
                if (StringsKt.startsWith(iconKey, "web", false)) {
                    icon = "\uD83C\uDF10";
                } else if (StringsKt.startsWith(iconKey, "policy", false)) {
                    icon = "\uD83D\uDCC4";
                } else if (StringsKt.contains(iconKey, "usageaccess", false)) {
                    icon = "\uD83D\uDCCA";
                } else if (StringsKt.startsWith(iconKey, "overlay", false)) {
                    icon = "\uD83D\uDD12";
                } else if (StringsKt.startsWith(iconKey, "childreset", false)) {
                    icon = "\u21A9\uFE0F";
                } else if (StringsKt.contains(iconKey, "emergency", false)) {
                    icon = "\uD83D\uDE91";
                } else if (!StringsKt.contains(iconKey, "arm", false) && !StringsKt.contains(iconKey, "resume", false) && !StringsKt.contains(iconKey, "enabled", false)) {
                    if (!StringsKt.contains(iconKey, "pause", false) && !StringsKt.contains(iconKey, "bypass", false) && !StringsKt.contains(iconKey, "disabled", false)) {
                        if (StringsKt.contains(iconKey, "reconcil", false)) {
                            icon = "\uD83D\uDD04";
                        } else if (StringsKt.contains(iconKey, "changed", false)) {
                            icon = "\u2699\uFE0F";
                        } else {
                            icon = "\u2022";
                        }
                    } else {
                        icon = "\uD83D\uDD13";
                    }
                } else {
                    icon = "\uD83D\uDEE1\uFE0F";
                }
            } else {
                icon = "\u26A0\uFE0F";
            }

            CompositionLocal typographyLocal = LocalAppTheme.key;
            // The icon uses the theme's icon style, read from the typography composition local.
            TextStyle iconStyle = ((AppTypography) composer.consume(typographyLocal)).iconStyle;
            composer.startReplaceableGroup(1849434622);
            Object semanticsBlock = composer.rememberedValue();
            // Remembered without keys, so one instance is kept for as long as this row stays in
            // the composition.
            if (semanticsBlock == Composer.Companion.getEmpty()) {
                semanticsBlock = new IndexedCallbacks(5);
                composer.updateRememberedValue(semanticsBlock);
            }
            Function1 clearSemantics = (Function1) semanticsBlock;
            composer.endReplaceableGroup();
            AtomicInteger semanticsIds = SemanticsIds.counter;
            // ClearAndSetSemanticsElement drops the icon text's own semantics and applies only
            // what the remembered callback sets.
            TextComponent.show(icon, new ClearAndSetSemanticsElement(clearSemantics), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, iconStyle, composer,
                    0, 0, 65532);
            if (!(1.0F > 0.0)) {
                Requirements.throwIllegalArgument("invalid weight; must be greater than zero");
            }

            // Weight 1 with fill gives the column the width left after the icon; it is padded with
            // the same 16 used for the row.
            Modifier columnModifier = LayoutPadding.withDefaults(new LayoutWeightElement(1.0F, true), horizontalPadding, 0.0F, 0.0F,
                    0.0F, 14);
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
            int columnKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
            Modifier columnMaterialized = ComposedModifierKt.materializeModifier(composer, columnModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }

            RuntimeHelpers.set(setMeasurePolicy, composer, columnPolicy);
            RuntimeHelpers.set(setLocals, composer, columnLocals);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), Integer.valueOf(columnKeyHash))) {
                KeyHashUpdates.update(columnKeyHash, composer, columnKeyHash, setKeyHash);
            }
            RuntimeHelpers.set(setModifier, composer, columnMaterialized);
            // The resolved event text goes first in the column, in the theme's body style.
            TextComponent.show(resolved, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    ((AppTypography) composer.consume(typographyLocal)).bodyStyle, composer, 0, 0, 65534);

            // Formats the entry's epoch milliseconds as date and time for the device's default
            // locale and time zone.
            String time = DateUtils.formatDateTime(
                    context,
                    entry.getEpochMs(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
            );
            TextStyle timeStyle = ((AppTypography) composer.consume(typographyLocal)).timeStyle;
            // The timestamp line uses the theme's secondary text colour and time style.
            TextComponent.show(time, null, ((AppColorScheme) composer.consume(AppColors.key)).secondaryText, 0L, null, null, 0L, null, 0L, 0,
                    false, 0, 0, timeStyle, composer, 0, 0, 65530);

            // The first endNode closes the column and the second closes the row, matching the two
            // startReusableNode calls.
            composer.endNode();
            composer.endNode();
        }

        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // When the composer returns a scope, a TransportError built from changed and the entry
            // is registered for it.
            scope.updateScope(new TransportError(changed, 0, entry));
        }
    }

    /**
     * Screen listing the stored transition log; onBack reaches only the scaffold content.
     */
    public static final void BackHandlerScreen(Function0 onBack, Composer composer, int changed) {
        composer.startRestartGroup(540715975);
        // onBack is checked for changes only when the caller left bits 1 and 2 unset; otherwise
        // the caller's bits are used as they are.
        int dirty = (changed & 6) == 0 ? (composer.changed(onBack) ? 4 : 2) | changed : changed;

        if ((dirty & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            composer.startReplaceableGroup(1849434622);
            Object cached = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (cached == empty) {
                // The log is read from ConfigStore only on first composition. Later recompositions
                // reuse the same state, so the list changes only when something writes to
                // eventsState.
                cached = RuntimeHelpers.mutableStateOf(new ConfigStore(context).readTransitionLog());
                composer.updateRememberedValue(cached);
            }

            MutableState eventsState = (MutableState) cached;
            composer.endReplaceableGroup();

            composer.startReplaceableGroup(-1633490746);
            boolean contextChanged = composer.changed(context);
            Object updater = composer.rememberedValue();
            // The updater is rebuilt when the context changes, so it always pairs the current
            // context with the same events state.
            if (contextChanged || updater == empty) {
                updater = new StatusUpdater(eventsState, context);
                composer.updateRememberedValue(updater);
            }

            Function0 statusUpdater = (Function0) updater;
            composer.endReplaceableGroup();

            // handleBack receives the updater built above, not onBack.
            ActionRunnerAlt.handleBack(statusUpdater, composer, 0);

            ScaffoldHost.show(
                    null, null, null, null, null, 0,
                    0L, 0L, null, ComposableBlocks.remember(847655446, new ChatScreenContent(onBack, (P.Y_2) eventsState), composer),
                    composer, 805306368
            );
        }

        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // When the composer returns a scope, an HttpResponse built from onBack and changed is
            // registered for it.
            scope.updateScope(new HttpResponse(onBack, changed, 0));
        }
    }

    /** The package, host or version that follows the event's prefix, or null. */
    public static final String extractTarget(String event) {
        // Three formats are recognised, and each returns the text left after its prefix is
        // removed: "webBlocked_", "overlayShown " and "policyApplied v". A blank remainder, or any
        // other event, gives null. For example "policyApplied v7" gives "7", and "overlayShown "
        // alone gives null.
        if (StringsKt.startsWith(event, "webBlocked_", false)) {
            String target = StringsKt.removePrefix(event, "webBlocked_");
            if (!StringsKt.isBlank(target)) {
                return target;
            }
        } else if (StringsKt.startsWith(event, "overlayShown ", false)) {
            String target = StringsKt.removePrefix(event, "overlayShown ");
            if (!StringsKt.isBlank(target)) {
                return target;
            }
        } else if (StringsKt.startsWith(event, "policyApplied v", false)) {
            String target = StringsKt.removePrefix(event, "policyApplied v");
            if (!StringsKt.isBlank(target)) {
                return target;
            }
        }
        return null;
    }
}
