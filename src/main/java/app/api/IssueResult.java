/*
 * Abstract common parent of IssuedResult and FailedIssue, itself extending InviteOutcome.
 */
package app.api;

public abstract class IssueResult extends InviteOutcome {
}
