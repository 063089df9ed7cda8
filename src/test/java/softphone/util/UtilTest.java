/*
 * Pins down two text helpers by example. StringReplace drops the spaces, hyphens and parentheses
 * of a typed number, keeps its leading zero, and throws NumberFormatException on letters, on null
 * or when nothing is left. getStep reads a TreePath's text and counts the elements after the
 * first, even when names hold parentheses or underscores.
 */
package softphone.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

class UtilTest {

	@Test
	void typedNumberLosesItsSeparatorsAndKeepsLeadingZero() {
		assertEquals("01012345678", Util.StringReplace(" 010-1234 (5678) "));
		assertEquals("1001", Util.StringReplace("1001"));
	}

	@Test
	void typedNumberWithLettersOrNothingIsRefused() {
		assertThrows(NumberFormatException.class, () -> Util.StringReplace("010-12ab"));
		assertThrows(NumberFormatException.class, () -> Util.StringReplace(" - "));
		assertThrows(NumberFormatException.class, () -> Util.StringReplace(null));
	}

	@Test
	void stepIsTheDepthBelowTheHiddenRoot() {
		assertEquals(0, Util.getStep(new TreePath(new Object[] {"root"}).toString()));
		assertEquals(3, Util.getStep(new TreePath(new Object[] {"root", "회사", "그룹(11)", "파트(110)"}).toString()));
		assertEquals(4, Util.getStep(new TreePath(new Object[] {"root", "회사", "그룹", "파트_500", "김상담(1001)"}).toString()));
	}

}
