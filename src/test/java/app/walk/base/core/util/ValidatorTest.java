/*
 * Checks that Validator accepts an 18-character ID number only when its last character is the
 * right check character, in either case of X, and rejects a 16-character one.
 */
package app.walk.base.core.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidatorTest {

    @Test
    public void idNumberMustCarryItsCheckCharacter() {
        assertTrue(Validator.isValidIdCard("11010519491231002X"));
        assertTrue(Validator.isValidIdCard("11010519491231002x"));
        assertTrue(Validator.isValidIdCard("440304199001011233"));
        assertFalse(Validator.isValidIdCard("440304199001011234"));
        assertFalse(Validator.isValidIdCard("110105194912310021"));
        assertFalse(Validator.isValidIdCard("4403041990010112"));
    }
}
