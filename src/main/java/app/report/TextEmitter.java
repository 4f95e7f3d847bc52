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
import app.text.GuardedLog;
import app.text.LogManager;
import app.text.QualifiedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class translates the expression tree into text statements.
 */
public class TextEmitter implements Serializer, BlankNodeMarker, LiteralVisitor, ModelVisitor, ValueVisitor,
        ObjectVisitor, WriterVisitor, ParserVisitor, ListVisitor,
        SubjectVisitor, SetVisitor, NamespaceVisitor,
        CollectionVisitor, TripleVisitor, SequenceVisitor {
    int counter = 0;
    private ValueFactory factory = null;
    private StringBuffer output;
    private GuardedLog log = LogManager.getInstance().getLogger(this);
    private Map names = new HashMap();


    /**
     * Initializes a new instance of this class.
     *
     * @param factory the ValueFactory implementation to use to access Uris
     */
    public TextEmitter(ValueFactory factory) {
        Assert.check(factory != null);
        this.factory = factory;
        resetBuffer();
    }


    /*
     * resets object state
     */
    protected void reset() {
        resetBuffer();
        names.clear();
    }

    /**
     * Serializes the specified model.
     *
     * @param model the model to serialize
     *
     * @return the serialized data
     */
    public String serialize(ClassModel model) {
        Assert.check(model != null, decrypt("")); //$NON-NLS-1$

        // reset the output
        reset();

        // visit each expression of the model
        for (Iterator it = model.getAll().iterator(); it.hasNext();) {
            ArgsExpr expression = (ArgsExpr)it.next();

            visit(expression);
        }

        return wrap(output.toString());
    }

    /**
     * Serializes the specified expression tree.
     *
     * @param entries the source expressions
     *
     * @return the serialized data
     */
    public String serialize(List entries) {
        Assert.check(entries != null, decrypt("")); //$NON-NLS-1$

        // reset the output
        reset();

        // visit each expression of the list
        for (Iterator it = entries.iterator(); it.hasNext();) {
            ArgsExpr expression = (ArgsExpr)it.next();

            visit(expression);
        }

        return wrap(output.toString());
    }

    /**
     * Not supported; always throws UnsupportedOperationException.
     *
     * @param entries the source list
     */
    public List convert(List entries) { throw new UnsupportedOperationException(); }

    /*
     * wraps the specified value
     */
    public String wrap(String value) {
        String temp = decrypt(""); //$NON-NLS-1$
        StringBuffer result = new StringBuffer();

        result.append(temp);
        temp = dumpNames();

        result.append(temp);
        temp = decrypt(""); //$NON-NLS-1$

        result.append(temp);
        temp = decrypt(""); //$NON-NLS-1$

        result.append(temp);
        temp = decrypt(""); //$NON-NLS-1$

        result.append(temp);
        temp = decrypt(""); //$NON-NLS-1$

        result.append(temp);
        result.append(value);
        temp = decrypt(""); //$NON-NLS-1$

        result.append(temp);

        return result.toString();
    }


    /**
     * Visits the boolean value.
     *
     * @param node the expression to visit
     */
    public void visit(BoolValue node) {
        Assert.check(node != null);

        // emit the literal
        emitLine(decrypt("") + String.valueOf(node.getValue()) + decrypt("")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public void visit(DateTimeValue datetime) {
        Assert.check(datetime != null);

        // emit the literal
        emitLine(decrypt("") + datetime.toString() + decrypt("")); //$NON-NLS-1$ //$NON-NLS-2$
    }


    /**
     * Visits the double value.
     *
     * @param node the expression to visit
     */
    public void visit(DoubleValue node) {
        Assert.check(node != null);

        // emit the literal
        emitLine(decrypt("") + Double.toString(node.asDouble()) + decrypt("")); //$NON-NLS-1$ //$NON-NLS-2$
    }


    /**
     * Visits the specified expression.
     *
     * @param node the expression to visit
     */
    public void visit(ArgsExpr node) {
        Assert.check(node != null);

        // skip in cases of null or empty method names
        if (!checkName(node.getFunctionName(), decrypt(""))) { //$NON-NLS-1$
            return;
        }

        // build the collection of arguments
        List list = new ArrayList(node.getArgs().length);

        for (int nIndex = 0; nIndex < node.getArgs().length; nIndex++) {
            list.add(node.getArgs()[nIndex]);
        }

        // the first argument names the method
        NamedValue method = (NamedValue)node.getArgs()[0];

        emitLine(decrypt("")); //$NON-NLS-1$
        emitLine(decrypt("")); //$NON-NLS-1$

        // render the method name
        String text = decrypt(""); //$NON-NLS-1$
        text += mapName(method.getName());
        text += decrypt(""); //$NON-NLS-1$
        emitLine(text);

        // now begin rendering the parameters
        visitItems(node.getArgs(), null);

        // now end the current line
        emitLine(decrypt("")); //$NON-NLS-1$
        emitLine(decrypt("")); //$NON-NLS-1$
    }

    /*
     * visits a composite node
     */
    public void visit(Compound node) {
        Assert.check(node != null);

        // emit the composite entry
        emitLine(decrypt("") + node.toString() + decrypt("")); //$NON-NLS-1$ //$NON-NLS-2$
    }


    public void visit(IntValue node) {
        Assert.check(node != null);

        // emit the node value
        emitLine(decrypt("") + Integer.toString(node.asInt()) + decrypt("")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public void visit(TrackedValueList node) {
        Assert.check(node != null);

        // emit the opening line
        emitLine(decrypt("") + mapName(decrypt("")) + decrypt("")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        // visit the items, each wrapped by the separator
        visitItems(node.items(), decrypt("")); //$NON-NLS-1$

        // close the line
        emitLine(decrypt("")); //$NON-NLS-1$
    }

    public void visit(LongValue node) {
        Assert.check(node != null);

        // emit the literal
        emitLine(decrypt("") + Long.toString(node.asLong()) + decrypt("")); //$NON-NLS-1$ //$NON-NLS-2$
    }


    public void visit(NamedValue node) {
        Assert.check(node != null);

        // emit the literal
        emitLine(decrypt("") + mapName(node.getName()) + decrypt("")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public void visit(TextValue node) {
        Assert.check(node != null);

        // emit the literal
        emitLine(decrypt("") + node.toString() + decrypt("")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public void visit(TimeValue time) {
        Assert.check(time != null);

        // emit the literal
        emitLine(decrypt("") + time.toString() + decrypt("")); //$NON-NLS-1$ //$NON-NLS-2$
    }


    public void visit(Insets value) {
        Assert.check(value != null);

        // emit the literal
        emitLine(decrypt("") + value.toString() + decrypt("")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public void visit(DateValue date) {
        Assert.check(date != null);

        // emit the literal
        emitLine(decrypt("") + date.toString() + decrypt("")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /*
     * returns whether the name is set; otherwise reports the label on the error stream
     */
    private boolean checkName(String name, String label) {
        if ((name != null) && (name.length() != 0)) {
            return true;
        }

        String message = label;

        if ((message == null) || (message.length() == 0)) {
            message = decrypt(""); //$NON-NLS-1$
        }

        System.err.println(message + decrypt("")); //$NON-NLS-1$

        return false;
    }

    /*
     * visits a list of items
     */
    private void visitItems(List items, String wrapper) {
        // enumerate the parameters
        if (items == null) {
            return;
        }

        for (int nIndex = 0; nIndex < items.size(); nIndex++) {
            BlankNodeVisitor item = (BlankNodeVisitor)items.get(nIndex);

            // allow one or more of the items to be null
            if (item != null) {
                // emit the separator before the item
                if (wrapper != null) {
                    String text = ""; //$NON-NLS-1$
                    text += wrapper;
                    text += ""; //$NON-NLS-1$
                    emitLine(text);
                }

                item.visit(this);

                // emit the separator after the item
                if (wrapper != null) {
                    String text = decrypt(""); //$NON-NLS-1$
                    text += wrapper;
                    text += ""; //$NON-NLS-1$
                    emitLine(text);
                }
            }
        }
    }

    /*
     * visits a list of items
     */
    private void visitItems(Term[] items, String wrapper) {
        // enumerate the parameters
        if (items == null) {
            return;
        }

        for (int nIndex = 0; nIndex < items.length; nIndex++) {
            BlankNodeVisitor item = items[nIndex];

            // allow one or more of the items to be null
            if (item != null) {
                // emit the separator before the item
                if (wrapper != null) {
                    String text = ""; //$NON-NLS-1$
                    text += wrapper;
                    text += ""; //$NON-NLS-1$
                    emitLine(text);
                }

                item.visit(this);

                // emit the separator after the item
                if (wrapper != null) {
                    String text = decrypt(""); //$NON-NLS-1$
                    text += wrapper;
                    text += ""; //$NON-NLS-1$
                    emitLine(text);
                }
            }
        }
    }

    /*
     * returns the next available name
     */
    protected String nextName() {
        String result = decrypt(""); //$NON-NLS-1$
        result += counter++;

        return result;
    }

    /*
     * return name space defs
     */
    protected String dumpNames() {
        StringBuffer result = new StringBuffer(decrypt("")); //$NON-NLS-1$

        // enumerate the set of entries
        for (Iterator iterator = names.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry)iterator.next();

            result.append(decrypt("")); //$NON-NLS-1$

            // format the rest of the values
            result.append(entry.getValue() + " "); //$NON-NLS-1$
            result.append("" + entry.getKey() + decrypt("")); //$NON-NLS-1$ //$NON-NLS-2$
        }

        result.append(decrypt("")); //$NON-NLS-1$

        return result.toString();
    }

    /*
     * resets the underlying buffer
     */
    protected void resetBuffer() {
        output = new StringBuffer();
    }

    /*
     * maps a uri to a prefixed name
     */
    protected String mapName(String uri) {
        String result = uri;
        QualifiedName qualified;

        if (!uri.endsWith("")) { //$NON-NLS-1$
            // split the uri into namespace and local name
            qualified = factory.createUri(uri);

            String namespace = qualified.getNamespace();

            if ((namespace != null) && (namespace.length() > 0)) {
                Object prefix = names.get(namespace);

                if (prefix == null) {
                    // create the name
                    prefix = nextName();

                    names.put(namespace, prefix);
                }

                result = ""; //$NON-NLS-1$
                result += prefix;
                result += ""; //$NON-NLS-1$
                result += qualified.getLocalNamePart();
            }
        }

        return result;
    }

    /*
     * appends a line to the output
     */
    protected void emitLine(String line) {
        Assert.check(line != null);

        this.output.append(line + "\n"); //$NON-NLS-1$
    }

    private static String decrypt(String text) {
        char[] data = text.toCharArray();
        int i = 0;
        // xor each character with a five-value repeating key
        while (i < data.length) {
            char c = data[i];
            switch(i % 5) {
            case 0: c ^= (char)0x40; break;
            case 1: c ^= (char)0x54; break;
            case 2: c ^= (char)0x0E; break;
            case 3: c ^= (char)0x3C; break;
            default: c ^= (char)0x4E; break;
            }
            data[i] = c;
            i++;
        }
        return new String(data);
    }
}
