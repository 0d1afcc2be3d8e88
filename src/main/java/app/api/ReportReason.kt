package app.api

/** Why a user or a message is reported; ChatApi.reportUser sends the name in lower case. */
enum class ReportReason { SPAM, HARASSMENT, ABUSE, OTHER }
