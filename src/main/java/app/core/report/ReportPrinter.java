/*
 * Appends a text rendering of bundles to one growing buffer. Each print adds the bundle's
 * namespace line, then one line per entry with its ruleset namespace and value, indented two more
 * spaces; getReport returns everything printed so far.
 */
package app.core.report;

import app.core.Bundle;
import app.core.ErrorReport;

import java.util.Iterator;

/**
 * Renders a bundle and its entries as indented text.
 */
public class ReportPrinter {

	private final StringBuffer report = new StringBuffer();

	private final String indentation;

	/**
	 * indent is a count of spaces; zero or a negative count gives no indentation.
	 */
	public ReportPrinter(int indent) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < indent; i++) {
			buf.append(' ');
		}
		indentation = buf.toString();
	}

	public void print(Bundle bundle) {
		report.append(indentation).append(bundle.getNamespace()).append('\n');
		for (Iterator i = bundle.getAll().iterator(); i.hasNext();) {
			ErrorReport entry = (ErrorReport) i.next();
			report.append(indentation).append("  ").append(entry.getRuleset().getNamespace())
					.append(" = ").append(entry.getValue()).append('\n');
		}
	}

	public String getReport() {
		return report.toString();
	}
}
