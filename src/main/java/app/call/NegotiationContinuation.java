/*
 * Holds the result and state label for a suspended fetchIceServers call. p stores the resumed
 * value, sets the label's sign bit and calls fetchIceServers again with itself to continue.
 */
package app.call;

public final class NegotiationContinuation extends C3.c_2 {
  public Object result;
  public int label;
  public final CallManager this$0;

  public NegotiationContinuation(CallManager callManager, C3.c_2 continuation) {
    super(continuation);
    this.this$0 = callManager;
  }

  @Override
  public final Object p(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return CallManager.fetchIceServers(this.this$0, this);
  }
}
