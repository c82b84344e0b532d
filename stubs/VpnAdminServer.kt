/*
 * Stand-in for the VPN admin API: an HTTP server on the JDK's com.sun.net.httpserver serving the
 * form POSTs of Endpoints under /vpn_admin/api/ with {"message", "data"} JSON. It accepts the PINs
 * that it is started with; check/pin, an expiry check, always answers that the PIN has expired.
 */
package vpnadmin

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap

class VpnAdminServer(port: Int, private val pins: Set<String>) {
    /** The unique_key that each logged-in PIN was sent with. */
    val sessions = ConcurrentHashMap<String, String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val port: Int get() = server.address.port

    init {
        answer("user/login") { pin, form ->
            if (pin in pins) {
                sessions[pin] = form["unique_key"].orEmpty()
                "Logged in successfully"
            } else null
        }
        answer("user/logout") { pin, _ ->
            if (pin in pins) {
                sessions.remove(pin)
                "Logged out successfully"
            } else null
        }
        answer("check/pin", "Your PIN has expired") { _, _ -> null }
    }

    /** [reply] gets login_pin and the whole form, and gives the data text, or null to refuse. */
    private fun answer(
        path: String,
        refusal: String = "Invalid PIN",
        reply: (String, Map<String, String>) -> String?
    ) {
        server.createContext("/vpn_admin/api/$path") { exchange ->
            val form = exchange.requestBody.reader().readText().split("&").filter { "=" in it }
                .associate { field ->
                    field.split("=", limit = 2).map { URLDecoder.decode(it, "UTF-8") }.let { it[0] to it[1] }
                }
            val data = reply(form["login_pin"].orEmpty(), form)
            val body = Gson().toJson(
                mapOf("message" to if (data == null) "error" else "success", "data" to (data ?: refusal))
            ).toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
    }

    fun start() = server.start()

    fun stop() = server.stop(0)
}

/** Arguments: the port, then each PIN to accept. */
fun main(args: Array<String>) {
    VpnAdminServer(args[0].toInt(), args.drop(1).toSet()).start()
}
