package app.core;

/**
 * A list of text terms.
 */
public class TextList extends NodeList {
}
