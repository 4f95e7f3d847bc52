/*
 * Checked exception that carries only an optional message.
 */
package query.algebra.function;

public class DataFileException  extends  Exception {

    private static final long serialVersionUID = 345L;

    public DataFileException() {
        super();
    }

    public DataFileException(String str) {
        super(str);
    }
}
