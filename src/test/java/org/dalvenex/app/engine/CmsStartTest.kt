/*
 * Checks that the app's start loads the CMS strings cached in shared preferences. It then checks
 * that the start-up task fetches the server's strings and replaces both the in-memory store and
 * the cached copy.
 */
package org.dalvenex.app.engine

import kotlinx.coroutines.runBlocking
import coroutines.CoroutineLauncher
import org.dalvenex.app.DalveNex
import org.dalvenex.app.core.CmsStringStore
import org.dalvenex.app.testing.AppTestRunner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import server.StandInServer
import ui.StartupTask

/** The server's CMS strings: the cached ones at the app's start, replaced by its start-up sync. */
@RunWith(AppTestRunner::class)
class CmsStartTest {
    @Test fun cachedStringsLoadAtStartAndASyncReplacesThem() {
        val server = StandInServer.start()
        server.reset()
        // The store is shared through INSTANCE, so it is reset here and only the cache written
        // below can answer the first check.
        CmsStringStore.INSTANCE.reset()
        val cached = JSONObject().put("v", 1).put("locales", JSONObject().put("en", JSONObject().put("welcome", "Welcome back")))
        // commit writes synchronously, so the cache is in place before onCreate reads it.
        app.getSharedPreferences("yamete_cms", 0).edit().putString("yamete_cms_strings", cached.toString()).commit()

        val dalveNex = app as DalveNex
        dalveNex.onCreate() // the app's start

        assertEquals("Welcome back", CmsStringStore.INSTANCE.valueFor("welcome", "en"))

        server.putCmsString("en", "welcome", "Welcome home")
        // runBlocking waits on join, so the sync has finished before the asserts run.
        runBlocking { CoroutineLauncher.launch(dalveNex.scope, null, null, StartupTask(dalveNex, null), 3).join() }
        assertEquals("Welcome home", CmsStringStore.INSTANCE.valueFor("welcome", "en"))
        val stored = JSONObject(app.getSharedPreferences("yamete_cms", 0).getString("yamete_cms_strings", null)!!)
        assertEquals("Welcome home", stored.getJSONObject("locales").getJSONObject("en").getString("welcome"))
    }
}
