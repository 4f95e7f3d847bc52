package constants;

/**
 * The token types of {@link QueryParser}; the parser refers to them by number.
 */
public interface TypeCodes {
}
