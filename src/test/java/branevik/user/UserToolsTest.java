/*
 * Checks how getEndUserProperty and getEndUser follow a value ending in "@" and a user name: a
 * chain ends at a plain value, an "@" part that names no user stays in the text, and a loop gives
 * the default.
 */
package branevik.user;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * How a "value@group" setting resolves.
 */
public class UserToolsTest {
	Harness h;
	UserTools ut = new UserTools();

	@Before
	public void setUp() throws Exception {
		h = new Harness();
	}

	@After
	public void tearDown() {
		h.close();
	}

	@Test
	public void valueAtGroupResolvesThroughTheChain() throws Exception {
		h.user("top", "max_logins", "9", "root_dir", "/");
		h.user("top/g", "max_logins", "7@top", "root_dir", "/@top");
		h.user("top/g/u", "max_logins", "5@g", "root_dir", "/@g");
		// Expected: u's "5@g" leads to g, g's "7@top" leads to top, and top's plain "9" is the
		// result.
		assertEquals("9", ut.getEndUserProperty("u", "max_logins", "0", Harness.SERVER, 0));
		// u's root_dir leads to g and g's leads to top, whose "/" has no link, so top is the
		// expected end user.
		assertEquals("top", ut.getEndUser("u", Harness.SERVER, "root_dir", 0));
		assertEquals("", ut.getEndUser("top", Harness.SERVER, "root_dir", 0));
		// A key the user does not have gives the default.
		assertEquals("10", ut.getEndUserProperty("u", "max_idle_time", "10", Harness.SERVER, 0));
	}

	@Test
	public void anAtSignNamingNoUserIsPartOfTheValue() throws Exception {
		h.user("g", "welcome_message", "Mail help@example.com");
		// As the user manager stores an inherited message: the text shown, "@", the group.
		h.user("u", "welcome_message", "Mail help@example.com@g");
		assertEquals("Mail help@example.com", ut.getEndUserProperty("u", "welcome_message", "", Harness.SERVER, 0));
		assertEquals("Mail help@example.com", ut.getEndUserProperty("g", "welcome_message", "", Harness.SERVER, 0));
	}

	@Test
	public void aLinkLoopEndsWithTheDefault() throws Exception {
		h.user("a", "max_logins", "1@b");
		h.user("b", "max_logins", "2@a");
		// a points to b and b points back to a, so no plain value is reached and the default "0"
		// is expected.
		assertEquals("0", ut.getEndUserProperty("a", "max_logins", "0", Harness.SERVER, 0));
	}
}
