package bratevel.app;

import app.core.Value;
import app.core.ValueFactory;
import app.reasoner.Record;
import app.text.Assert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 질의답안 모델.
 * 
 */

public class Answer {

    /** 답안 집합(List
     * <Map<String, Object>
     * >). */
    List bindings = null; // List<Map<String,Object>> or List<Map>

    /**
     * 생성자.
     * 
     * @param records
     *            목표 증명기록.
     * @param isPlain
     *            사용되지 않음.
     */
    protected Answer(List records, boolean isPlain) {
        Assert.check(records != null, unscramble(""));

        init(records);
    }

    /**
     * 답안 데이터 접근자.
     * 
     * @return List
     */
    public List getBindings() {
        Assert.check(bindings != null, unscramble(""));

        return bindings;
    }

    /**
     * 답안이 비어있는 지 여부 반환.
     * 
     * @return boolean
     */
    public boolean isEmpty() {
        Assert.check(bindings != null, unscramble(""));

        return bindings.isEmpty();
    }

    /**
     * 답안 초기화.
     * 
     * @param records
     *            증명기록
     */
    private void init(List records) {
        ValueFactory valueFactory = ValueFactory.getInstance();

        Assert.check(records != null, unscramble(""));

        bindings = new ArrayList(records.size()); // List<Map<String,Object>>
                                                  // or List<Map>
        for (Iterator iter = records.iterator(); iter.hasNext();) {
            Record record = (Record) iter.next();
            Map varBindings = record.getBindings(); // 변수 -> Value
            Iterator keys = varBindings.keySet().iterator();
            Map binding = new HashMap(); // Map<String,Object> or Map

            while (keys.hasNext()) {
                Object varName = keys.next();
                Object varValue = varBindings.get(varName);

                // 추론기 값을 자바 값으로 전환.
                varValue = valueFactory.toJavaValue((Value) varValue);

                // 답안 집합에 첨가.
                binding.put(varName.toString(), varValue);
            }

            bindings.add(binding);

        }
    }

    /**
     * 답안 문자열 표현 반환.
     * 
     * @return String
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer("");

        if ((bindings == null) || bindings.isEmpty()) {
            return buffer.toString();
        }

        for (Iterator iter = bindings.iterator(); iter // List<Map<String,Object>>
                .hasNext();) {
            Map binding = (Map) iter.next(); // Map<String,Object>
            Iterator entries = binding.entrySet().iterator();

            buffer.append(""); // 답안 시작.

            for (; entries.hasNext();) {
                Map.Entry entry = (Map.Entry) entries.next();

                buffer.append((new StringBuffer()).append("")
                        .append(entry.getKey()).append("")
                        .append(entry.getValue()).append("").toString());
            }

            buffer.append(unscramble("")); // 답안 끝.
        }

        return buffer.toString();
    }

    /**
     * 암호화된 문자열을 복원한다.
     */
    private static String unscramble(String s) {
        char chars[] = s.toCharArray();
        int j = 0;
        while (j < chars.length) {
            chars[j] = (char) (chars[j] ^
                    (j % 5 != 0 ? ((j % 5 != 1 ? ((j % 5 != 2 ? ((j % 5 != 3 ? 54 : 82)) : 9)) : 109)) : 114));
            j++;
        }
        return new String(chars);
    }
}
