package seba.assam.shiksha.model

/**
 * Body of the lead update. Nothing in the app sends one yet, so it carries no fields.
 */
class CareerInputResponse
