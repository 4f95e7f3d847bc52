package constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import app.core.ValueFactory;

import antlr.MismatchedTokenException;
import antlr.Token;

import java.io.StringReader;

import org.junit.Test;

/**
 * The lexer's token shapes, and the parser over a text. The fixed tokens' spellings are the
 * hidden token names, which are empty, so no fixed token is ever lexed.
 */
public class QueryLexerTest {

    @Test
    public void tokenShapesInOrderThenEof() throws Exception {
        QueryLexer lexer = new QueryLexer(new StringReader(
                "name ex:local ?x <http://example.org/a>\n\"a string\" 42 3.5"));
        int[] types = {43, 33, 62, 64, 63, 46, 35, Token.EOF_TYPE};
        String[] texts = {"name", "ex:local", "?x", "http://example.org/a", "\"a string\"", "42", "3.5", null};
        for (int i = 0; i < types.length; i++) {
            Token t = lexer.nextToken();
            assertEquals(types[i], t.getType());
            assertEquals(texts[i], t.getText());
        }
    }

    @Test
    public void parserMeetsTheHiddenBaseKeyword() throws Exception {
        QueryParser parser = new QueryParser(new QueryLexer(new StringReader(
                "name <http://example.org/> ?x")));
        parser.setResolver(ValueFactory.getInstance());
        try {
            parser.parseQuery();
            fail();
        } catch (MismatchedTokenException e) {
            // the base declaration's keyword (type 21) is spelled by a hidden, empty token name
            assertEquals(21, e.expecting);
            assertEquals("expecting , found 'name'", e.getMessage());
            assertEquals(1, e.getLine());
        }
    }
}
