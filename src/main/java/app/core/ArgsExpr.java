package app.core;

import app.visit.BlankNodeMarker;
import app.visit.ModelVisitor;
import app.reasoner.Record;
import app.text.Assert;
import app.text.QualifiedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An atom expression element with a qualified name, which can be linked to a
 * record and a tree node.
 */
public class ArgsExpr implements TreeElement, Resource
{
    private static final long    serialVersionUID = 345L;

    private final QualifiedName  name;

    private AtomNode            atom             = null;

    private Record               record           = null;

    /**
     * @param name
     *            The URI name of this args element.
     * @param atom
     *            An Atom Object.
     */
    protected ArgsExpr(QualifiedName name, AtomicFormula atom)
    {
        this.name = name;

        Assert.check(atom.isValid());

        setAtom(atom);
    }

    /**
     * Basic visitor to visit our ModelVisitor.
     *
     * @param visitor
     */
    public void visit(BlankNodeMarker visitor)
    {
        ((ModelVisitor) visitor).visit(this);
    }

    /**
     * Gets the arity.
     *
     * @return The arity as an int indicator.
     */
    public int getArity()
    {
        return getAtom().getArity();
    }

    public AtomicFormula getAtom()
    {
        return atom;
    }

    public Record getRecord()
    {
        return record;
    }

    private TreeNode tree = null;

    public TreeNode getTree()
    {
        return tree;
    }

    public void setLinks(Record record, TreeNode tree)
    {
        this.record = record;

        this.tree = tree;
    }

    /**
     * Formats the number of spaces needed to indent a line.
     *
     * @param indent
     *            The number of spaces to indent.
     *
     * @return A string with white space indents.
     */
    protected String indent(int indent)
    {
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < indent; i++)
        {
            buf.append(' ');
        }

        return buf.toString();
    }

    /**
     * Dumps this element and the elements of its linked record as indented text,
     * down to a depth of 10.
     *
     * @param indent
     *            The number indent spaces.
     *
     * @return A buffer.toString with the dump, or null when a child dump is null
     *         or the text holds a marker.
     */
    public String dump(int indent)
    {
        if (indent > 10) {
            return "";
        }
        StringBuffer buf = new StringBuffer();

        TreeNode t = this.getTree();

        String indentation = indent(indent);

        if (t == null)
        {
        	buf.append(indentation).append(this.getLocalName()).append( S("")).append(this.atom.toString()).append( S(""));
       		return buf.toString();
        }

        buf.append(indentation).append(this.getLocalName()).append( S("")).append(this.toString())
                .append( S("")).append(t.getLocalName()).append( S(""));

        Record record = this.getRecord();

        if (record != null)
        {
            List<ArgsExpr> args = this.children(record);
            for (Iterator<ArgsExpr> itr = args.iterator(); itr.hasNext();)
            {
                ArgsExpr child = itr.next();

                String s = child.dump(indent + 1);
                if (s == null)
                		return null;

                buf.append(child.dump(indent + 1));
            }

        	return (buf.toString().indexOf( S("")) != -1) ? null : buf.toString();
        }

        return buf.toString();
    }

    /** Collects the elements of the record tree, left subtree first. */
    List children(Record record)
    {
        List<ArgsExpr> result = new ArrayList<ArgsExpr>();

        Record left = record.getLeft();

        Record right = record.getRight();

        if (left != null)
        	result.addAll(children(left));

        if (right != null)
        	result.addAll(children(right));

        if (
            record.getFormula() != null
           )
            result.add(record.getFormula());

        return result;
    }

    /**
     * @return The function name of the atom.
     */
    public final String getFunctionName()
    {
        return getAtom().getFunctionName();
    }

    public final QualifiedName getAtomName()
    {
        return getAtom().getName();
    }

    /**
     * Returns the atom expression top-level term arguments.
     *
     * @return An array of Terms.
     */
    public final Term[] getArgs()
    {
        return atom.getArgs();
    }

    /**
     * Sets the atom of the atom expression.
     *
     * @param atom
     *            A valid atom.
     */
    public void setAtom(AtomicFormula atom)
    {
        Assert.check(atom.isValid());

        this.atom = (AtomNode) atom;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer( S(""));

        buf.append(this.getNamespace());

        buf.append( S(""));

        buf.append(this.atom.toString());

        return buf.toString();
    }

    public String getNamespace()
    {
        return name.getUri();
    }

    public QualifiedName getName()
    {
        return name;
    }

    public QualifiedName getUri()
    {
        return name;
    }

    /**
     * @return The id by which the fact is found: its full URI.
     */
    public String getId()
    {
        return getNamespace();
    }

    /**
     * @return The key by which the fact is indexed: its atom's text.
     */
    public String getIndexKey()
    {
        return atom.toString();
    }

    public String getPrefix()
    {
        Assert.check(name != null);

        return name.getNamespace();
    }

    public String getLocalName()
    {
        Assert.check(name != null);

        return name.getLocalNamePart();
    }

    /** Decodes a string constant with a rotating XOR key. */
    private static String S(String s) {
    	char [] table = s.toCharArray();
    	final int n = table.length;
    	int i = 0;
    	while (i < n) {
    		int x = table[i];
    		switch (i%5) {
    		case 0: x = x ^ 5;	break;
    		case 1: x = x ^ 'E';	break;
    		case 2: x = x ^ 0x5f;	break;
    		case 3: x = x ^ 50;	break;
    		default: x = x ^ 55;
    		}
    		table[i] = (char) x;
    		i++;
    	}
    	return new String(table);
    }
}
