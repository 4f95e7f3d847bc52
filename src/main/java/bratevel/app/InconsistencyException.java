package bratevel.app;

/**
 * 추론엔진과 응용인터페이스를 위한 모순 예외 클래스.
 * 
 */
public class InconsistencyException extends Exception {
    private static final long serialVersionUID = 345L;

    /**
     * 모순 예외 생성자.
     * 
     * @param msg
     *            모순 예외 메시지.
     */
    public InconsistencyException(String msg) {
        super(msg);
    }
}
