/*
 * Runs each built-in function through a LiteralBuilder, the way a Compound calls it, using a table
 * of function, arguments and expected result. Results are compared by class name and content, so
 * an IntValue 3 cannot pass for a LongValue 3. The test then checks the functions with no fixed
 * result and the ones the factory registers by name. Last, it checks that a bad argument gives
 * false.
 */
package app.core.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.core.Function;
import app.core.LiteralBuilder;
import app.core.Period;
import app.core.ValueFactory;
import app.value.BoolValue;
import app.value.DateTimeValue;
import app.value.DateValue;
import app.value.DoubleValue;
import app.value.IntValue;
import app.value.LongValue;
import app.value.NamedValue;
import app.value.ObjectValue;
import app.value.TextValue;
import app.value.ValueListImpl;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * Calls each built-in function through a LiteralBuilder, as a Compound does.
 */
public class FunctionsTest
{
    private static final ValueFactory VF = ValueFactory.getInstance();

    /** Evaluates fn on args through a builder of its own. */
    private static Object eval(Function fn, Object... args) throws Exception
    {
        // A fresh builder for each call; the function is set after construction and the arguments
        // go in as one list.
        LiteralBuilder builder = new LiteralBuilder(VF.createUri("http://example.org/fn#f"), null) {};
        builder.setFunction(fn);
        return builder.evaluate(Arrays.asList(args));
    }

    /** Class and content of a result, for comparison. */
    private static String key(Object v)
    {
        // Periods compare by their millisecond time, other values by toString; the simple class
        // name in front makes an IntValue and a LongValue with the same text differ.
        return v.getClass().getSimpleName() + ":"
            + (v instanceof Period ? "" + ((Period) v).getDate().getTime() : v.toString());
    }

    private static TextValue t(String s) { return new TextValue(s); }
    private static IntValue i(int n) { return new IntValue(n); }

    @Test
    public void eachFunctionComputesItsResultAndRejectsABadArgument() throws Exception
    {
        Date now = new Date();
        NamedValue uri = VF.getUriTerm(VF.createUriWithNamespace("http://example.org/ns#", "a"));
        // Holds 4, 7 and 1 of mixed int and long types; it serves below both as an argument and as
        // an expected result.
        ValueListImpl list = new ValueListImpl(Arrays.asList(i(4), new LongValue(7), i(1)));
        // Worked rows: the substring of "reasoner" from 2 to 6 is "ason" and from 6 is "er"; the
        // sum 4 + 7 + 1 is LongValue 12; 1 + 0.5 gives DoubleValue 1.5; round of 2.5 is LongValue
        // 3; floor of -1.5 is -2.
        Object[][] table = {
            // function, arguments, expected
            {new AbsFunction(), new Object[] {i(-3)}, i(3)},
            {new AbsFunction(), new Object[] {new DoubleValue(-2.5)}, new DoubleValue(2.5)},
            {new LengthFunction(), new Object[] {t("hello")}, i(5)},
            {new LowerFunction(), new Object[] {t("HeLLo")}, t("hello")},
            {new UpperFunction(), new Object[] {t("HeLLo")}, t("HELLO")},
            {new ConcatFunction(), new Object[] {t("ab"), i(1), t("c")}, t("ab1c")},
            {new SubstringFunction(), new Object[] {t("reasoner"), i(2), i(6)}, t("ason")},
            {new SubstringFunction(), new Object[] {t("reasoner"), i(6)}, t("er")},
            {new ScopeFunction(VF), new Object[] {uri}, VF.getUriTerm(VF.createUri("http://example.org/ns#"))},
            {new ArgsFunction(), new Object[] {i(4), new LongValue(7), i(1)}, list},
            {new CoalesceFunction(), new Object[] {null, t("x"), t("y")}, t("x")},
            {new IfFunction(), new Object[] {BoolValue.TRUE, t("yes"), t("no")}, t("yes")},
            {new IfFunction(), new Object[] {BoolValue.FALSE, t("yes"), t("no")}, t("no")},
            {new NvlFunction(), new Object[] {null, t("b")}, t("b")},
            {new NvlFunction(), new Object[] {t("a"), t("b")}, t("a")},
            {new TypeFunction(VF), new Object[] {i(1)}, t(i(1).describe())},
            {new RoundFunction(), new Object[] {new DoubleValue(2.5)}, new LongValue(3)},
            {new MinFunction(), new Object[] {i(4), new LongValue(7), i(1)}, i(1)},
            {new MaxFunction(), new Object[] {list}, new LongValue(7)},
            {new FloorFunction(), new Object[] {new DoubleValue(-1.5)}, new DoubleValue(-2)},
            {new CeilFunction(), new Object[] {new DoubleValue(1.2)}, new DoubleValue(2)},
            {new SumFunction(), new Object[] {list}, new LongValue(12)},
            {new SumFunction(), new Object[] {i(1), new DoubleValue(0.5)}, new DoubleValue(1.5)},
            {new AvgFunction(), new Object[] {i(1), i(2)}, new DoubleValue(1.5)},
            {new CountFunction(), new Object[] {list}, i(3)},
            {new CountFunction(), new Object[] {t("a"), t("b")}, i(2)},
            {new NotFunction(), new Object[] {BoolValue.TRUE}, BoolValue.FALSE},
            {new DateFunction(), new Object[] {new DateTimeValue(now)}, new DateValue(now)},
            {new YearFunction(), new Object[] {new DateValue(2020, 5, 17)}, i(2020)},
            {new BinaryFunction(), new Object[] {i(255)}, t("ff")},
            {new ContainsFunction(), new Object[] {t("reasoner"), t("son")}, BoolValue.TRUE},
            {new ContainsFunction(), new Object[] {list, i(4)}, BoolValue.TRUE},
            {new ValueFunction(VF), new Object[] {new ObjectValue(VF.createUri("http://example.org/o1"), 5)}, i(5)},
            {new RegexFunction(), new Object[] {t("rule42"), t("[0-9]+$")}, BoolValue.TRUE},
            {new IdFunction(), new Object[] {t("a"), i(1)}, t("id_a_1")},
            {new HashFunction(), new Object[] {t("ab")}, i("ab".hashCode())},
        };
        for (Object[] row : table)
        {
            // row[0] is the function and row[1] its argument array, spread into eval's varargs.
            Object result = eval((Function) row[0], (Object[]) row[1]);
            // The function's name is the assertion message, so a failure names the row.
            assertEquals(((Function) row[0]).getName(), key(row[2]), key(result));
        }

        // No fixed result: a fresh id per call, a random UUID.
        assertNotEquals(key(eval(new NewIdFunction())), key(eval(new NewIdFunction())));
        // A UUID text is 36 characters of lowercase hex digits and hyphens.
        assertTrue(((TextValue) eval(new UuidFunction())).getText().matches("[0-9a-f-]{36}"));

        // The last four are registered under a URI made from their name.
        for (String name : new String[] {"id", "newId", "hash", "uuid"})
        {
            // createUri(name) turns the bare name into the key the factory registered the function
            // under; getLabel gives the name back.
            LiteralBuilder builder = VF.getFunction(VF.createUri(name));
            assertEquals(name, builder.getLabel());
        }
        List args = Arrays.asList(t("a"), i(1));
        // The registered id function gives the same result as its table row: "id_" followed by the
        // arguments joined with "_".
        assertEquals("id_a_1", VF.getFunction(VF.createUri("id")).evaluate(args).toString());

        // A bad argument is logged and gives false.
        assertEquals(BoolValue.FALSE, eval(new AbsFunction(), t("x")));
    }
}
