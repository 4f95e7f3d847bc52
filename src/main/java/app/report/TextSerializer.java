/*
 * Renders expressions and typed values as line-oriented text into a reusable buffer, with each
 * argument calling back into the matching visit method through visit(this). A serialize call
 * clears the buffer and the prefix map, visits each ArgsExpr, and then wraps the body with
 * wrapDocument. That header comes from describeNames, which lists the namespace prefixes that
 * mapName collected during the visit, so wrapping has to come after visiting. Prefix numbers come
 * from a static counter that all instances share. The public static mode field switches most
 * methods onto a reduced path whenever it is nonzero.
 */
package app.report;

import app.core.ArgsExpr;
import app.core.Compound;
import app.core.Term;
import app.core.ValueFactory;
import app.value.BoolValue;
import app.value.DateTimeValue;
import app.value.DateValue;
import app.value.DoubleValue;
import app.value.Insets;
import app.value.IntValue;
import app.value.LongValue;
import app.value.NamedValue;
import app.value.TextValue;
import app.value.TimeValue;
import app.value.TrackedValueList;
import app.visit.BlankNodeMarker;
import app.visit.BlankNodeVisitor;
import app.visit.CollectionVisitor;
import app.visit.ListVisitor;
import app.visit.LiteralVisitor;
import app.visit.ModelVisitor;
import app.visit.NamespaceVisitor;
import app.visit.ObjectVisitor;
import app.visit.ParserVisitor;
import app.visit.SequenceVisitor;
import app.visit.SetVisitor;
import app.visit.SubjectVisitor;
import app.visit.TripleVisitor;
import app.visit.ValueVisitor;
import app.visit.WriterVisitor;
import app.reasoner.ClassModel;
import app.text.Assert;
import app.text.QualifiedName;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TextSerializer implements Serializer, BlankNodeMarker, LiteralVisitor, ModelVisitor, ValueVisitor, ObjectVisitor, WriterVisitor, ParserVisitor, ListVisitor, SubjectVisitor, SetVisitor, NamespaceVisitor, CollectionVisitor, TripleVisitor, SequenceVisitor {

    /**
     * Being static, this counter is shared by every instance and is not reset by clearAll, so
     * generated numbers keep rising across calls.
     */
    static int idCounter = 0;

    /**
     * Holds the output of the current run; resetBuffer replaces it instead of emptying it.
     */
    private StringBuffer buffer;

    /**
     * Maps each namespace to its generated prefix; mapName fills it and describeNames prints it.
     */
    private Map names = new HashMap();

	private ValueFactory factory = null;

	/**
	 * Most methods read this once on entry: 0 selects full output, and any other value selects the
	 * reduced path each method describes.
	 */
	public static int mode;

    public TextSerializer(ValueFactory factory) {
        super();

        // A null factory fails here, at construction, rather than later inside mapName.
        Assert.check(factory != null);
        
        this.factory = factory;
        
        resetBuffer();
    }

    /**
     * Appends the counter to decoded text and then increments it, so a counter of 3 yields that
     * text plus "3" and leaves the counter at 4.
     */
    protected String nextName() {
        return decode("") + (idCounter++);
    }

    /**
     * For each map entry this writes a decoded item prefix, the prefix value, a space, the
     * namespace and a decoded suffix, followed by closing text. An empty map gives only the
     * opening and closing. With nonzero mode it returns right after the first entry and omits the
     * closing text.
     */
    protected String describeNames() {
    	int x = mode;
        StringBuffer buffer = new StringBuffer(decode(""));

        for (Iterator iter = this.names.entrySet().iterator(); iter.hasNext();) {
            Map.Entry element = (Map.Entry) iter.next();
            buffer.append(decode(""));
            buffer.append(element.getValue() + " ");
            buffer.append(("" + element.getKey() + decode("")));
            if (x != 0) return buffer.toString();
        }
        buffer.append(decode(""));
        return buffer.toString();
    }

    protected void resetBuffer() {
        this.buffer = new StringBuffer();
    }

    /**
     * Clearing both the buffer and the prefix map lets one instance serialize again from scratch;
     * the static counter keeps running.
     */
    protected void clearAll() {
        resetBuffer();
        this.names.clear();
    }

    // Returns true if the name is non-empty; otherwise prints the label to stderr and returns false.
    private boolean checkName(String name, String label) {
    	int x = mode;
        if (x == 0) {
            if (name != null && name.length() != 0) return true;
            // A null or empty label is replaced by decoded default text before printing.
            if (label == null || label.length() == 0) label = decode("");
        } else {
            // With nonzero mode the name itself is printed, and the method returns false whatever
            // the name is.
            label = name;
        }
        System.err.println((label + decode("")));
        return false;
    }

    /**
     * For a name that passes the guard, the factory splits it into a namespace and a local part. A
     * non-empty namespace is given a prefix, and the prefix is reused for every later name in the
     * same namespace.
     */
    protected String mapName(String name) {
    	int x = mode;
        if (x == 0) if (!(name.endsWith(""))) {
            QualifiedName qName = this.factory.createUri(name);
            String namespace = qName.getNamespace();

            if (namespace != null) if (namespace.length() > 0) {
                Object prefix = this.names.get(namespace);

                if (prefix == null) {
                    // The loop keeps drawing numbers until it finds one not already used as a
                    // prefix value, so no two namespaces share a prefix.
                    while (true) {
                        prefix = nextName();
                        if (this.names.containsValue(prefix)) continue;
                        this.names.put(namespace, prefix);
                        break;
                    }
                }
                return ("" + prefix + "" + qName.getLocalNamePart());
            }
        }
        // Names with a null or empty namespace, and names the guards reject, come back unchanged.
        return name;
    }

    /**
     * Every visit writes through here, so each item becomes its own line ended by "\n".
     */
    protected void appendLine(String text) {
        this.buffer.append((text + "\n"));
    }

    /**
     * Null lists and null elements are skipped. With mode 0, each element gets an optional opening
     * wrapper line, its own visit and a closing wrapper line. With nonzero mode, only the first
     * element is looked at: it is not visited, and only its closing wrapper line is written.
     */
    private void visitAll(List values, String wrapper) {
    	int x = mode;
        if (values == null) return;

        for (int i = 0; i < values.size(); i++) {

            // Any element that is not a BlankNodeVisitor makes this cast throw ClassCastException.
            BlankNodeVisitor element = (BlankNodeVisitor) values.get(i);

            if (element != null) {
                if (x == 0) {
                    if (wrapper != null) appendLine(("" + wrapper + ""));
                    element.visit(this);
                }
                if (wrapper != null) appendLine((decode("") + wrapper + ""));
            }
        	if (x != 0) break;
        }
    }

    /**
     * Mirrors the list version for arrays; each Term is used directly as a BlankNodeVisitor, with
     * no cast.
     */
    private void visitAll(Term[] values, String wrapper) {
    	int x = mode;
        if (values == null) return;

        for (int i = 0; i < values.length; i++) {

            BlankNodeVisitor element = values[i];

            if (element != null) {
                if (x == 0) {
                    if (wrapper != null) appendLine(("" + wrapper + ""));
                    element.visit(this);
                }
                if (wrapper != null) appendLine((decode("") + wrapper + ""));
            }
        	if (x != 0) break;
        }
    }

    /**
     * A null model fails the assertion with a decoded message. With nonzero mode the loop casts
     * the first element and then breaks, so the result is the wrapper around an empty body.
     */
    public String serialize(ClassModel model) {
    	int x = mode;
        Assert.check(model != null, decode(""));

        clearAll();

        // Every element of getAll must be an ArgsExpr, or the cast throws.
        for (Iterator iter = model.getAll().iterator(); iter.hasNext();) {
            ArgsExpr expr = (ArgsExpr) iter.next();
            if (x != 0) break;
            visit(expr);
        }
        return wrapDocument(this.buffer.toString());
    }

    /**
     * Any call here throws UnsupportedOperationException.
     */
    public List convert(List entries) {
        throw new UnsupportedOperationException();
    }

    /**
     * Works like the model version but takes a plain list, and it also starts with clearAll so the
     * instance can be reused.
     */
    public String serialize(List entries) {
    	int x = mode;
        Assert.check(entries != null, decode(""));
        
        clearAll();

        for (Iterator iter = entries.iterator(); iter.hasNext();) {
            ArgsExpr expr = (ArgsExpr) iter.next();
            if (x != 0) break;
            visit(expr);
        }
        return wrapDocument(this.buffer.toString());
    }
    
    /**
     * Wraps the serialized text of the entries in header and footer text.
     */
    public String wrapDocument(String entries) {
        // describeNames runs only after the body has been visited, so the header holds every
        // prefix that mapName assigned.
        return decode("") + describeNames() + decode("") + decode("") + decode("") + decode("") + decode("") + entries + decode("");
    }

    public void visit(BoolValue value) {
    	// A null value is silently ignored here, while most other visit methods assert non-null.
    	if (value == null) return;
    	// Each typed-value line is built as decoded opening text, the mapped type name, a decoded
    	// separator, the value's text and decoded closing text.
    	appendLine((decode("") + mapName(decode("")) + decode("") + (new Boolean(value.getValue())).toString() + decode("")));
    }

    public void visit(DateTimeValue value) {
        Assert.check(value != null);
        appendLine((decode("") + mapName(decode("")) + decode("") + value.toString() + decode("")));
    }

    public void visit(DoubleValue value) {
    	if (value == null) return;
    	appendLine((decode("") + mapName(decode("")) + decode("") + Double.toString(value.asDouble()) + decode("")));
    }

    /**
     * With mode 0, a null expression returns early, and a bad function name is reported through
     * checkName with nothing written. Otherwise it writes an opening line, visits the arguments
     * unwrapped and closes with a decoded line. With nonzero mode, only the raw function name is
     * written, and a null expression throws NullPointerException at getFunctionName.
     */
    public void visit(ArgsExpr expr) {
    	int x = mode;
        if (x == 0) if (expr == null) return;
        String name = expr.getFunctionName();
        if (x == 0) {
            if (!checkName(name, decode(""))) return;
            appendLine(decode(""));
            visitAll(expr.getArgs(), null);
            // Reusing name for the closing text lets a single append below serve both modes.
            name = decode("");
        }
        appendLine(name);
    }

    public void visit(Compound value) {
        Assert.check(value != null);
        appendLine(decode("") + value.toString() + decode(""));
    }

    public void visit(IntValue value) {
    	if (value == null) return;
        appendLine((decode("") + mapName(decode("")) + decode("") + Integer.toString(value.asInt()) + decode("")));
    }

    /**
     * Writes an opening line, then each item between decoded wrapper lines, then a closing line;
     * items can nest, since each one dispatches back into this visitor.
     */
    public void visit(TrackedValueList value) {
        Assert.check(value != null);

        appendLine((decode("") + mapName(decode("")) + decode("")));
        visitAll(value.items(), decode(""));
        appendLine(decode(""));
    }

    public void visit(LongValue value) {
        Assert.check(value != null);

        appendLine((decode("") + mapName(decode("")) + decode("") + Long.toString(value.asLong()) + decode("")));
    }

    public void visit(NamedValue value) {
        Assert.check(value != null);
        // The value's own name goes through mapName, so its namespace gets a prefix in the header.
        appendLine((decode("") + mapName(value.getName()) + decode("")));
    }

    public void visit(Insets value) {
        Assert.check(value != null);

        appendLine((decode("") + mapName(decode("")) + decode("") + value.toString() + decode("")));
    }

    public void visit(DateValue value) {
        Assert.check(value != null);

        appendLine((decode("") + mapName(decode("")) + decode("") + value.toString() + decode("")));
    }

    public void visit(TextValue value) {
        Assert.check(value != null);

        appendLine((decode("") + mapName(decode("")) + decode("") + value.toString() + decode("")));
    }

    public void visit(TimeValue value) {
        Assert.check(value != null);

        appendLine((decode("") + mapName(decode("")) + decode("") + value.toString() + decode("")));
    }

    // Reverses the XOR masking of an embedded string.
    private static String decode(String text) {
        // The key is picked by index modulo 5, so index 6 uses key 12; this table differs from the
        // ones in the formatters.
        char[] chars = text.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
