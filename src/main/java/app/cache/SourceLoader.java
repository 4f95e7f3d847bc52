package app.cache;

import app.core.Atom2;
import app.reasoner.Store;
import app.text.Assert;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class SourceLoader implements Cursor {

    private Atom2 source;

    private final List entries = new LinkedList();

    private final Store resolver;

    private boolean done = false;

    private boolean started = false;

    public SourceLoader(Atom2 source, Store resolver) {

        Assert.check(source != null && resolver != null);

        this.resolver = resolver;
        this.source = source;
    }

    protected void onLoaded(List all) {
    }
    
    public Iterator iterator() {
        return entries.iterator();
    }

    public List apply(Iterator entries) {
        Assert.check(false);
        return null;
    }

    public int size() {
        return 0;
    }

    public boolean isExhausted() {
        return done;
    }

    public void clear() {
    }

    public void rewind() {

        if (resolver.containsPattern(source)) {
            done = true;
        }
        else {
            done = false;
        }
    }

    public void addListener(Listener listener) {

        throw new RuntimeException(xorDecode(""));
    }

    public boolean matches() {

        return false;
    }

    public boolean isDone() {

        return this.started;
    }

    public void markDone() {

        this.started = true;
    }

    /**
     * Decodes an obfuscated string constant.
     */

    private static String xorDecode(String s) {

        char[] chars = s.toCharArray();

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
