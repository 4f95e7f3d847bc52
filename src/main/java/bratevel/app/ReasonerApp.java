/*
 * Runs a reasoner from the command line: main sorts the arguments into per-format lists of
 * resource locations, picks a reasoner kind from which lists are filled, loads every list into it,
 * then runs it and prints the answer. ReasonerApp holds the chosen IReasoner and a pending output
 * mode. The mode is handed to the reasoner only inside runReasoner, just before run, so it can be
 * set at any point after construction. Loading must come before runReasoner. useSwrlReasoner and
 * useOwlDlReasoner replace the reasoner object itself, so anything loaded into the earlier object
 * is not carried over.
 */
package bratevel.app;

import app.reasoner.InferenceEngineException;
import app.reasoner.LoadingErrorException;
import app.text.Assert;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 간편 추론기 구동기.
 * <p>
 * 명령행 인자로 받은 자원들을 추론기에 적재하고 추론을 수행한 뒤 답안을 출력한다.
 * 
 */
public class ReasonerApp {
    /**
     * 답안 출력방식.
     */
    byte serializationMode = 0;

    /**
     * 추론엔진 객체 선언.
     */
    IReasoner reasoner = null;

    /**
     * 생성자.
     * 
     * @param mode
     *            추론엔진의 구동방식.
     */
    public ReasonerApp(int mode) {
        // The factory is a lazily created singleton; mode 1 yields the OWL-DL TrM reasoner, mode 2
        // the SWRL reasoner, and any other value, including 0, the basic reasoner.
        IReasonerFactory reasonerFactory = ReasonerFactory.getInstance();

        switch (mode) {
        case 1:
            this.reasoner = reasonerFactory.createOwlDlTrMReasoner();
            break;
        case 2:
            this.reasoner = reasonerFactory.createSwrlReasoner();
            break;
        default:
            this.reasoner = reasonerFactory.createReasoner();
        }
    }

    /**
     * 추론엔진 구동.
     * 
     * @return 추론 수행 답안.
     * @exception InconsistencyException
     *                모순 예외.
     * @exception LoadingErrorException
     *                적재 예외.
     * @exception InferenceEngineException
     *                추론엔진 예외.
     */
    public String runReasoner() throws InferenceEngineException,
            InconsistencyException, LoadingErrorException {
        String answer = null;

        // The stored mode is pushed to the reasoner on every call, so a setSerializationMode call
        // takes effect only at the next run.
        reasoner.setSerializationMode(serializationMode);

        answer = reasoner.run();

        return answer;
    }

    /**
     * OWL-DL 추론기로 교체한다.
     */
    protected void useOwlDlReasoner() {
        reasoner = new OwlDlReasoner();
    }

    /**
     * SWRL 추론기로 교체한다.
     */
    protected void useSwrlReasoner() {
        // The instanceof check keeps an existing SWRL reasoner together with its loaded knowledge;
        // only a reasoner of another kind is replaced by a fresh one.
        if (!(reasoner instanceof SwrlReasoner))
            reasoner = new SwrlReasoner();
    }

    /**
     * 기본 형식의 뜻매김을 추론기에 가적재(preloading)한다.
     * <p>
     * 다른 형식의 자원은 loadFactsAt()을 사용한다.
     * 
     * @param urlAsString
     *            추론기로 가져올 자원의 URL.
     */
    public void loadFacts(String urlAsString) {
        // 실제 문자열이 있을 때만 가적재 과정을 수행한다.
        if ((urlAsString == null) || (urlAsString.trim().length() == 0))
            return;

        // Unlike loadFactsAt, a null, empty or whitespace-only location is skipped here rather
        // than rejected.
        reasoner.load(IReasoner.DEFAULT, urlAsString);
    }

    /**
     * 주어진 형태의 뜻매김을 가적재(preloading)하다.
     * 
     * @param mode
     *            가적재 형태.
     * @param urlAsString
     *            추론기로 가져올 자원의 URL.
     */
    public void loadFactsAt(int mode, String urlAsString) {
        // A null location fails this assertion instead of reaching the reasoner, while an empty or
        // blank string is passed straight through to load.
        Assert.check(urlAsString != null);

        reasoner.load(mode, urlAsString);
    }

    /***
     * 출력방식의 설정.
     * 
     * @param mode
     *            출력방식
     */
    public void setSerializationMode(byte mode) {
        this.serializationMode = mode;
    }

    /**
     * Main 모션.
     * 
     * @param args
     *            명령행 파라미터들.
     */
    public static void main(String[] args) {
        // Each flag records that the previous argument was an option word, so the next argument is
        // read as that option's value and the flag is then cleared.
        boolean isSwrlRdf = false;
        boolean isDefault = false;
        boolean isFacts = false;
        boolean isRuleMl = false;
        boolean isN3 = false;
        boolean isSwrl = false;
        boolean isAnswerForm = false;

        // Locations are grouped by format; an argument that is neither an option word nor a
        // pending value lands in owlUriList.
        List defaultUriList = new ArrayList();
        List swrlRdfUriList = new ArrayList();
        List n3UriList = new ArrayList();
        List ruleMlUriList = new ArrayList();
        List factsUriList = new ArrayList();
        List swrlUriList = new ArrayList();
        List owlUriList = new ArrayList();
        int serializationMode = 0;
        String baseNamespace = "";

        // 명령행 파라미터들을 파서한다.
        for (int i = 0; i < args.length; i++) {
            // Option words are checked before any pending flag, so an argument that matches an
            // option word starts a new option instead of filling the one still pending.
            if (unscramble("").equals(args[i])) {
                isDefault = true;
            } else if (unscramble("").equals(args[i])) {
                isSwrl = true;
            } else if (unscramble("").equals(
                    args[i])) {
                isSwrlRdf = true;
            } else if (unscramble("").equals(args[i])) {
                isRuleMl = true;
            } else if (unscramble("").equals(
                    args[i])) {
                isN3 = true;
            } else if (unscramble("").equals(args[i])) {
                isFacts = true;
            } else if (unscramble(
                    "").equals(args[i])) {
                isAnswerForm = true;
            } else if (isAnswerForm) {
                System.out
                        .println((new StringBuffer()).append(
                                unscramble(""))
                                .append(args[i]).append("").toString());

                // The value after the answer-form option is echoed and then matched against three
                // words; a word that matches none leaves serializationMode at its previous value,
                // and the flag is cleared either way.
                if (unscramble("").equals(args[i])) {
                    serializationMode = 2;
                } else if (unscramble("").equals(args[i])) {
                    serializationMode = 1;
                } else if (unscramble("").equals(args[i])) {
                    serializationMode = 4;
                }
                isAnswerForm = false;
            } else if (isFacts) {
                System.out
                        .println((new StringBuffer()).append(
                                unscramble(""))
                                .append(args[i]).append("").toString());
                factsUriList.add(args[i]);
                isFacts = false;
            } else if (isDefault) {
                System.out
                        .println((new StringBuffer()).append(
                                unscramble(""))
                                .append(args[i]).append("").toString());
                defaultUriList.add(args[i]);
                isDefault = false;
            } else if (isSwrl) {
                System.out
                        .println((new StringBuffer()).append(
                                unscramble(""))
                                .append(args[i]).append("").toString());
                swrlUriList.add(args[i]);
                isSwrl = false;
            } else if (isSwrlRdf) {
                System.out
                        .println((new StringBuffer()).append(
                                unscramble(""))
                                .append(args[i]).append("").toString());
                swrlRdfUriList.add(args[i]);
                isSwrlRdf = false;
            } else if (isRuleMl) {
                System.out
                        .println((new StringBuffer()).append(
                                unscramble(""))
                                .append(args[i]).append("").toString());
                ruleMlUriList.add(args[i]);
                isRuleMl = false;
            } else if (isN3) {
                System.out
                        .println((new StringBuffer()).append(
                                unscramble(""))
                                .append(args[i]).append("").toString());
                n3UriList.add(args[i]);
                isN3 = false;
            } else {
                System.out.println((new StringBuffer()).append(
                        unscramble("")).append(args[i]).append("")
                        .toString());
                owlUriList.add(args[i]);
            }
        }

        // 적재할 자원이 없으면 사용법을 출력하고 끝낸다.
        if (owlUriList.isEmpty() && defaultUriList.isEmpty()
                && swrlUriList.isEmpty() && ruleMlUriList.isEmpty()
                && n3UriList.isEmpty() && swrlRdfUriList.isEmpty()
                && factsUriList.isEmpty()) {
            // When every list is empty there is nothing to reason over, so usage is printed and
            // the process stops with exit status -1.
            printUsage();
            System.exit(-1);
        }

        // 추론기 형태를 결정한다(1: OWL-DL TrM 추론기, 2: SWRL 추론기, 그 외: 기본 추론기).
        int mode = 0;
        // Trace: OWL locations alone give mode 1; adding a facts location drops the mode back to 0
        // unless N3 or SWRL locations are also present; any SWRL RDF location forces mode 2,
        // because that check runs last.
        if ((factsUriList.isEmpty() && !owlUriList.isEmpty())
                || !n3UriList.isEmpty() || !swrlUriList.isEmpty()) {
            mode = 1;
        }
        if (!swrlRdfUriList.isEmpty()) {
            mode = 2;
        }

        // 추론엔진을 구축한다.
        ReasonerApp reasonerApp = new ReasonerApp(mode);

        // 기본 형식의 자원들을 적재한다.
        for (int i = 0; i < factsUriList.size(); i++) {
            // Loading follows a fixed order, whatever the order on the command line: facts, SWRL,
            // default, RuleML, N3, OWL, then SWRL RDF.
            reasonerApp.loadFacts((String) factsUriList.get(i));
        }
        // SWRL 형식의 자원들을 적재한다.
        for (int i = 0; i < swrlUriList.size(); i++) {
            reasonerApp.loadFactsAt(IReasoner.SWRL,
                    (String) swrlUriList.get(i));
        }
        // 기본 형식의 자원들을 적재한다.
        for (int i = 0; i < defaultUriList.size(); i++) {
            reasonerApp.loadFactsAt(IReasoner.DEFAULT, (String) defaultUriList.get(i));
        }
        // RuleML 형식의 자원들을 적재한다.
        for (int i = 0; i < ruleMlUriList.size(); i++) {
            reasonerApp.loadFactsAt(IReasoner.RULEML, (String) ruleMlUriList.get(i));
        }
        // N3 형식의 자원들을 적재한다.
        for (int i = 0; i < n3UriList.size(); i++) {
            reasonerApp.loadFactsAt(IReasoner.N3,
                    (String) n3UriList.get(i));
        }
        // OWL 형식의 자원들을 적재한다.
        for (int i = 0; i < owlUriList.size(); i++) {
            reasonerApp.loadFactsAt(IReasoner.OWL,
                    (String) owlUriList.get(i));
        }
        // SWRL RDF 형식의 자원들을 SWRL 추론기로 적재한다.
        for (int i = 0; i < swrlRdfUriList.size(); i++) {
            // Any SWRL RDF location has already set mode 2, so the reasoner is a SwrlReasoner from
            // the factory, and this call leaves it in place with everything loaded above.
            reasonerApp.useSwrlReasoner();
            reasonerApp.loadFactsAt(IReasoner.SWRLRDF,
                                                         (String) swrlRdfUriList.get(i));
        }
        // 출력방식의 설정-적재 후에 해주자.
        reasonerApp.setSerializationMode((byte) serializationMode);

        // 추론을 구동한다.
        String answersInTextOrXML = "";

        try {
            System.out.println(((new StringBuffer()).append(
                    unscramble("")).append((new Date())).append(
                    unscramble("")).toString()));
            answersInTextOrXML = reasonerApp.runReasoner();
            // A null answer ends main without printing anything.
            if (answersInTextOrXML == null){
                return;
            }
            System.out.println(answersInTextOrXML);
        } catch (InconsistencyException e) {
            // An inconsistency prints its own message line before the stack trace.
            System.out.println(unscramble(""));
            e.printStackTrace();
        } catch (Exception e) {
            // Any other exception thrown from runReasoner only prints its stack trace, and main
            // still returns normally.
            e.printStackTrace();
        }
    }

    /**
     * 사용법을 출력한다.
     */
    public static void printUsage() {
        // Usage is written as two lines to standard output.
        System.out.println(unscramble(""));
        System.out.println(unscramble(""));
    }

    /**
     * 암호화된 문자열을 복원한다.
     */
    private static String unscramble(String s) {
        // Each character is XORed with one of five fixed keys chosen by its index modulo 5, so the
        // key sequence repeats every five characters, and applying the method twice returns the
        // input.
        char chars[] = s.toCharArray();
        int j = 0;
        while (j < chars.length) {
            chars[j] = (char) (chars[j] ^
                    (j % 5 != 0 ? ((j % 5 != 1 ? ((j % 5 != 2 ? ((j % 5 != 3 ? 59 : 30)) : 45)) : 5)) : 53));
            j++;
        }
        return new String(chars);
    }

}
