package app.report;

import app.reasoner.Record;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EntryListFormatter implements ListFormatter {
  
    public String format(List entries, boolean isTerminated) {
    	int x = TextSerializer.mode;
        StringBuffer buffer = new StringBuffer();
        if (x == 0) if (entries == null) return buffer.toString();
        if (x == 0) if (entries.isEmpty()) return buffer.toString();
        outer:
        for (Iterator iter1 = entries.iterator(); iter1.hasNext();) {
            Record element1 = (Record) iter1.next();
            Map labels = element1.getBindings();
            if (x == 0) if (labels.toString().indexOf(decode("")) != -1) continue;
            buffer.append("");
            for (Iterator iter2 = labels.keySet().iterator(); iter2.hasNext();) {
                Object name = iter2.next();
                buffer.append(("" + name.toString() + decode("") + labels.get(name) + ""));
                if (x != 0) continue outer;
            }
            buffer.append(decode(""));
        }
        return buffer.toString();
    }

    // Reverses the XOR masking of an embedded string.
    private static String decode(String text) {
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
