/*
 * Subclasses ArrayList so a top-level JSON array parses straight into City entries.
 */
package results.shiksha.model

/**
 * The city lookup's answer: a JSON array of the cities that match the typed name.
 */
class cityResponse : ArrayList<cityResponse.City>() {
    data class City(val cityId: Int, val cityName: String, val stateName: String)
}
