// Stand-in for androidx.activity's ActivityResultCallback (not served), under the shortened name
// the code uses: c(result) = onActivityResult(result).
package f;

public interface b_2 {
    void c(Object result);
}
