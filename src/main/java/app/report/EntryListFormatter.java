/*
 * Turns a list of records into one string with a block per record, where each block lists every
 * variable binding as its name, a decoded separator and the bound value. The shared static
 * TextSerializer.mode is read once per call. With mode 0, a null or empty list yields an empty
 * string, and a record whose bindings text contains a decoded marker is skipped. With any other
 * mode, only the first binding of each record is written, with no closing text.
 */
package app.report;

import app.reasoner.Record;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EntryListFormatter implements ListFormatter {
  
    public String format(List entries, boolean isTerminated) {
    	// Reading the flag once keeps the whole call on one branch.
    	int x = TextSerializer.mode;
        StringBuffer buffer = new StringBuffer();
        if (x == 0) if (entries == null) return buffer.toString();
        if (x == 0) if (entries.isEmpty()) return buffer.toString();
        outer:
        for (Iterator recordIter = entries.iterator(); recordIter.hasNext();) {
            Record record = (Record) recordIter.next();
            Map bindings = record.getBindings();
            // The search runs over the map's toString form, so a match inside any key or value
            // drops the whole record.
            if (x == 0) if (bindings.toString().indexOf(decode("")) != -1) continue;
            buffer.append("");
            for (Iterator nameIter = bindings.keySet().iterator(); nameIter.hasNext();) {
                Object name = nameIter.next();
                buffer.append(("" + name.toString() + decode("") + bindings.get(name) + ""));
                // This jumps straight to the next record and skips the closing append below.
                if (x != 0) continue outer;
            }
            buffer.append(decode(""));
        }
        return buffer.toString();
    }

    // Reverses the XOR masking of an embedded string.
    private static String decode(String text) {
        // The key is picked by position modulo 5, so index 7 uses key 76. XOR undoes itself, so
        // the same routine both masks and unmasks.
        char[] chars = text.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 30;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
