/*
 * Checks TokenTools round trips and refusals under a fixed key. A token is encoded, then decoded
 * with its Long and String values intact, and checked against expected values. An empty key gives
 * empty text on encode and null on decode. Every refusal is an ApiException with its own code:
 * 10201 for a wrong key or unreadable text, 10202 for an expired token, 10203 for a value that
 * differs in content or type, and 10204 for a key the token lacks.
 */
package com.gs.common.base.token;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.gs.common.base.exception.ApiException;

import java.util.Map;

import org.junit.jupiter.api.Test;

class TokenToolsTest {

    private static final String KEY = "token-key";

    /**
     * The cast fails the test if a refusal comes as any exception type other than ApiException.
     */
    private static int errCode(Throwable t) {
        return ((ApiException) t).getErrCode();
    }

    @Test
    void encodeDecodeAndCheck() throws ApiException {
        TokenObject token = new TokenObject().setExpireTime(System.currentTimeMillis() + 60_000)
                .setValue("uid", 42L).setValue("name", "bob");
        String text = TokenTools.encodeToken(KEY, token);

        TokenObject decoded = TokenTools.decodeToken(KEY, text);
        // uid comes back as Long 42, because TokenObject reads every JSON number back as a Long.
        assertThat(decoded.getValue("uid")).isEqualTo(42L);
        assertThat(decoded.getValue("name")).isEqualTo("bob");
        assertThat(TokenTools.checkToken(KEY, text, Map.of("uid", 42L, "name", "bob"))).isTrue();

        assertThat(TokenTools.encodeToken("", token)).isEmpty();
        assertThat(TokenTools.decodeToken("", text)).isNull();
    }

    @Test
    void refusals() {
        // No expire time is set, so the token keeps 0 and the value checks below reach their own
        // codes instead of 10202.
        String text = TokenTools.encodeToken(KEY, new TokenObject().setValue("uid", 42L));
        assertThatThrownBy(() -> TokenTools.checkToken(KEY, text, Map.of("uid", 43L)))
                .satisfies(e -> assertThat(errCode(e)).isEqualTo(10203));
        // The String "42" does not equal Long 42, so the type counts as well as the printed value.
        assertThatThrownBy(() -> TokenTools.checkToken(KEY, text, Map.of("uid", "42")))
                .satisfies(e -> assertThat(errCode(e)).isEqualTo(10203));
        assertThatThrownBy(() -> TokenTools.checkToken(KEY, text, Map.of("name", "bob")))
                .satisfies(e -> assertThat(errCode(e)).isEqualTo(10204));
        assertThatThrownBy(() -> TokenTools.decodeToken("other-key", text))
                .satisfies(e -> assertThat(errCode(e)).isEqualTo(10201));
        assertThatThrownBy(() -> TokenTools.decodeToken(KEY, "garbage"))
                .satisfies(e -> assertThat(errCode(e)).isEqualTo(10201));

        // An expire time 1 ms in the past is enough for the check to refuse the token.
        String expired = TokenTools.encodeToken(KEY, new TokenObject().setExpireTime(System.currentTimeMillis() - 1));
        assertThatThrownBy(() -> TokenTools.checkToken(KEY, expired, Map.of()))
                .satisfies(e -> assertThat(errCode(e)).isEqualTo(10202));
    }
}
