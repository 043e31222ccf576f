// Stand-in for the app's backend, whose server can't be had: a small HTTP server on 127.0.0.1 (a
// free port) that does the real work of the endpoints the app's screens call. Leads live in
// memory for the server's lifetime; the cities come from cities.tsv beside this file.
package seba.assam.shiksha.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap

class LocalBackend private constructor(private val server: HttpServer) : AutoCloseable {

    private data class City(val cityId: Int, val cityName: String, val stateName: String)

    private val gson = Gson()
    private val leads = ConcurrentHashMap<String, JsonObject>()
    private val cities = LocalBackend::class.java.getResource("cities.tsv")!!.readText().lines()
        .filter { it.isNotBlank() }
        .map { it.split('\t').let { (id, name, state) -> City(id.toInt(), name, state) } }

    /** The URL to give the app's ApiClient. */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/Mobi/app-lead") { post(it) { lead -> storeLead(lead) } }
        server.createContext("/Register/getleadinfo") { post(it) { body -> leadInfo(body) } }
        server.createContext("/lib/findcity") { exchange ->
            if (exchange.requestMethod != "GET") return@createContext answer(exchange, 405, mapOf("error" to "GET only"))
            val typed = query(exchange, "cityname").trim()
            answer(exchange, 200, cities.filter { typed.isNotEmpty() && it.cityName.startsWith(typed, ignoreCase = true) })
        }
        server.start()
    }

    /** Stores a posted lead (NewApiInput) under its mobile number; a lead needs a name and a mobile. */
    private fun storeLead(lead: JsonObject): Pair<Int, Any> {
        val mobile = lead.text("mobile")
        if (mobile.isEmpty() || lead.text("name").isEmpty()) return 200 to mapOf("status" to false)
        leads[mobile] = lead
        return 200 to mapOf("status" to true)
    }

    /** The stored lead's full name for the mobile in a CareerGuidInfoInput. */
    private fun leadInfo(body: JsonObject): Pair<Int, Any> {
        val lead = leads[body.text("mobile")] ?: return 404 to mapOf("error" to "no lead for this mobile")
        return 200 to mapOf("fullName" to lead.text("name"))
    }

    private fun JsonObject.text(name: String): String =
        get(name)?.takeIf { it.isJsonPrimitive }?.asString?.trim() ?: ""

    private fun post(exchange: HttpExchange, handle: (JsonObject) -> Pair<Int, Any>) {
        if (exchange.requestMethod != "POST") return answer(exchange, 405, mapOf("error" to "POST only"))
        val body = runCatching {
            gson.fromJson(exchange.requestBody.reader().readText(), JsonObject::class.java)
        }.getOrNull() ?: return answer(exchange, 400, mapOf("error" to "a JSON object is expected"))
        val (status, reply) = handle(body)
        answer(exchange, status, reply)
    }

    private fun query(exchange: HttpExchange, name: String): String =
        (exchange.requestURI.rawQuery ?: "").split('&')
            .map { it.split('=', limit = 2) }
            .firstOrNull { it[0] == name }
            ?.let { URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") } ?: ""

    private fun answer(exchange: HttpExchange, status: Int, reply: Any) {
        val bytes = gson.toJson(reply).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    override fun close() = server.stop(0)

    companion object {
        fun start(): LocalBackend =
            LocalBackend(HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0))
    }
}
