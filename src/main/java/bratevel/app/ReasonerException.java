package bratevel.app;

/**
 * 추론엔진과 응용인터페이스를 위한 예외 클래스.
 * 
 */
public class ReasonerException extends Exception {
	private static final long serialVersionUID = 101L;

	/**
	 * 생성자.
	 */
	public ReasonerException() {
		super();
	}

	/**
	 * 생성자.
	 *
	 * @param message 예외 메시지
	 */
	public ReasonerException(String message) {
		super(message);
	}

	/**
	 * 생성자.
	 *
	 * @param message 예외 메시지
	 * @param cause 예외 원인(시스템예외)
	 */
	public ReasonerException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * 생성자.
	 * @param cause 예외 원인
	 */
	public ReasonerException(Throwable cause) {
		super(cause);
	}
}
