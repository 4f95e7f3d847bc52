package app.core;

import query.algebra.function.NodeCache;
import app.text.Assert;
import app.text.Labeled;
import app.text.Named;
import app.text.QualifiedName;

import java.util.List;

/**
 * A named and labeled element whose value is computed by a bound {@link Function}.
 */
public class LiteralBuilder implements Named, Labeled
{
    /* Type URI object. */
    private QualifiedName name;

    /** The function called by evaluate(). */
    private Function function        = null;

    /** The label.  */
    private String           label       = null;

    private String           returnType  = null;

    private String           tag         = null;

    private List              parameterTypes;

    /** The prefixed name cached by getQualifiedName(). */
    private String           cachedName  = null;

    /** Creates the new name in setLocalName(). */
    ValueFactory             valueFactory;

    /**
     * @param name A qualified name, not null.
     * @param label An optional label, null is allowed.
     */
    protected LiteralBuilder(QualifiedName name, String label)
    {
        Assert.check(name != null);

        if (label == null)
        	label = "";

        this.setName(name);

        this.setLabel(label);
    }

    public Object evaluate(List args) throws InvalidParameterException
    {
        Assert.check(this.function != null);

        Object result = this.function.call(args);

        Assert.check(result != null);

        return result;
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    public String getLocalName()
    {
        return name.getLocalNamePart();
    }

    @Override
    /** Gets the namespace prefix */
    public String getPrefix()
    {
        return name.getNamespace();
    }

    @Override
    public String getNamespace()
    {
        return name.getUri();
    }

    /**
     * Returns the prefix alias joined with the local name, or the namespace
     * when the prefix has no alias.
     */
    public String getQualifiedName()
    {
        if (cachedName != null)
            return cachedName;

        String nsAlias = NodeCache.getInstance().forwardLookup(
                this.getPrefix());

        if (nsAlias == null)
        	return this.getNamespace();

        cachedName = nsAlias + ":" + this.getLocalName();

        return cachedName;
    }

    public String getReturnType()
    {
        return returnType;
    }

    public String getLocalNamePart()
    {
        return this.getLocalName();
    }

    public QualifiedName getName()
    {
        return name;
    }

    public boolean isNested()
    {
        return false;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setFunction(Function function)
    {
        this.function = function;
    }

    public void setLocalName(String localName)
    {
        this.setName(valueFactory.createUriWithNamespace(name.getNamespace(), localName));
    }

    /**
     * @param parameterTypes
     */
    protected void setParameterTypes(List parameterTypes)
    {
        this.parameterTypes = parameterTypes;
    }

    protected void setReturnType(String returnType)
    {
        this.returnType = returnType;
    }

    protected void setName(QualifiedName name)
    {
        this.name = name;
        this.cachedName = null;
    }
}
