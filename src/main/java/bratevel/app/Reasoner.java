/*
 * Adapts a single query engine to the reasoner interface: facts, rules and documents go into the
 * engine, inference and queries run on it, and the serialization mode picks how results are
 * written. Prefixes and a base namespace, taken from loaded documents or set by callers, are
 * reused each time text is parsed. Engine events reach registered listeners through one adapter,
 * which every new engine is given. Subclasses change only the formats that takes accepts and what
 * their constructors preload.
 */
package bratevel.app;

import app.cache.QueryEngine;
import app.convert.OntologyReader;
import app.convert.RuleXmlParser;
import app.core.ArgsExpr;
import app.core.TreeNode;
import app.core.ValueFactory;
import app.core.query.Query;
import app.reasoner.ClassModel;
import app.reasoner.DefaultKnowledgeStore;
import app.reasoner.InferenceEngineException;
import app.reasoner.Loader;
import app.reasoner.LoadingErrorException;
import app.reasoner.OntologyLoader;
import app.reasoner.ResultListener;
import app.report.DeclarationWriter;
import app.report.EntryListFormatter;
import app.report.Serializer;
import app.report.TextEmitter;
import app.report.TextSerializer;
import app.report.WrappedListFormatter;

import constants.QueryLexer;
import constants.QueryParser;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 기본 추론기. 하나의 질의엔진(QueryEngine) 위에서 IReasoner를 구현한다.
 * <p>
 * 하위 추론기는 가적재하는 내용(ReasonerLoader)과 받아들이는 형식(takes)만 다르다.
 * 
 */
public class Reasoner implements IReasoner {

    /** 값 생성기. */
    ValueFactory factory = ValueFactory.getInstance();

    /** 추론기 리스너 목록(List<IReasonerListener>). */
    List listeners = new ArrayList();

    /** 엔진 결과를 추론기 리스너에 전하는 어댑터. */
    ResultListener adapter = new ResultListener() {
        public void onStatus(String s) {
        }

        // Each listener hears every derived relation twice: once as its text and once as its
        // flattened record, marked true.
        public void onRelation(ArgsExpr rel) {
            for (Iterator iter = listeners.iterator(); iter.hasNext();) {
                IReasonerListener listener = (IReasonerListener) iter.next();
                listener.factDerived(rel.toString());
                listener.factDerived(true, rel.getRecord().flatten());
            }
        }

        public void inconsistencyFound(String s) {
            for (Iterator iter = listeners.iterator(); iter.hasNext();) {
                ((IReasonerListener) iter.next()).inconsistencyFound(s);
            }
        }
    };

    /** 질의엔진. */
    Loader engine = newEngine();

    /** Prefix -> 이름공간 대응 표. */
    Map prefixes = new HashMap();

    /** 기본 이름공간. */
    String baseNamespace = null;

    /** 출력방식. */
    byte serializationMode = 0;

    /** OWL 융합(import) 사용 여부. */
    boolean owlImports = false;

    /**
     * 생성자.
     */
    public Reasoner() {
    }

    /**
     * 주어진 형식을 받아들이는 지 여부. 기본 추론기는 DEFAULT, ATOML, RULEML을 받는다.
     * 
     * @param mode
     *            적재 형식.
     * @return 받아들이면 true.
     */
    protected boolean takes(int mode) {
        // Subclasses override this and fall back to super, so each one accepts its own modes plus
        // all of its parent's.
        return mode == DEFAULT || mode == ATOML || mode == RULEML;
    }

    /**
     * 새 질의엔진을 만들고 리스너 어댑터를 붙인다.
     */
    private Loader newEngine() {
        // Called from the engine field initializer, which sits after factory and adapter; field
        // initializers run in source order, so both are set by this time, and moving that field
        // above them would pass nulls here.
        Loader loader = new QueryEngine(factory);
        loader.addListener(adapter);
        return loader;
    }

    /**
     * 형식에 맞는 읽개를 만든다.
     */
    private OntologyLoader readerFor(int mode) {
        // The rule-markup modes share one XML parser; every other accepted mode goes to the
        // ontology reader, which is in Turtle mode only for N3.
        if (mode == ATOML || mode == RULEML || mode == SWRL) {
            return new RuleXmlParser(factory);
        }
        OntologyReader reader = new OntologyReader(factory);
        reader.setTurtle(mode == N3);
        if (owlImports) {
            reader.markDone();
        }
        return reader;
    }

    /**
     * 읽은 서술을 엔진에 더하고, 읽개의 Prefix와 기본 이름공간을 넘겨받는다.
     */
    private void takeOver(OntologyLoader reader, List statements)
            throws LoadingErrorException {
        // Statements go to the engine before prefixes are copied, so if the engine throws, the
        // reasoner's prefixes and base namespace stay unchanged.
        engine.addStatements(statements);
        prefixes.putAll(reader.getPrefixMap());
        // A reader with no base namespace leaves the current one in place; a prefix name loaded
        // again is overwritten by the newest load.
        if (reader.getBaseNamespace() != null) {
            baseNamespace = reader.getBaseNamespace();
        }
    }

    /**
     * 받아들이지 않는 형식을 알린다.
     */
    private boolean refuses(int mode) {
        if (takes(mode)) {
            return false;
        }
        // A refusal is only printed to standard error; load then returns quietly, so callers
        // cannot tell it apart from success.
        System.err.println(getClass().getName() + " does not load format " + mode);
        return true;
    }

    public void load(int mode, Reader opener, String baseNamespace) {
        if (refuses(mode)) {
            return;
        }
        try {
            // The engine reads the default format itself, so that path copies no prefixes or base
            // namespace into this reasoner.
            if (mode == DEFAULT) {
                engine.loadFromReader(opener, baseNamespace);
            } else {
                OntologyLoader reader = readerFor(mode);
                takeOver(reader, reader.read(opener, baseNamespace));
            }
        } catch (Exception e) {
            // Any load failure is printed and swallowed, never thrown to the caller.
            e.printStackTrace();
        }
    }

    public void load(int mode, String urlAsString) {
        if (refuses(mode)) {
            return;
        }
        try {
            if (mode == DEFAULT) {
                // Unlike the Reader overload, this one takes the base namespace from the field,
                // not from an argument.
                engine.load(urlAsString, baseNamespace);
            } else {
                OntologyLoader reader = readerFor(mode);
                takeOver(reader, reader.read(urlAsString));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 기본 형식의 문자열을 읽는다.
     */
    private Query parse(String text) throws Exception {
        QueryParser parser = new QueryParser(new QueryLexer(new StringReader(text)));
        parser.setResolver(factory);
        // The current prefixes and base namespace apply, so earlier loads and setNamespacePrefix
        // calls change how the same text parses.
        parser.addNamespaces(prefixes);
        parser.setBaseUri(baseNamespace);
        return parser.parseQuery();
    }

    public void tell(String factsInText) throws ReasonerException {
        Query query;
        try {
            query = parse(factsInText);
        } catch (Exception e) {
            throw new ReasonerException(e.getMessage(), e);
        }
        // Nodes are passed ahead of edges, each group in document order.
        List statements = new ArrayList(query.getNodes());
        statements.addAll(query.getEdges());
        tell(statements);
    }

    public void tell(List factsList) throws ReasonerException {
        try {
            // Listeners are told only after the engine accepts the whole list; a rejected list
            // reaches no listener.
            engine.addStatements(factsList);
        } catch (LoadingErrorException e) {
            throw new ReasonerException(e.getMessage(), e);
        }
        for (Iterator iter = factsList.iterator(); iter.hasNext();) {
            Object fact = iter.next();
            // Only ArgsExpr facts are announced; rules and other statements are stored without
            // notice.
            if (fact instanceof ArgsExpr) {
                for (Iterator i = listeners.iterator(); i.hasNext();) {
                    ((IReasonerListener) i.next()).tell(fact.toString());
                }
            }
        }
    }

    /**
     * 엔진을 구동한다.
     * 
     * @return 새로 유도된 서술들, 엔진 오류이면 null.
     */
    private ClassModel infer() throws InconsistencyException {
        try {
            // Each run gets a fresh knowledge store; load and inference errors become null, while
            // InconsistencyException still reaches the caller.
            return engine.loadKnowledge(new DefaultKnowledgeStore());
        } catch (LoadingErrorException | InferenceEngineException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String run() throws InconsistencyException {
        ClassModel result = infer();
        if (result == null) {
            return null;
        }
        Serializer serializer;
        // ANSWER_IN_TEXT and ANSWER_IN_XML choose their serializers; any other mode value falls to
        // the declaration writer.
        switch (serializationMode) {
        case ANSWER_IN_TEXT:
            serializer = new TextEmitter(factory);
            break;
        case ANSWER_IN_XML:
            serializer = new TextSerializer(factory);
            break;
        default:
            serializer = new DeclarationWriter(factory);
        }
        return serializer.serialize(result);
    }

    public void silentRun() throws InconsistencyException {
        // Runs inference only for what it sends to listeners, discarding the model or the null
        // from a failed run.
        infer();
    }

    /**
     * 질의를 수행한다.
     * 
     * @return 증명기록 목록, 오류이면 null.
     */
    private List query(String query) {
        try {
            // Only the annotation of the parsed text is queried; the text's other statements are
            // ignored and nothing is added to the engine.
            return engine.queryByLeaf(parse(query).getAnnotation());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Answer ask1(String query) {
        List records = query(query);
        return records == null ? null : new Answer(records, false);
    }

    public String ask(String query) {
        List records = query(query);
        if (records == null) {
            return null;
        }
        // The same mode drives formatting: XML gets the wrapped list formatter, and every other
        // mode gets the entry list one.
        if (serializationMode == ANSWER_IN_XML) {
            return new WrappedListFormatter().format(records, true);
        }
        return new EntryListFormatter().format(records, true);
    }

    public String getProof(String factId) {
        ArgsExpr fact = engine.getRelation(factId);
        return fact == null ? null : fact.dump(0);
    }

    /**
     * 엔진에 저장된 서술 가운데 주어진 형태의 것들.
     */
    private List select(Class type) {
        List result = new ArrayList();
        // Filters by runtime type, so subclasses of the given type count too; the list is rebuilt
        // on every call, sizes included.
        for (Iterator iter = engine.getStatements().iterator(); iter.hasNext();) {
            Object statement = iter.next();
            if (type.isInstance(statement)) {
                result.add(statement);
            }
        }
        return result;
    }

    public List getFacts() {
        return select(ArgsExpr.class);
    }

    public List getRules() {
        return select(TreeNode.class);
    }

    public int getFactSize() {
        return getFacts().size();
    }

    public int getRuleSize() {
        return getRules().size();
    }

    public void forget() {
        // Only the engine is replaced: listeners, prefixes, base namespace, mode and import flag
        // carry over, and newEngine wires the adapter to the new engine.
        engine = newEngine();
    }

    public void addObject(Object mixedObject) {
        engine.register(mixedObject);
    }

    public void addListener(IReasonerListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IReasonerListener listener) {
        listeners.remove(listener);
    }

    public String getBaseNamespace() {
        return baseNamespace;
    }

    public void setBaseNamespace(String baseName) {
        this.baseNamespace = baseName;
    }

    public Map getPrefixMap() {
        // Returns a copy, so changes to it do not reach this reasoner.
        return new HashMap(prefixes);
    }

    public void setNamespacePrefix(String prefix, String namespace) {
        prefixes.put(prefix, namespace);
    }

    public void setSerializationMode(byte mode) {
        this.serializationMode = mode;
    }

    public void turnOffOwlImports() {
        owlImports = false;
    }

    public void turnOnOwlImports() {
        // Affects only readers that readerFor makes after this call.
        owlImports = true;
    }
}
