/*
 * Evaluates an atom by calling a method on object values and comparing or binding its result. The
 * atom's arguments are laid out as position 1 for the object term, positions 2 up to the
 * second-to-last for method arguments, and the last position for the result. For a non-ground
 * atom, apply passes each parent record to bindMatches, which picks candidate objects, invokes the
 * cached method name through MethodInvoker and sends every extended record to the listener. For a
 * ground atom, rewind performs the single check instead and stores the outcome in matched, which
 * isExhausted reports.
 */
package app.cache;

import app.core.AtomicFormula;
import app.core.Term;
import app.core.Value;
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

    private AtomicFormula atom;

    private ValueFactory factory;

    private boolean checked = false;

    public boolean matches() {

        return true;
    }

    /**
     * The log of this class.
     */
    
    private GuardedLog log = LogManager.getInstance().getLogger(this);

    protected List collectArguments(AtomicFormula atom, Record parent) {
        
        if (atom.getArity() <= 2) {
            return null;
        }

        Term[] literals = atom.getArgs();
        // Capacity excludes the first two terms and the result term; for example, args [p, o, x,
        // y, r] give room for two.
        List arguments = new ArrayList(literals.length - 3);

        // Constants are added as terms and variables as their bound values; a term that is neither
        // is skipped.
        for (int j = 2; j < literals.length - 1; j++) {
            if (literals[j].isConstant()) {
                arguments.add(literals[j]);
            } else if (literals[j].isVariable()) {
                Value argument = parent.getBinding(
                        literals[j]);
                
                // An unbound argument variable aborts the whole collection; callers treat null
                // with arity above 2 as no match.
                if (argument == null) {
                    System.err.println(xorDecode("") + literals[j]
                            + xorDecode("") + atom);
                    
                    return null;
                }

                arguments.add(argument);
            }
        }

        return arguments;
    }

    private boolean matched = false;

    private Value resolveMatch(ObjectValue object, String method, 
            List arguments) {
        
        // Both a null list (arity 2 or less) and an empty one lead to the no-argument invoke; only
        // a non-empty list goes to invokeWithArgs.
        if (arguments == null) {
            return MethodInvoker.getInstance().invoke(
                    object, method, factory);
        }
        else if (arguments.size() > 0) {
            return MethodInvoker.getInstance().invokeWithArgs(
                    object, method, arguments, factory);
        }
        else {
             return MethodInvoker.getInstance().invoke(
                    object, method, factory);
        }
    }

    protected List bindMatches(Record record) {

        // Ground atoms never get here; apply returns early and rewind evaluates them.
        Assert.check(!this.atom.isGround());

        List matches = new ArrayList();

        Term[] body = atom.getArgs();
        Term objectTerm = body[1];

        List objectMatches = null;

        // A constant object term names one value in the factory; if that name is unknown, the atom
        // cannot match.
        if (objectTerm.isConstant()) {

            ObjectValue entry = this.factory.getBindingValue(objectTerm.toString());
            if (entry == null) {
                return null;
            }

            objectMatches = new ArrayList();
            objectMatches.add(entry);
        }
        else {
            Value entry = record.getBinding(objectTerm);
            if (entry != null) {

                objectMatches = new ArrayList();
                objectMatches.add(entry);
            }
            else {

                // An unbound object variable widens the search to every value of the atom's type,
                // so each one becomes a candidate.
                objectMatches = this.factory.getValuesByType(typeName);
            }

            if (objectMatches == null || objectMatches.size() == 0) {
                return null;
            }
        }

        Term argumentTerm = null;
        Term resultTerm = body[body.length - 1];
        
        String method = this.methodName;
        
        List arguments = collectArguments(atom, record);
        // Null here means a required argument variable was unbound, so no candidate can be
        // evaluated.
        if (arguments == null && atom.getArity() > 2) {
            return null;
        }

        Iterator entries = objectMatches.iterator();
        while (entries.hasNext()) {

            // Each candidate gets a fresh record seeded with the parent's bindings, so bindings
            // from one candidate never reach another.
            Record result = QueryEngine.newHandle();
            result.getBindings().putAll(record.getBindings());

            ObjectValue object = (ObjectValue) entries.next();
            
            Value match = resolveMatch(object, method, arguments);

            // A variable result is bound to the return value. A constant result keeps the
            // candidate only if it equals that value and also sets matched; any other candidate is
            // skipped.
            if (resultTerm.isVariable()) {
                result.putBinding(resultTerm, match);
            }
            else if (match.equals(resultTerm)) {
                matched = true;
            }
            else {
                continue;
            }

            /**
             * Bind the object term to the matched object.
             */

            if (objectTerm.isVariable()) {
                result.putBinding(objectTerm, object);
            }

            /**
             * Add arguments to the result.
             */

            for (int j = 2; j < body.length - 1; j++) {

                argumentTerm = body[j];

                if (argumentTerm.isVariable()) {
                    // Rebinding a variable argument to the value collected from the parent keeps
                    // its binding unchanged in the new record. Example: with body [p, ?o, ?x, ?r]
                    // and x=5, the result binds r, o and x=5.
                    result.putBinding(argumentTerm, arguments.get(j - 2));
                }
            }

            matches.add(result);
        }

        return matches;
    }

    public List apply(Iterator records) {

        // Ground atoms yield nothing here; their outcome is decided once by rewind.
        if (this.atom.isGround()) {
            return this.noResults;
        }

        if (!records.hasNext()) {
            return this.noResults;
        }

        List output = new LinkedList();

        while (records.hasNext()) {

            Record parent = (Record) records.next();
            
            List results = bindMatches(parent);
            // A parent with no candidates or an unbound argument simply produces no records.
            if (results == null || results.isEmpty()) {
                continue;
            }

            for (int j = 0; j < results.size(); j++) {

                Record record = (Record) results.get(j);

                // The listener must be registered first; output itself always comes back empty.
                this.listener.onHandle(record);
            }
        }

        return output;
    }

    private boolean done = false;

    private Listener listener = null;
    
    public void addListener(Listener listener) {
    
        Assert.check(listener != null);

        this.listener = listener;
    }
    
    /**
     * Empty result returned when there is nothing to match.
     */ 
    
    final List noResults = new ArrayList(0);
    
    public TemplateMatcher(AtomicFormula atom, ValueFactory factory) {

        // Rejects a null atom, a null factory and any atom whose name ends with a fixed decoded
        // suffix.
        Assert.check(atom != null && !atom.getName().endsWith(
                xorDecode("")) &&
                factory != null);

        this.factory = factory;
        this.atom = atom;

        /**
         * Cache values required to resolve match.
         */

        this.typeName = atom.getSignature().getTypeName();
        // Type and method names are read once from the signature and reused for every record.
        this.methodName = atom.getSignature().getMethodName();
    }

    public Iterator iterator() {

        return this.pending.iterator();
    }

    public boolean isExhausted() {

        return this.matched;
    }

    public void rewind() {

        // The ground check runs at most once after it reaches a verdict, guarded by checked.
        if (!this.checked && this.atom.isGround()) {

            Term[] body = this.atom.getArgs();

            Term objectTerm = body[1];
            Term resultTerm = body[body.length - 1];
            
            ObjectValue object = factory.getBindingValue(objectTerm.toString());
            // When the object is unknown, checked stays false, so a later rewind looks it up
            // again.
            if (object == null) {
                this.matched = false;
                return;
            }

            // A null parent is acceptable because a ground atom has only constant arguments, so no
            // variable lookup occurs.
            List arguments = collectArguments(atom, null);

            Value match = resolveMatch(object, this.methodName, arguments);
            if (!match.equals(resultTerm)) {
                this.matched = false;
                this.checked = true;
                return;
            }

            this.matched = true;

            this.checked = true;
        }
    }

    private List pending = new ArrayList();
    
    /**
     * Type name of the atom, used to look up candidate values.
     */
    
    String typeName;
    
    /**
     * Method name invoked on the matched objects.
     */
    
    String methodName;
    
    public int size() {

        return this.pending.size();
    }

    protected void onCollected(List all) {
    }

    public boolean isDone() {

        return this.done;
    }

    public void markDone() {

        this.done = true;
    }

    public void clear() {
    }

    /**
     * Decodes an obfuscated string constant.
     */

    private static String xorDecode(String s) {

        char[] chars = s.toCharArray();

        // Each character is XORed with one of five keys selected by index modulo 5, which makes
        // the method its own inverse.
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
