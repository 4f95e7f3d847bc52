/*
 * Turns a sequence of ArgsExpr statements into one text document. Each serialize call clears the
 * instance state and then visits every statement. A visit appends lines to the shared buffer,
 * mapping names through a namespace-to-alias map and recording subject names it has already seen.
 * finish then puts the alias declarations and references in front of that body. Because the buffer
 * and maps live in fields, one instance must not run overlapping serialize calls, and convert is
 * not supported.
 */
package app.report;

import app.core.ArgsExpr;
import app.core.ValueFactory;
import app.core.Value;
import app.value.NamedValue;
import app.visit.BlankNodeMarker;
import app.visit.ModelVisitor;
import app.reasoner.ClassModel;
import app.text.Assert;
import app.text.GuardedLog;
import app.text.LogManager;
import app.text.QualifiedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeclarationWriter 
		implements Serializer, BlankNodeMarker, ModelVisitor {

	/**
	 * Supplies the number suffix for newAlias. clear never resets it, so alias numbers keep rising
	 * across serialize calls on one instance.
	 */
	int counter = 0;

	/**
	 * Used as a set of subject names: markSeen only checks and adds keys.
	 */
	Map seenNames = new HashMap();
	
	/**
	 * Maps a namespace to its alias. It is a HashMap, so declarations and references list entries
	 * in no fixed order.
	 */
	private Map aliases = new HashMap();
	private GuardedLog log = LogManager.getInstance().getLogger(this);
	/**
	 * Replaced by resetBuffer, so any earlier reference to it stops receiving output after clear.
	 */
	private StringBuffer out;
	private ValueFactory factory = null;
	
	public DeclarationWriter(ValueFactory factory) {
		super();
        Assert.check(factory != null);
		// Creates the buffer here so append works even before the first serialize.
		resetBuffer();
		this.factory = factory;
	}

	protected void appendLine(String string) {
        Assert.check(string != null);

		out.append(string + "\n");
	}
	
	protected void append(String string) {
        Assert.check(string != null);
        
		out.append(string);
	}
	
	protected String mapTypeName(String name) {

		if (name.endsWith("")) {
			return name;
		}
		
		QualifiedName qn = factory.createUri(name);

		String ns = qn.getNamespace();
		
		if (ns == null || ns.length() <= 0) {
			return name;
		}
		
		String nsId = (String) aliases.get(ns);
		if (nsId == null) {
			// A generated alias can already be in use as a value, so this loop retries. Each try
			// consumes one counter value.
			while (true) {
				nsId = newAlias();
				if (!aliases.containsValue(nsId)) {
					break;
				}
			}
			aliases.put(ns, nsId);
		}
		
		return "" + nsId + "" + qn.getLocalNamePart();
	}
	
	protected String mapName(String name) {
		
        if (name.endsWith("")) {
			return name;
		}

        QualifiedName qn = factory.createUri(name);
		
		String ns = qn.getNamespace();
		if (ns == null || ns.length() <= 0)return name;
		
		String nsId = (String) aliases.get(ns);
		if (nsId == null) {
			while (true) {
				nsId = newAlias();
				if (!aliases.containsValue(nsId)) {
					break;
				}
			}
			aliases.put(ns, nsId);
		}
		
		return nsId + "" + qn.getLocalNamePart();
	}
	
	protected void resetBuffer() {
		out = new StringBuffer();
	}
	
	protected String declarations() {
		StringBuffer sb = new StringBuffer(unscramble(""));
		for (Iterator it = aliases.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			sb.append(unscramble(""));
			sb.append(entry.getValue() + " ");
			sb.append("" + entry.getKey() + unscramble(""));
		}
		sb.append(unscramble(""));
		return sb.toString();
	}

	protected String references() {
		StringBuffer sb = new StringBuffer();
		for (Iterator it = aliases.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			sb.append(unscramble("") + entry.getValue() + unscramble("") + entry.getKey() + unscramble(""));
		}
		return sb.toString();
	}
	
	protected String newAlias() {
		return unscramble("") + counter++;
	}

	// a missing name is reported on stderr with the given label
	private boolean checkName(String name, String label) {
		if (name != null && name.length() != 0) {
			return true;
		}
		// An empty or null label is replaced by a default, so the stderr line always has a prefix.
		if (label == null || label.length() == 0) {
			label = unscramble("");
		}
		System.err.println(label + unscramble(""));
		return false;
	}
	
	public void visit(ArgsExpr statement) {
		Assert.check(statement != null);
		
		if (!checkName(statement.getFunctionName(), unscramble(""))) {
			return;
		}
		// Copies the arguments into a list so that remove(0) can consume them in order.
		List list = new ArrayList(statement.getArgs().length);
        for (int i = 0; i < statement.getArgs().length; i++) list.add(statement.getArgs()[i]);

        // statements with more than three arguments are skipped
        if (list.size() > 3) {
			return;
		}

		// At least two arguments are required, because remove on an empty list throws
		// IndexOutOfBoundsException. The first two must also be NamedValue or the cast fails.
		// Arguments (p, s, o) give predicate p, subject s and object o; arguments (a, s) give
		// object a and no predicate.
		NamedValue predicate = (NamedValue) list.remove(0);
        NamedValue subject = (NamedValue) list.remove(0);
        Value object;
        
        // with only two arguments the first one is the object
        if (list.isEmpty()) {
			object = predicate;
			predicate = null;
		} else {
			object = (Value) list.remove(0);
		}
		
		String name = unscramble("");
		if (subject.getName().indexOf(unscramble("")) != -1) {
			// markSeen is false only the first time a name appears. So only the first statement
			// with a given subject switches name to the alternative text, and later ones keep the
			// default.
			if (!markSeen(subject.getName())) {
				name = unscramble("");
			}
		}
		appendLine(unscramble("") + name + unscramble("") + mapTypeName(subject.getName()) + unscramble(""));
		
		if (predicate == null) {
			append(unscramble(""));
		} else {
			append(unscramble("") + mapName(predicate.getName()));
		}

		// A NamedValue object goes through mapTypeName, and the statement ends here.
		if (object instanceof NamedValue) {
			appendLine(unscramble("") + mapTypeName(object.toString()) + unscramble(""));
			appendLine(unscramble(""));
			return;
		}

		append("");
		// When both tests pass, the first and last characters are dropped, so a five-character
		// text keeps its middle three.
		if (object.toString().startsWith("") && object.toString().endsWith("")) {
			append(object.toString().substring(1, object.toString().length() - 1));
		} else {
			append(object.toString());
		}
		appendLine(unscramble("") + mapName(predicate.getName()) + "");
		
		appendLine(unscramble(""));
	}
	
	/**
	 * Reports whether the name was recorded before and records it if not. The first call with a
	 * name returns false; the next returns true.
	 */
	protected boolean markSeen(String name) {
		if (seenNames.get(name) != null) {
			return true;
		} else {
			seenNames.put(name, "");
		}
		
		return false;
	}
	
	/**
	 * Declarations and references are both built from aliases, so this must run after every visit
	 * has registered its aliases.
	 */
	public String finish(String s) {
		StringBuffer sb = new StringBuffer(unscramble(""));
		sb.append(declarations());
		sb.append(unscramble(""));
		sb.append(unscramble(""));
		sb.append(references());
		sb.append(unscramble(""));
		
		sb.append(s);
		sb.append(unscramble(""));
		
		return sb.toString();
	}

	protected void clear() {
		resetBuffer();
		aliases.clear();
		seenNames.clear();
	}
	
	public String serialize(ClassModel model) {
		Assert.check(model != null, unscramble(""));

		// Discards the buffer, aliases and seen names left by earlier calls so the output reflects
		// only this model.
		clear();

		for (Iterator iter = model.getAll().iterator(); iter.hasNext();) {
			// Any element that is not an ArgsExpr throws ClassCastException here.
			ArgsExpr element = (ArgsExpr) iter.next();
			visit(element);
		}
		
		return finish(out.toString());
	}

	public String serialize(List entries) {
		Assert.check(entries != null, unscramble(""));

		clear();

		for (Iterator iter = entries.iterator(); iter.hasNext();) {
			ArgsExpr element = (ArgsExpr) iter.next();
			visit(element);
		}
		
		return finish(out.toString());
	}

	public List convert(List entries) {
		throw new UnsupportedOperationException();
	}

	// decodes a string constant scrambled with a five-character XOR key
	private static String unscramble(String s) {
		// Each character is XORed with a key picked by its position mod 5, so positions 0 and 5
		// both use 127. XOR undoes itself, so applying this twice returns the input, and empty
		// input gives an empty string.
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 127;
				break;
			case 1:
				key = 57;
				break;
			case 2:
				key = 91;
				break;
			case 3:
				key = 123;
				break;
			default:
				key = 40;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}

}
