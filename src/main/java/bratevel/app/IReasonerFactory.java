package bratevel.app;

/**
 * 추론기 생성 Factory.
 * 
 */
public interface IReasonerFactory {
    /**
     * OWL-DL 추론기 생성.
     * 
     * @return OWL-DL 추론기.
     */
    public IReasoner createOwlDlReasoner();

    /**
     * 기본 추론기 생성.
     * 
     * @return 추론기.
     */
    public IReasoner createReasoner();

    /**
     * SWRL 추론기 생성.
     * 
     * @return SWRL 추론기.
     */
    public IReasoner createSwrlReasoner();

    /**
     * OWL-DL TrH 추론기 생성.
     * 
     * @return OWL-DL TrH 추론기.
     */
    public IReasoner createOwlDlTrHReasoner();

    /**
     * OWL-DL TrM 추론기 생성.
     * 
     * @return OWL-DL TrM 추론기.
     */
    public IReasoner createOwlDlTrMReasoner();
}
