package app.api

/** The names the family screen's minor flag and consent handlers read [ReportResult] under. */
typealias ReportDone = ReportResult.Ok
typealias ReportNone = ReportResult.Unauthorized
