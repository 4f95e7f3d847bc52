/*
 * Contract for turning a list of entries into one string.
 */
package app.report;

import java.util.List;

public interface ListFormatter {

    String format(List entries, boolean isTerminated);
}
