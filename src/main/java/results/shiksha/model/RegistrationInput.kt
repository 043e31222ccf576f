package results.shiksha.model

/**
 * Body of the lead capture. Nothing in the app sends one yet, so it carries no fields.
 */
class RegistrationInput
