package app.api;

/**
 * What HttpRequest2 returns: an HttpResponse when a reply arrived, a TransportOutcome when none did.
 */
public sealed interface NetworkResult permits HttpResponse, TransportOutcome {
}
