package bratevel.app;

import app.reasoner.ReasonerLoader;

/**
 * OWL-DL TrM 추론기. OWL-DL 추론기에 기본 규칙을 더 가적재하고 N3 형식을 더 받는다.
 * 
 */
public class OwlDlTrMReasoner extends OwlDlReasoner {

    /**
     * 생성자.
     */
    public OwlDlTrMReasoner() {
        new ReasonerLoader().loadDefaultRules(this);
    }

    protected boolean takes(int mode) {
        return mode == N3 || super.takes(mode);
    }
}
