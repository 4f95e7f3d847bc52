package app.cache;

import app.core.Atom;
import app.core.Atom2;
import app.core.Literal2;
import app.core.Value3;
import app.core.ValueFactory;
import app.value.ObjectValue;
import app.reasoner.Record;
import app.util.MethodInvoker;
import app.text.Assert;
import app.text.GuardedLog;
import app.text.LogManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class TemplateMatcher implements Cursor {

    private Atom2 source;

    private ValueFactory context;

    private boolean busy = false;

    public boolean matches() {

        return true;
    }

    /**
     * Log: Class registration.
     */
    
    private GuardedLog registration = LogManager.getInstance().getLogger(this);

    protected List collectArguments(Atom2 source, Record parent) {
        
        if (source.arity() <= 2) {
            return null;
        }

        Literal2[] literals = source.getLiterals();
        List arguments = new ArrayList(literals.length - 3);

        for (int j = 2; j < literals.length - 1; j++) {
            if (literals[j].isConstant()) {
                arguments.add(literals[j]);
            } else if (literals[j].isVariable()) {
                Value3 argument = parent.resolve(
                        (Atom) literals[j]);
                
                if (argument == null) {
                    System.err.println(xorDecode("") + literals[j]
                            + xorDecode("") + source);
                    
                    return null;
                }

                arguments.add(argument);
            }
        }

        return arguments;
    }

    private boolean matched = false;

    private Value3 resolveMatch(ObjectValue object, String method, 
            List arguments) {
        
        if (arguments == null) {
            return MethodInvoker.getInstance().invoke2(
                    object, method, context);
        }
        else if (arguments.size() > 0) {
            return MethodInvoker.getInstance().invokeWithArgs(
                    object, method, arguments, context);
        }
        else {
             return MethodInvoker.getInstance().invoke2(
                    object, method, context);
        }
    }

    protected List bindMatches(Record record) {

        Assert.check(!this.source.isGround());

        List matches = new ArrayList();

        Literal2[] body = source.getLiterals();
        Literal2 t1 = body[1];

        List objectMatches = null;

        if (t1.isConstant()) {

            ObjectValue t1Entry = this.context.getBindingValue(t1.toString());
            if (t1Entry == null) {
                return null;
            }

            objectMatches = new ArrayList();
            objectMatches.add(t1Entry);
        }
        else {
            Value3 t1Entry = record.valueOf(t1);
            if (t1Entry != null) {

                objectMatches = new ArrayList();
                objectMatches.add(t1Entry);
            }
            else {

                objectMatches = this.context.getValuesByType(sourceName);
            }

            if (objectMatches == null || objectMatches.size() == 0) {
                return null;
            }
        }

        Literal2 t3 = null;
        Literal2 t4 = body[body.length - 1];
        
        String method = this.sourcePath;
        
        List arguments = collectArguments(source, record);
        if (arguments == null && source.arity() > 2) {
            return null;
        }

        Iterator entries = objectMatches.iterator();
        while (entries.hasNext()) {

            Record result = QueryEngine.newHandle();
            result.getBindings().putAll(record.getBindings());

            ObjectValue object = (ObjectValue) entries.next();
            
            Value3 match = resolveMatch(object, method, arguments);

            if (t4.isVariable()) {
                result.bind(t4, match);
            }
            else if (match.equals(t4)) {
                matched = true;
            }
            else {
                continue;
            }

            /**
             * Bind t1 to the matched object.
             */

            if (t1.isVariable()) {
                result.bind(t1, object);
            }

            /**
             * Add arguments to the result.
             */

            for (int j = 2; j < body.length - 1; j++) {

                t3 = body[j];

                if (t3.isVariable()) {
                    result.bind(t3, arguments.get(j - 2));
                }
            }

            matches.add(result);
        }

        return matches;
    }

    public List apply(Iterator records) {

        if (this.source.isGround()) {
            return this.results;
        }

        if (!records.hasNext()) {
            return this.results;
        }

        List output = new LinkedList();

        while (records.hasNext()) {

            Record parent = (Record) records.next();
            
            List results = bindMatches(parent);
            if (results == null || results.isEmpty()) {
                continue;
            }

            for (int j = 0; j < results.size(); j++) {

                Record record = (Record) results.get(j);

                this.listener.onHandle(record);
            }
        }

        return output;
    }

    private boolean flagged = false;

    private Listener listener = null;
    
    public void addListener(Listener listener) {
    
        Assert.check(listener != null);

        this.listener = listener;
    }
    
    /**
     * Empty result returned when there is nothing to match.
     */ 
    
    final List results = new ArrayList(0);
    
    public TemplateMatcher(Atom2 source, ValueFactory context) {

        Assert.check(source != null && !source.getName().endsWith(
                xorDecode("")) &&
                context != null);

        this.context = context;
        this.source = source;

        /**
         * Cache values required to resolve match.
         */

        this.sourceName = source.getSignature().getTypeName();
        this.sourcePath = source.getSignature().getMethodName();
    }

    public Iterator iterator() {

        return this.pending.iterator();
    }

    public boolean isExhausted() {

        return this.matched;
    }

    public void rewind() {

        if (!this.busy && this.source.isGround()) {

            Literal2[] body = this.source.getLiterals();

            Literal2 t1 = body[1];
            Literal2 t4 = body[body.length - 1];
            
            ObjectValue object = context.getBindingValue(t1.toString());
            if (object == null) {
                this.matched = false;
                return;
            }

            List arguments = collectArguments(source, null);

            Value3 $match = resolveMatch(object, this.sourcePath, arguments);
            if (!$match.equals(t4)) {
                this.matched = false;
                this.busy = true;
                return;
            }

            this.matched = true;

            this.busy = true;
        }
    }

    private List pending = new ArrayList();
    
    /**
     * Type name of the source, used to look up candidate values.
     */
    
    String sourceName;
    
    /**
     * Method name invoked on the matched objects.
     */
    
    String sourcePath;
    
    public int size() {

        return this.pending.size();
    }

    protected void onCollected(List all) {
    }

    public boolean isDone() {

        return this.flagged;
    }

    public void markDone() {

        this.flagged = true;
    }

    public void clear() {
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
                    key = 71;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 58;
                    break;
            }

            chars[j] = (char) (chars[j] ^ key);
        }

        return new String(chars);
    }
}
