package bratevel.app;

import app.reasoner.ReasonerLoader;

/**
 * OWL Full 추론기. OWL-DL 추론기에 기본 규칙을 더 가적재한다.
 * 
 */
public class OwlFullReasoner extends OwlDlReasoner {

    /**
     * 생성자.
     */
    public OwlFullReasoner() {
        new ReasonerLoader().loadDefaultRules(this);
    }
}
