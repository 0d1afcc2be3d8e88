/*
 * Maps each PinVerifyResult to a switch index by ordinal: OK 1, OK_NEEDS_MIGRATION 2, FAIL 3. A
 * constant missing at run time is caught as NoSuchFieldError and its slot keeps 0.
 */
package app.chat;

import org.dalvenex.app.core.PinVerifyResult;

public abstract class PinVerifyResultMap {
    public static final int[] $SwitchMap$org$dalvenex$app$core$PinVerifyResult;

    static {
        int[] map = new int[PinVerifyResult.values().length];
        try {
            map[PinVerifyResult.OK.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[PinVerifyResult.OK_NEEDS_MIGRATION.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[PinVerifyResult.FAIL.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$org$dalvenex$app$core$PinVerifyResult = map;
    }
}
