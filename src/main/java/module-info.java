/**
 * Needs java.xml for the DOM types used when parsing.
 */
module Validator_XML_Parser {
	requires java.xml;
}
