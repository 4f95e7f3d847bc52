package app.core.functions;

import app.core.Function;
import app.value.TextValue;
import app.util.IdGenerator;

import java.util.List;

/**
 * Returns a new id at each call.
 */
public class NewIdFunction implements Function
{
    /** {@inheritDoc} */
    public Object call(List args)
    {
        return new TextValue(IdGenerator.nextId(null, this.getName()));
    }

    /** {@inheritDoc} */
    public String getName()
    {
        return "newId";
    }
}
