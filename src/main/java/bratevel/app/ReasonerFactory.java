package bratevel.app;

/**
 * 추론기 생성 Factory 구현.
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
public class ReasonerFactory implements IReasonerFactory {

    private static IReasonerFactory instance = null;

    /**
     * 싱글톤 객체 생성기.
     * 
     * @return 싱글톤 객체
     */
    public static IReasonerFactory getInstance() {
        if (instance == null) {
            instance = new ReasonerFactory();
        }

        return instance;
    }

    /*
     * (non-Javadoc)
     * 
     * @see bratevel.app.IReasonerFactory#createOwlDlReasoner()
     */
    public IReasoner createOwlDlReasoner() {
        return new OwlDlReasoner();
    }

    /**
     * OWL Full 추론기 생성.
     * 
     * @return OWL Full 추론기.
     */
    public IReasoner createOwlFullReasoner() {
        return new OwlFullReasoner();
    }

    /*
     * (non-Javadoc)
     * 
     * @see bratevel.app.IReasonerFactory#createReasoner()
     */
    public IReasoner createReasoner() {
        return new Reasoner();
    }

    /*
     * (non-Javadoc)
     * 
     * @see bratevel.app.IReasonerFactory#createSwrlReasoner()
     */
    public IReasoner createSwrlReasoner() {
        return new SwrlReasoner();
    }

    /*
     * (non-Javadoc)
     * 
     * @see bratevel.app.IReasonerFactory#createOwlDlTrHReasoner()
     */
    public IReasoner createOwlDlTrHReasoner() {
        return new OwlDlTrHReasoner();
    }

    /*
     * (non-Javadoc)
     * 
     * @see bratevel.app.IReasonerFactory#createOwlDlTrMReasoner()
     */
    public IReasoner createOwlDlTrMReasoner() {
        return new OwlDlTrMReasoner();
    }
}
