package app.api

/** The names the family screen's minor flag and consent handlers read [ReportResult] under. */
typealias ReportDone = ReportResult.Ok
typealias ReportIdle = ReportResult.Unauthorized
typealias ReportNone = ReportResult.Unauthorized
