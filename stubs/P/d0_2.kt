// Stand-in for the Compose runtime's SnapshotMutableIntStateImpl (an int state, what
// mutableIntStateOf makes) under the shortened name the Java code uses: g() reads it, h(int) writes it.
package P

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

class d0_2(value: Int) : MutableIntState by mutableIntStateOf(value) {
    fun g(): Int = intValue

    fun h(value: Int) {
        intValue = value
    }
}
