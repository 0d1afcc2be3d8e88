/*
 * Receives a Uri and, when it is not null, launches a job on the stored scope: UriImportJob for
 * kind 0 and PhotoUploadJob for any other kind. Both jobs get the same uri, context, repository,
 * prefix and two states, with a null continuation.
 */
package app.onboarding;

import android.content.Context;
import android.net.Uri;
import app.chat.ChatRepository;

public final class UriHandler implements K3.c_2 {
    public final int kind;
    public final V3.w_2 scope;
    public final Context context;
    public final ChatRepository repo;
    public final String prefix;
    public final P.Y_2 pinState;
    public final P.Y_2 tokenState;

    public UriHandler(final V3.w_2 scope, final Context context, final ChatRepository repo, final String prefix, final P.Y_2 pinState, final P.Y_2 tokenState, final int kind) {
        this.kind = kind;
        this.scope = scope;
        this.context = context;
        this.repo = repo;
        this.prefix = prefix;
        this.pinState = pinState;
        this.tokenState = tokenState;
    }

    @Override
    public final Object h(final Object o) {
        switch (this.kind) {
            default: {
                final Uri uri = (Uri)o;
                // A null Uri starts no job; the method returns w3.r_2.a either way.
                if (uri != null) {
                    final String prefix = this.prefix;
                    final P.Y_2 pinState = this.pinState;
                    final P.Y_2 tokenState = this.tokenState;
                    final Context context = this.context;
                    final ChatRepository repo = this.repo;
                    final PhotoUploadJob photoUploadJob = new PhotoUploadJob(uri, context, repo, prefix, pinState, tokenState, null);
                    // The job goes to V3.z_2.t together with the scope, and h returns right after
                    // this call.
                    V3.z_2.t(this.scope, null, null, photoUploadJob, 3);
                }
                return w3.r_2.a;
            }
            // Kind 0 differs from the default branch only in the job class it constructs.
            case 0: {
                final Uri uri2 = (Uri)o;
                if (uri2 != null) {
                    final String prefix2 = this.prefix;
                    final P.Y_2 pinState2 = this.pinState;
                    final P.Y_2 tokenState2 = this.tokenState;
                    final Context context2 = this.context;
                    final ChatRepository repo2 = this.repo;
                    final UriImportJob uriImportJob = new UriImportJob(uri2, context2, repo2, prefix2, pinState2, tokenState2, null);
                    V3.z_2.t(this.scope, null, null, uriImportJob, 3);
                }
                return w3.r_2.a;
            }
        }
    }
}
