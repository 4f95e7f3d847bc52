/*
 * Answers whether a store holds the atom's pattern, and serves as the source container for the
 * negation steps. rewind is the only method that queries the store: it caches the answer, and
 * isExhausted reports that cached value. FilterStep and ForwardStep rely on this by calling rewind
 * before they read isExhausted. apply asserts false, addListener throws, matches returns false,
 * and done changes only through markDone.
 */
package app.cache;

import app.core.AtomicFormula;
import app.reasoner.Store;
import app.text.Assert;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class SourceLoader implements Cursor {

    private AtomicFormula atom;

    private final List entries = new LinkedList();

    private final Store store;

    /**
     * Holds the result of the last rewind; it stays false until rewind has run at least once.
     */
    private boolean stored = false;

    private boolean done = false;

    public SourceLoader(AtomicFormula atom, Store store) {

        Assert.check(atom != null && store != null);

        this.store = store;
        this.atom = atom;
    }

    protected void onLoaded(List all) {
    }
    
    public Iterator iterator() {
        return entries.iterator();
    }

    public List apply(Iterator entries) {
        // This container is never applied to records; it is only read through rewind, isExhausted
        // and iterator.
        Assert.check(false);
        return null;
    }

    public int size() {
        return 0;
    }

    public boolean isExhausted() {
        return stored;
    }

    public void clear() {
    }

    public void rewind() {

        // The lookup is repeated on every rewind, so a change in the store shows up at the next
        // rewind rather than at construction.
        if (store.containsPattern(atom)) {
            stored = true;
        }
        else {
            stored = false;
        }
    }

    public void addListener(Listener listener) {

        // Listeners are rejected; every call throws a RuntimeException with a message from
        // xorDecode.
        throw new RuntimeException(xorDecode(""));
    }

    public boolean matches() {

        // Unlike the filter steps, which return true, this container reports false.
        return false;
    }

    public boolean isDone() {

        return this.done;
    }

    public void markDone() {

        this.done = true;
    }

    /**
     * Decodes an obfuscated string constant.
     */

    private static String xorDecode(String s) {

        char[] chars = s.toCharArray();

        // XORs each character with one of five keys picked by its index modulo 5, so a second pass
        // restores the input.
        for (int j = 0; j < chars.length; j++) {

            int key;
            switch (j % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 1;
                    break;
            }

            chars[j] = (char) (chars[j] ^ key);
        }

        return new String(chars);
    }
}
