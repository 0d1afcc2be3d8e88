/*
 * Continuation object for ChatListHelpers.requestLocation: the public fields hold values across a
 * suspension, and p saves the incoming result, then re-enters requestLocation with itself as the
 * last argument.
 */
package app.onboarding;

public final class LocationRequestContinuation extends C3.c_2 {
    public int label;
    public P.Y_2 firstState;
    public P.Y_2 secondState;
    public P.Y_2 thirdState;
    public P.Y_2 fourthState;
    public P.Y_2 fifthState;
    public P.Y_2 sixthState;
    public Object resultA;
    public Object resultB;
    public Object resultC;
    public Object resultD;
    public P.Y_2 seventhState;
    public boolean flag;
    public Object result;
    public int resultLabel;

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // The OR sets the sign bit of resultLabel and keeps its lower bits.
        this.resultLabel |= Integer.MIN_VALUE;
        return ChatListHelpers.requestLocation(null, 0, null, null, null, null, null, null, null, null, null, null, false, this);
    }

    public LocationRequestContinuation(A3.d_2 continuation) {
        super(continuation);
    }
}
