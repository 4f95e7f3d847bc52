/*
 * Implements the command context as a mutable session holding the current reasoner, the value
 * factory, the shell, a set of output flags and a map of namespace bindings. The constructor
 * passes the session to the shell through setSession, so the shell and the session refer to each
 * other. All text output except printResult goes through the shell's printLine; printResult writes
 * to System.out. The quiet flag, switched by startQuiet and stopQuiet, affects only printResult.
 */
package reasoner.command;

import app.core.ArgsExpr;
import app.core.ValueFactory;

import app.report.TextSerializer;

import app.reasoner.ClassModel;

import app.text.Assert;

import bratevel.app.IReasoner;

import selvaria.app.BratevelShell;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A "wrapper" class to access a reasoner that changes and an external input
 * source that can be quiet, verbose, traced...
 */

public class SessionImpl implements CommandContext {

	private boolean finished = false;
	
	/**
	 * Maps each prefix to its namespace; it starts empty and is either replaced as a whole by
	 * setNamespaces or extended by putAllBindings and addNamespace.
	 */
	private Map bindings = new HashMap();

	private IReasoner reasoner = null;

	private BratevelShell shell = null;

	private boolean quiet = false;

	private boolean verbose = false;

	private boolean tracing = false;

	private boolean traced = false;

	/**
	 * timing and owlImports have no setter in this class, so both getters return false for the
	 * whole life of the session.
	 */
	private boolean timing = false;

	private boolean owlImports = false;

	private ValueFactory valueFactory = null;

	public SessionImpl(IReasoner initialReasoner, ValueFactory initialValueFactory, BratevelShell initialShell) {
		Assert.check(initialReasoner != null && initialValueFactory != null);
		this.reasoner = initialReasoner;
		this.valueFactory = initialValueFactory;
		this.shell = initialShell;
		initialShell.setSession(this);
	}

	public ValueFactory getValueFactory() {
		return this.valueFactory;
	}

	public IReasoner getReasoner() {
		return this.reasoner;
	}

	public void setReasoner(IReasoner newReasoner) {
		Assert.check(newReasoner != null);
		this.reasoner = newReasoner;
	}

	public BratevelShell getShell() {
		return this.shell;
	}

	/**
	 * Errors go to the same shell output as ordinary lines, with nothing to set them apart.
	 */
	public void printError(String message) {
		this.shell.printLine(message);
	}

	public void printLine(String s) {
		this.shell.printLine(s);
	}

	public void sendMessage(String message) {
		this.shell.printLine(message);
	}

	public void sendResult(String result) {
		this.shell.printLine(result);
	}

	public boolean isTimingEnabled() {
		return this.timing;
	}

	public boolean isOwlImportsEnabled() {
		return this.owlImports;
	}

	public void printResult(ClassModel resultContainer) {
		Map invertedBindings = null;
	    Map keys = this.bindings;
	    Iterator iter = keys.keySet().iterator();
	    invertedBindings = new HashMap();
	    Object key, value;
	    while(iter.hasNext()){
	      key = iter.next();
	      value = keys.get(key);
	      invertedBindings.put(value, key);
	    }
		
		String string = null;
		// In quiet mode the whole container is serialized as text in one step. Otherwise each
		// solution from getAll is printed on its own line, followed by a line that ends with the
		// count; for example, three solutions print three lines and then a line ending in 3.
		if (this.quiet) {
			string = new TextSerializer(this.valueFactory).serialize(resultContainer);
			System.out.println(string);
		} else {
			List solutionSet = resultContainer.getAll();
			// An empty result prints one fixed line and no count.
			if (solutionSet.size() == 0) {
				System.out.println(decode(""));
			} else {
				Iterator solutions = solutionSet.iterator();
				ArgsExpr expr = null;
				while (solutions.hasNext()) {
					// Each element is cast to ArgsExpr, so a container holding any other type
					// fails here with a ClassCastException.
					expr = (ArgsExpr) solutions.next();
					string = expr.toString();
					System.out.println(string);
				}
				System.out.println(decode("") + solutionSet.size());
			}
		}
	}

	public void setVerbose(boolean verboseOn) {
		this.verbose = verboseOn;
	}

	public void markFinished() {
		this.finished = true;
	}
	
	public boolean isVerbose() {
		return this.verbose;
	}

	public void setTracing(boolean tracingOn) {
		this.tracing = tracingOn;
	}
	
	public boolean isTracing(){
		return this.tracing;
	}

	public boolean isTraced() {
		return this.traced;
	}

	public void setTraced(boolean tracingOn){
		this.traced = tracingOn;
	}

	/**
	 * Returns the live map, so callers can change the session's bindings directly.
	 */
	public Map getNamespaces() {
		Assert.check(this.bindings != null);
		return this.bindings;
	}

	/**
	 * The given map is kept as it is, not copied, so later changes by the caller show up in the
	 * session, and addNamespace writes into the caller's map.
	 */
	public void setNamespaces(Map bindings) {
		Assert.check(bindings != null);
		this.bindings = bindings;
	}

	public void putAllBindings(Map moreBindings) {
		Assert.check(moreBindings != null);
		this.bindings.putAll(moreBindings);
	}

	public void addNamespace(final String key, String value) {
		Assert.check(key != null && value != null);
		this.bindings.put(key, value);
	}

	public void startQuiet() {
		this.quiet = true;
	}
	
	public void stopQuiet() {
		this.quiet = false;
	}

	// Reverses the XOR obfuscation of string literals.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
			case 0:
				key = 5;
				break;
			case 1:
				key = 115;
				break;
			case 2:
				key = 62;
				break;
			case 3:
				key = 48;
				break;
			default:
				key = 73;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars);
	}

}
