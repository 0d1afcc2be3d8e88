package app.api

/**
 * Drops this device's registration on the server. True when the server answered 204 or 401;
 * false on any other status or a transport failure.
 */
suspend fun deleteDeviceCall(token: String): Boolean {
    val (status, _) = httpRequest("/api/device", "DELETE", "Device $token")
    // A 401 counts like 204; a null transport status matches neither.
    return status == 204 || status == 401
}
