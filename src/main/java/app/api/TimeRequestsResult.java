/*
 * Empty marker interface implemented by TimeRequestsSuccess and TimeRequestsFailure.
 */
package app.api;

public interface TimeRequestsResult {

}
