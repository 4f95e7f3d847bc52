package app.core.functions;

import app.value.IntValue;
import app.value.TextValue;

import java.util.List;

/**
 * Returns the hash code of the texts of the arguments.
 */
public class HashFunction extends ConcatFunction
{
    /** {@inheritDoc} */
    public Object call(List args)
    {
        Object text = super.call(args);

        return text instanceof TextValue ? new IntValue(((TextValue) text).getText().hashCode()) : text;
    }

    /** {@inheritDoc} */
    public String getName()
    {
        return "hash";
    }
}
