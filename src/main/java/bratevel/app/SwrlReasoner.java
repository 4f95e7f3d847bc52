package bratevel.app;

/**
 * SWRL 추론기. OWL-DL TrM 추론기의 가적재에 더해 SWRL과 SWRL RDF 형식을 받는다.
 * 
 */
public class SwrlReasoner extends OwlDlTrMReasoner {

    /**
     * 생성자.
     */
    public SwrlReasoner() {
    }

    protected boolean takes(int mode) {
        return mode == SWRL || mode == SWRLRDF || super.takes(mode);
    }
}
