// Stand-in for the Compose runtime (not served for Android here): the version the compiler plugin checks.
package androidx.compose.runtime

object ComposeVersion {
    const val version: Int = 12000
}
