package app.core.functions;

import app.core.Function;
import app.core.Value;
import app.core.ValueFactory;
import app.value.BoolValue;
import app.text.GuardedLog;
import app.text.LogManager;

import java.util.List;

/**
 * Returns the value held by a value: the object of a registered Java object, converted back into a value.
 */
public class ValueFunction implements Function
{
    /** The <code>GuardedLog</code> instance. */
    private GuardedLog log = LogManager.getInstance().getLogger(this);

    /** The factory the result is made by. */
    private ValueFactory factory;

    public ValueFunction(ValueFactory factory)
    {
        this.factory = factory;
    }

    /** {@inheritDoc} */
    public Object call(List args)
    {
        // Check parameters.
        if (args == null || args.size() != 1 || !(args.get(0) instanceof Value))
        {
            log.error("Function "
                           + this.getName()
                           + " expects one value.");

            return BoolValue.of(false);
        }

        return factory.toValue(factory.toJavaValue((Value) args.get(0)), this.getName());
    }

    /** {@inheritDoc} */
    public String getName()
    {
        return "value";
    }
}
