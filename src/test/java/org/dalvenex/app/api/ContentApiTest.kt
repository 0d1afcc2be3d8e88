/*
 * Checks the app's version check and its CMS string sync against the test server.
 * CmsStringStore.INSTANCE is shared by the whole process, so clean resets it together with the
 * server before each test.
 */
package org.dalvenex.app.api

import android.content.Context
import app.api.ApiClient
import app.api.CmsSyncJob
import app.api.VersionCheck
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.dalvenex.app.core.CmsStringStore
import org.dalvenex.app.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import server.StandInServer

/** The version check and the CMS strings. */
@RunWith(AppTestRunner::class)
class ContentApiTest {
    private val server = StandInServer.start()

    @Before fun clean() {
        server.reset()
        CmsStringStore.INSTANCE.reset()
    }

    @Test fun versionCheckTellsAnOldVersionItIsUnsupported() = runBlocking {
        // 0.9.4 is below the minimum 1.0.0 the server reports, so supported is false, while 1.0.2
        // is supported.
        assertEquals(VersionCheck("1.0.0", "https://app.example/download", false), ApiClient.checkVersion("0.9.4"))
        assertEquals(true, ApiClient.checkVersion("1.0.2")?.supported)
    }

    @Test fun cmsSyncFetchesEachLocaleIntoTheStoreAndItsCache() = runBlocking {
        server.putCmsString("en", "welcome", "Welcome")
        server.putCmsString("ja", "welcome", "ようこそ")
        val context = RuntimeEnvironment.getApplication()
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.IO, CmsSyncJob(context, null) as suspend CoroutineScope.() -> Any)
        assertEquals("Welcome", CmsStringStore.INSTANCE.valueFor("welcome", "en"))
        assertEquals("ようこそ", CmsStringStore.INSTANCE.valueFor("welcome", "ja"))
        val cache = context.getSharedPreferences("yamete_cms", Context.MODE_PRIVATE).getString("yamete_cms_strings", null)
        // Emptying the store and reloading it from the cached JSON alone shows that the cache
        // restores the synced strings, the non-ASCII one included.
        CmsStringStore.INSTANCE.reset()
        assertTrue(CmsStringStore.INSTANCE.loadCached(cache!!))
        assertEquals("ようこそ", CmsStringStore.INSTANCE.valueFor("welcome", "ja"))
    }
}
