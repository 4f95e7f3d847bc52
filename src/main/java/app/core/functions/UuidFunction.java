package app.core.functions;

import app.core.Function;
import app.value.TextValue;

import java.util.List;
import java.util.UUID;

/**
 * Returns a new random UUID as text.
 */
public class UuidFunction implements Function
{
    /** {@inheritDoc} */
    public Object call(List args)
    {
        return new TextValue(UUID.randomUUID().toString());
    }

    /** {@inheritDoc} */
    public String getName()
    {
        return "uuid";
    }
}
