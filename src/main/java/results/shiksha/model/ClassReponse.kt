package results.shiksha.model

/**
 * Answer to the course list. Nothing in the app reads one yet, so it carries no fields.
 */
class ClassReponse
