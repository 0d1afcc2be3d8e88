/*
 * Coroutine body that downloads CMS string content for each configured locale and saves the merged
 * strings to shared preferences. It first drops the base URL unless it parses and uses https. For
 * each locale it then opens a connection through PinnedConnections, reads a 2xx JSON body and
 * hands the parsed CmsContentPayload to CmsStringStore. A failure for one locale is swallowed so
 * the next locale still runs. Once the loop finishes, it writes CmsStringStore.cacheJson() under
 * yamete_cms_strings in the yamete_cms preferences file, whether or not any locale succeeded.
 */
package app.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import io.Closeables;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import math.MathUtils;

import org.json.JSONObject;
import org.dalvenex.app.core.CmsContentPayload;
import org.dalvenex.app.core.CmsStringStore;

public final class CmsSyncJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public CmsSyncJob(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        // A fresh job comes from create, and invokeSuspend runs at once with Unit; the body has no
        // suspension point, so invoke returns Unit after the work is done.
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        CmsSyncJob job = (CmsSyncJob) create(coroutineScope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // Only the context is carried over, so each run starts from a new instance.
        return new CmsSyncJob(this.context, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failed Result; otherwise that value plays no further
        // part.
        ResultKt.throwOnFailure(obj);
        String str = CmsConfig.baseUrl;
        Unit unit = Unit.INSTANCE;
        // A null or unparseable base URL, or one whose protocol is not https, ends the job before
        // any network call or preferences write.
        if (str == null) return unit;
        try {
            URL url = new URL(str);
            String protocol = url.getProtocol();
            str = protocol.equals("https") ? str : null;
        } catch (Exception unused) {
            str = null;
        }
        if (str == null) return unit;

        List<String> locales = CmsConfig.locales;

        for (String locale : locales) {
            List<String> currentLocales = CmsConfig.locales;
            CmsContentPayload payload = null;
            try {
                // A base without ? becomes base?locale=en, and a base that already has a query
                // becomes base&locale=en.
                String separator = StringsKt.contains(str, "?", false) ? "&" : "?";
                Object pinnedHosts = PinnedConnections.pinnedHosts;
                HttpURLConnection connection = PinnedConnections.openPinnedConnection(new URL(str + separator + "locale=" + locale));
                try {
                    // Connect and read each time out after 10 seconds, which bounds how long one
                    // locale can block the loop.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestProperty("Accept", "application/json");
                    int responseCode = connection.getResponseCode();
                    // Any status outside 200 to 299 leaves payload null, so nothing is applied for
                    // this locale.
                    if (200 <= responseCode && responseCode < 300) {
                        InputStream inputStream = connection.getInputStream();
                        Intrinsics.checkNotNullExpressionValue(inputStream, "getInputStream(...)");
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), 8192);
                        String text;
                        try {
                            // If reading fails, closeFinally closes the reader with the error
                            // attached and the error is rethrown; an Exception then reaches the
                            // outer catch and the locale is skipped.
                            text = MathUtils.readText(reader);
                        } catch (Throwable e) {
                            Closeables.closeFinally(reader, e);
                            throw e;
                        }
                        reader.close();
                        // A body that is not a JSON object makes the JSONObject constructor throw,
                        // which is caught below and skips the locale.
                        payload = CmsContentPayload.Companion.fromJson(new JSONObject(text));
                    }
                } finally {
                    // Runs on every path once the connection is open, including non-2xx responses
                    // and read failures.
                    connection.disconnect();
                }
            } catch (Exception unused2) {
                // any failure for this locale, a failed disconnect included, skips it
                payload = null;
            }
            // Payloads are applied in locale order, en before ja; how a later apply combines with
            // an earlier one is decided by CmsStringStore.
            if (payload != null) {
                CmsStringStore.INSTANCE.apply(payload);
            }
        }

        List<String> syncedLocales = CmsConfig.locales;
        // Mode 0 is Context.MODE_PRIVATE, and apply() writes asynchronously, so the job can return
        // before the value reaches disk.
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("yamete_cms", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        sharedPreferences.edit().putString("yamete_cms_strings", CmsStringStore.INSTANCE.cacheJson()).apply();
        return unit;
    }
}
