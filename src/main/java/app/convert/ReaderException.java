package app.convert;

/**
 * This exception signals a problem while reading.
 */
public class ReaderException extends Exception {
    private static final long serialVersionUID = 0x159;
    
    public ReaderException() {
        super();
    }
    
    public ReaderException(java.lang.String message) {
        super(message);
    }
}
