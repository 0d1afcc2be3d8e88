/*
 * Empty marker interface; it declares no members for implementers to provide.
 */
package app.api;

public interface CreateInviteResult {

}
