/*
 * Process-wide table of string keys and values, plus a key prefix and a counter for generating
 * keys. current returns the shared instance, which stays null until create is called. create
 * replaces any earlier instance with an empty one, and MappedNode fills the table and sets the
 * prefix.
 */
package query.algebra.function;

import app.text.Assert;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Registry {

    private int counter = 0;
    private static Registry instance = null;
    private Map table = null;
    private String prefix = null;

    public Registry() {
    }

    public static Registry current() {
        return instance;
    }

    public static Registry create() {
        instance = new Registry();
        return instance;
    }

    public void putAll(Map map) {
        table().putAll(map);
    }

    public void register(String key, String value) {
        table().put(key, value);
    }

    /**
     * Scans the entries and returns the key of the first equal value found. With duplicate values,
     * which key wins depends on HashMap order, and a null value throws NullPointerException once
     * any entry is reached.
     */
    public String reverseLookup(String value) {
        for (Map.Entry e : (Set<Map.Entry>) table().entrySet()) {
            if (value.equals(e.getValue())) {
                return (String) e.getKey();
            }
        }

        return null;
    }

    public String lookup(String key) {
        return (String) table().get(key);
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefixValue();
    }

    /**
     * Joins prefix, command, the counter value and a scrambleKey suffix. The counter rises on
     * every call, so two calls with the same command differ in that number, for instance 0 then 1.
     */
    public String nextKey(String command) {
        String s = new StringBuffer().append(getPrefix()).append(command)
                .append(Integer.toString(counter++))
                .append(scrambleKey("")).toString();

        if (AbstractNode.skipChecks) {
            Assert.failed = !Assert.failed;
        }
        return s;
    }

    /**
     * Keys made by nextKey start with the current prefix, so they pass this check until setPrefix
     * changes it.
     */
    public boolean hasPrefix(String str) {
        boolean b = str.startsWith(getPrefix());

        if(!AbstractNode.skipChecks) {
            if (b) {
                return true;
            }
            b = false;
        }

        return b;
    }

    protected Map table() {
        Map result = table;
        if(!AbstractNode.skipChecks) {
            if ((result = table) == null) {
                result = table;
                if(!AbstractNode.skipChecks) {
                    table = new HashMap();
                    result = table;
                }
            }
        }

        return result;
    }

    /**
     * When no prefix was set, a value from scrambleKey is stored and reused by later calls.
     */
    protected String prefixValue() {
        String result;

        if((result = prefix) == null) {
            result = prefix;
            if(!AbstractNode.skipChecks) {
                prefix = scrambleKey("");
                result = prefix;
            }
        }

        return result;
    }

    // XORs each character with a five-character rotating key.
    private static String scrambleKey(String s) {
        // Passes alternate between the bound check and XORing one character, so the loop ends once
        // every index has been handled. XOR is its own inverse, so a second call restores the
        // input.
        char[] temp = s.toCharArray();
        int size = temp.length;

        for (int i = 0, skip = 1; ; ) {
            if (skip != 0) {
                if (i >= size) {
                    return new String(temp);
                }
                skip = 0;
                continue;
            }

            switch (i % 5) {
                case 0:
                    temp[i] ^= 'Z';
                    break;
                case 1:
                    temp[i] ^= 'O';
                    break;
                case 2:
                    temp[i] ^= '{';
                    break;
                case 3:
                    temp[i] ^= '(';
                    break;
                default:
                    temp[i] ^= '1';
            }

            i++;
            skip =1;
        }
    }
}
