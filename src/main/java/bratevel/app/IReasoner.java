package bratevel.app;

import java.io.Reader;
import java.util.List;
import java.util.Map;

/**
 * 간편 추론기 인터페이스.
 * <p>
 * 샘플코드.
 * 
 * <pre>
 * bratevel.app.IReasoner reasoner = bratevel.app.ReasonerFactory.getInstance()
 *         .createSwrlReasoner();
 * 
 * reasoner.load(bratevel.app.IReasoner.OWL,
 *         &quot;file:/c:/work/test.owl&quot;);
 * String answer = reasoner.ask(query);
 * </pre>
 * 
 */
public interface IReasoner {
    /**
     * 기본 지식표현 형식.
     */
    byte DEFAULT = 0;
    /**
     * ATOML 형식.
     */
    byte ATOML = 1;
    /**
     * 룰 마크업.
     */
    byte RULEML = 2;
    /**
     * SWRL.
     */
    byte SWRL = 3;
    /**
     * OWL과 RDF.
     */
    byte OWL = 4;
    /**
     * OWL과 RDF 동의어.
     */
    byte RDF = OWL;
    /**
     * OWL과 RDF.
     */
    byte RDFXML = OWL;
    /**
     * N3 RDF.
     */
    byte N3 = 5;
    /**
     * SWRL RDF.
     */
    byte SWRLRDF = 6;

    /**
     * 서술된 답안.
     */
    byte ANSWER_IN_TEXT = 102;
    /**
     * XML 문서.
     */
    byte ANSWER_IN_XML = 101;

    /**
     * java object를 넘길수 있다.
     * 
     * @param mixedObject
     */
    void addObject(Object mixedObject);
    
    /**
     * 추론기 리스너 추가.
     * 
     * @param listener
     *            추가할 리스너.
     */
    public void addListener(IReasonerListener listener);

    /**
     * 추론기 리스너 삭제.
     * 
     * @param listener
     *            삭제할 리스너.
     */
    public void removeListener(IReasonerListener listener);    
    
    /**
     * 주어진 질의를 바탕으로 답안 생성.
     * 
     * @param query
     *            답안 생성에 사용할 질의.
     * @return 서술된 답안.
     */
    public String ask(String query);

    public Answer ask1(String query);

    /**
     * 엔진의 모든 서술과 규칙을 삭제한다.
     */
    public void forget();

    /**
     * 현재 지식베이스의 서술 목록.
     * 
     * @return java.util.List
     */
    public java.util.List getFacts();

    /**
     * 한 서술에 대한 증명을 문자열로 돌려준다.
     * 
     * @return 증명
     */
    public String getProof(String factId);


    /**
     * 현재의 기본 이름공간.
     * 
     * @return 기본 이름공간.
     */
    public String getBaseNamespace();

    /**
     * 현재의 이름공간 Prefix 대응 표.
     * 
     * @return Prefix-이름공간 대응 맵.
     */
    public Map getPrefixMap();

    /**
     * 현재 정의된 규칙.
     * 
     * @return java.util.List
     */
    public java.util.List getRules();

    /**
     * 현재 지식베이스의 서술 갯수.
     * 
     * @return 서술 갯수
     */
    public int getFactSize();

    /**
     * 현재 지식베이스의 규칙 갯수.
     * 
     * @return 규칙 갯수
     */
    public int getRuleSize();

    /**
     * Reader로부터 지식을 싣다.
     * 
     * @param mode
     *            적재 형식 (DEFAULT, ATOML, RULEML, SWRL, OWL, N3, SWRLRDF)
     * @param opener
     *            읽을 Reader.
     * @param baseNamespace
     *            기본 이름공간.
     */
    public void load(int mode, Reader opener, String baseNamespace);

    /**
     * 파일로부터 지식을 싣다.
     * 
     * @param mode
     *            적재 형식 (DEFAULT, ATOML, RULEML, SWRL, OWL, N3, SWRLRDF)
     * @param urlAsString
     *            목표 파일 문자열.
     */
    public void load(int mode, String urlAsString);

    /**
     * 추론엔진 구동.
     * 
     * @return 수행결과 답안 서술.
     * @exception InconsistencyException
     *                모순 예외.
     */
    public String run() throws InconsistencyException;

    /**
     * 결과 출력 없이 추론엔진 구동.
     * 
     * @exception InconsistencyException
     *                모순 예외.
     */
    public void silentRun() throws InconsistencyException;

    /**
     * 기본 이름공간의 설정.
     * 
     * @param baseName
     *            기본 이름공간 이름
     */
    public void setBaseNamespace(String baseName);

    /**
     * 한 이름공간과 Prefix 짝을 설정.
     * 
     * @param prefix
     *            Prefix.
     * @param namespace
     *            Prefix 대응시키려는 이름공간.
     */
    public void setNamespacePrefix(String prefix, String namespace);

    /***
     * 출력방식의 설정.
     * 
     * @param mode
     *            출력방식 (ANSWER_IN_TEXT의 객체서술, ANSWER_IN_XML의 XML 문서)
     */
    public void setSerializationMode(byte mode);

    /**
     * 서술의 목록을 지식베이스에 더한다.
     * 
     * @param factsList
     *            더할 서술의 목록.
     * @exception ReasonerException
     *                추론엔진 예외.
     */
    public void tell(java.util.List factsList) throws ReasonerException;

    /**
     * 서술을 지식베이스에 더한다.
     * 
     * @param factsInText
     *            더할 서술.
     * @exception ReasonerException
     *                추론엔진 예외.
     */
    public void tell(String factsInText) throws ReasonerException;

    /**
     * OWL 융합(import) 기능을 사용하지 않도록 설정한다.
     */
    void turnOffOwlImports();

    /**
     * OWL 융합(import) 기능을 사용하도록 설정한다.
     */
    void turnOnOwlImports();
}
