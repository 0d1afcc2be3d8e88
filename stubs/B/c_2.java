// Stand-in for Compose foundation's LazyItemScope under the shortened name the Java code uses (the
// receiver of a lazy list item's content, MessageItemContent). Every LazyItemScope is one.
package B;

public interface c_2 {
}
