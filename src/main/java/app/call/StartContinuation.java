/*
 * Holds the state of a suspended createOfferFor call, including a callId field. p records the
 * resumed value, sets the label's sign bit, and calls createOfferFor again with a null argument
 * and itself to continue.
 */
package app.call;

public final class StartContinuation extends C3.c_2 {
  public String callId;
  public Object result;
  public int label;
  public final CallManager this$0;

  public StartContinuation(CallManager callManager, C3.c_2 continuation) {
    super(continuation);
    this.this$0 = callManager;
  }

  @Override
  public final Object p(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return CallManager.createOfferFor(this.this$0, null, this);
  }
}
