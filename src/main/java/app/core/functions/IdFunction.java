package app.core.functions;

import app.core.Function;
import app.value.BoolValue;
import app.value.TextValue;
import app.text.GuardedLog;
import app.text.LogManager;

import java.util.List;

/**
 * Returns an id made of the texts of the arguments: the same arguments give the same id.
 */
public class IdFunction implements Function
{
    /** The <code>GuardedLog</code> instance. */
    private GuardedLog log = LogManager.getInstance().getLogger(this);

    /** {@inheritDoc} */
    public Object call(List args)
    {
        // Check parameters.
        if (args == null || args.isEmpty())
        {
            log.error("Function "
                           + this.getName()
                           + " expects arguments.");

            return BoolValue.of(false);
        }

        StringBuffer result = new StringBuffer(this.getName());

        for (int i = 0; i < args.size(); i++)
        {
            result.append('_');
            try
            {
                result.append(((TextValue) args.get(i)).getText());
            }
            catch (ClassCastException cce)
            {
                result.append(args.get(i).toString());
            }
        }
        return new TextValue(result.toString());
    }

    /** {@inheritDoc} */
    public String getName()
    {
        return "id";
    }
}
