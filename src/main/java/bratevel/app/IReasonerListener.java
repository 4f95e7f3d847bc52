package bratevel.app;

import java.util.List;

/**
 * 추론기 이벤트 리스너.
 * 
 */
public interface IReasonerListener {
    /**
     * 추론기 규칙 기반 수행 시 새로 유도된 서술을 받는다.
     * 
     * @param factInText
     *            유도된 새로운 서술의 문자열 표현.
     */
    public void factDerived(String factInText);

    /**
     * 추론기 규칙 기반 수행 시 새로 유도된 서술을 받는다.
     * 
     * @param asserted
     *            단언 여부.
     * @param factKIF
     *            유도된 서술.
     */
    public void factDerived(boolean asserted, List factKIF);

    /**
     * 추론기 규칙 기반 수행 중에 모순 발생을 받는다.
     * 
     * @param opStackInText
     *            모순 내용의 문자열 표현.
     */
    public void inconsistencyFound(String opStackInText);

    /**
     * 추론기에 새로운 서술이 추가된 것을 받는다.
     * 
     * @param factInText
     *            더해진 서술의 문자열 표현.
     */
    public void tell(String factInText);
}
