/*
 * Filters incoming records against a source container for a negated atom. apply rewinds the source
 * and then takes one of two paths. If the source reports exhausted, it drops each record that is
 * sameAs some source row. Otherwise it sets the matched flag and copies every record through
 * unchanged. isExhausted reports that flag, rewind passes on to the source, and done changes only
 * through markDone. iterator and size assert false, so results come only from apply's returned
 * list.
 */
package app.cache;

import app.core.AtomicFormula;
import app.reasoner.Record;
import app.text.Assert;
import app.text.GuardedLog;
import app.text.LogManager;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class FilterStep implements Cursor {

    public void clear() {
    }

    public void addListener(Listener listener) {

        // Listeners are rejected: every call throws a RuntimeException whose message is built by
        // xorDecode.
        throw new RuntimeException(xorDecode(""));
    }

    public List apply(Iterator records) {

        // Rewinding first lets the source refresh the state that its isExhausted reports before
        // the branch below reads it.
        this.source.rewind();

        List output = new LinkedList();

        if (this.source.isExhausted()) {

            // A record is kept only if no source row is sameAs it, and the labelled continue moves
            // on at the first hit. Example: records A, B, C against source rows B, D yield [A, C];
            // an empty source keeps all three.
            nextRecord: while (records.hasNext()) {

                Record next = (Record) records.next();
                for (Iterator rows = this.source.iterator(); rows.hasNext();) {

                    Record row = (Record) rows.next();

                    if (next.sameAs(row)) {
                        continue nextRecord;
                    }
                }

                output.add(next);
            }

            return output;
        }


        // With a non-exhausted source nothing is filtered, and the flag makes this step's
        // isExhausted return true from now on.
        this.matched = true;
        while (records.hasNext()) {
            output.add(records.next());
        }

        return output;
    }

    /**
     * Source container to apply filter on.
     */
    
    private Container source;

    public FilterStep(AtomicFormula atom, Container source) {

        // Only negated atoms with a non-null source are accepted; the atom is checked here but not
        // kept.
        Assert.check(atom.isNegated() && source != null);
        
        this.source = source;
    }

    public boolean matches() {
       
        return true;
    }

    public Iterator iterator() {

        Assert.check(false);
        
        return null;
    }

    public boolean isExhausted() {

        return this.matched;
    }

    private boolean matched = false;

    public int size() {

        Assert.check(false);

        return 0;
    }

    public void rewind() {

        this.source.rewind();
    }
    
    /**
     * The log of this class.
     */
    
    private GuardedLog log = LogManager.getInstance().getLogger(this);

    public boolean isDone() {
        
        return this.done;
    }

    private boolean done = false;

    public void markDone() {
        
        this.done = true;
    }

    /**
     * Decodes an obfuscated string constant.
     */

    private static String xorDecode(String s) {

        char[] chars = s.toCharArray();

        // Each character is XORed with one of five keys chosen by its index modulo 5, so applying
        // the method twice returns the input.
        for (int j = 0; j < chars.length; j++) {

            int key;
            switch (j % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 42;
                    break;
            }

            chars[j] = (char) (chars[j] ^ key);
        }

        return new String(chars);
    }
}
