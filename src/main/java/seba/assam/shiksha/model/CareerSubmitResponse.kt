package seba.assam.shiksha.model

/**
 * Answer to the lead update. Nothing in the app reads one yet, so it carries no fields.
 */
class CareerSubmitResponse
