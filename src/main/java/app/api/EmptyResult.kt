package app.api

/** What a chat call gives when it was not made: there was no credential to make it with. */
data object EmptyResult : Outcome<Nothing>
