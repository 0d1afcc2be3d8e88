package ui;

import android.app.Activity;

import androidx.compose.runtime.Composer;

import app.chat.ChatRepository;
import app.chat.ConfigStore;
import app.chat.FamilyStore;
import app.setup.ShieldViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * R8-merged lambda. Kind 1 is the root content that MainActivity hands to setContent (wrapped in
 * a ComposableLambda): it composes AppRoot, which picks the screen from the stores. Kind 0 is the
 * default back action of a screen that has nowhere to go back to: it does nothing.
 */
public final class ChatError implements Function0<Object>, Function2<Object, Object, Object> {
    public final int kind;
    public final Activity activity;
    public final ConfigStore config;
    public final ShieldViewModel viewModel;
    public final ChatRepository repository;
    public final FamilyStore familyStore;

    public ChatError(int kind) {
        this(null, null, null, null, null, kind);
    }

    public ChatError(Activity activity, ConfigStore config, ShieldViewModel viewModel, ChatRepository repository, FamilyStore familyStore, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.config = config;
        this.viewModel = viewModel;
        this.repository = repository;
        this.familyStore = familyStore;
    }

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        int flags = ((Integer) changed).intValue();
        // Nothing of this lambda's own changes between passes, so with no change from the caller
        // the previous output stands.
        if ((flags & 3) == 2 && c.getSkipping()) {
            c.skipToGroupEnd();
        } else {
            AppRootKt.AppRoot(activity, config, viewModel, repository, familyStore, c, 0);
        }
        return Unit.INSTANCE;
    }
}
