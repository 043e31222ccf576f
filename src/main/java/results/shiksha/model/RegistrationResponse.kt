package results.shiksha.model

/**
 * Answer to the lead capture. Nothing in the app reads one yet, so it carries no fields.
 */
class RegistrationResponse
