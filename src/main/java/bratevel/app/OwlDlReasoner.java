package bratevel.app;

import app.reasoner.ReasonerLoader;

/**
 * OWL-DL 추론기. 기본 어휘와 공리를 가적재하고 OWL 형식을 더 받는다.
 * 
 */
public class OwlDlReasoner extends Reasoner {

    /**
     * 생성자.
     */
    public OwlDlReasoner() {
        ReasonerLoader loader = new ReasonerLoader();
        loader.loadDefaultVocabulary(this);
        loader.loadDefaultAxioms(this);
    }

    protected boolean takes(int mode) {
        return mode == OWL || super.takes(mode);
    }
}
