package app.core;

import app.visit.BlankNodeMarker;
import app.visit.ResourceVisitor;
import app.text.Assert;
import app.text.Counted;
import app.text.QualifiedName;

/**
 * A rule: a left formula (the body) that implies a right one (the head),
 * held in an {@link Implication}.
 */
public class TreeNode extends BaseResource implements Counted
{
    private static final long serialVersionUID = 345L;

    private Implication implication;

    /** The count of this node. */
    private int      count = 0;

    /* The limit of this node, between 0 and 5. */
    private int limit = 2;

    /**
     * Creates a node with an empty implication.
     *
     * @param name
     *            The URI for tree node.
     */
    protected TreeNode(final QualifiedName name)
    {
        super(name);

        implication = new Implication();
    }

    /**
     * Use left and right formulas to form an implication.
     *
     * @param name
     *            The URI.
     * @param label
     *            A label, not stored.
     * @param head
     *            the head, held as the right formula, not null.
     * @param body
     *            the body, held as the left formula, not null.
     */
    @SuppressWarnings( "unchecked" )
    protected TreeNode(QualifiedName name, String label, Formula head, Formula body)
    {
        super(name);

        Assert.check((head != null) && (body != null));

        implication = new Implication(body, head);
    }

    /**
     * Gets the right graph in the implication.
     *
     * @return A Formula object.
     */
    @SuppressWarnings( "unchecked" )
    public final Formula getRight()
    {
        return implication.getRight();
    }

    /**
     * Gets the left graph in the implication.
     *
     * @return A Formula object.
     */
    @SuppressWarnings( "unchecked" )
    public final Formula getLeft()
    {
        return implication.getLeft();
    }

    /**
     * Sets the left formula.
     *
     * @param f
     *            A Formula object.
     */
    public void setLeft(Formula f)
    {
        implication.setLeft(f);
    }

    /**
     * Sets the right formula.
     *
     * @param f
     *            A Formula object.
     */
    @SuppressWarnings( "unchecked" )
    public void setRight(Formula f)
    {
        implication.setRight(f);
    }

    @Override
    public String toString()
    {
        StringBuffer b = new StringBuffer();
        String L = getLeft().toString();
        String R = getRight().toString();
        b.append(L).append( S("")).append(R);

        return b.toString();
    }

    /**
     * @return The id by which the rule is found: its full URI.
     */
    public String getId()
    {
        return getNamespace();
    }

    /**
     * @return The key by which the rule is indexed: its implication's text.
     */
    public String getIndexKey()
    {
        return implication.toString();
    }

    public Implication getImplication()
    {
        return implication;
    }

    public void setImplication(Implication implication)
    {
        this.implication = implication;
    }

    public void visit(BlankNodeMarker visitor)
    {
        ((ResourceVisitor) visitor).visit(this);
    }

    public int getLimit()
    {
        return this.limit;
    }

    public void setLimit(int limit)
    {
        Assert.check(limit >= 0 && limit <= 5);

        this.limit = limit;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public int getCount()
    {
        return count;
    }

    /**
     * @return Whether the left formula is true.
     */
    public boolean isLeftTrue()
    {
        return implication.getLeft().isSatisfied();
    }

    /** Decodes a string constant with a rotating XOR key. */
    private static String S(String s) {
    	char [] table = s.toCharArray();
    	final int n = table.length;
    	int i = 0;
    	while (i < n) {
    		int x = table[i];
    		switch (i%5) {
    		case 0: x = x ^ 92;	break;
    		case 1: x = x ^ 49;	break;
    		case 2: x = x ^ 0x4a;	break;
    		case 3: x = x ^ 'w';	break;
    		default: x = x ^ 79;
    		}
    		table[i] = (char) x;
    		i++;
    	}
    	return new String(table);
    }
}
