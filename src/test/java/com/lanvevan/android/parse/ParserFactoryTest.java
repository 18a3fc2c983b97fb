/*
 * Runs parser 102 from ParserFactory over JSON texts and target objects, and checks how it fills
 * each object. The cases cover inherited and overridden setters, nested beans, arrays, lists and
 * int fields, with JSON numbers converted to strings wherever the setter takes a String. Keys
 * without a setter are skipped, and text that is not JSON makes parse return null.
 */
package com.lanvevan.android.parse;

import static org.junit.Assert.*;

import com.talririx.bean.Card;
import com.talririx.bean.CardDetailBean;
import com.talririx.bean.IndexCard;
import com.talririx.bean.MakeCardBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParserFactoryTest {
	private Object parse(String json, Object bean) {
		// A new parser of the same kind is made for every case; the bean passed in is filled and
		// then returned.
		return new ParserFactory().createParser(102).parse(json, bean);
	}

	@Test
	public void fillsInheritedSettersNestedBeansAndArrays() {
		// nokey has no setter in CardDetailBean and must be ignored rather than fail the parse;
		// error_code 0, total_price 12.5 and log_type 3 check the conversion of numbers to
		// strings.
		CardDetailBean b = (CardDetailBean) parse("{\"error_code\":0,\"msg\":\"ok\",\"total_price\":12.5,"
				+ "\"merchant_info\":{\"name\":\"Tea\",\"tel\":\"110\"},\"nokey\":1,"
				+ "\"logs\":[{\"log_type\":\"1\",\"price\":\"5\"},{\"log_type\":3}]}", new CardDetailBean("card"));
		assertEquals("card", b.getActionCode());
		assertEquals("0", b.getError_code());
		assertEquals("ok", b.getMsg());
		assertEquals("12.5", b.getTotal_price());
		assertEquals("Tea", b.getMerchant_info().getName());
		assertEquals(2, b.getLogs().length);
		assertEquals("5", b.getLogs()[0].getPrice());
		assertEquals("3", b.getLogs()[1].getLog_type());
	}

	@Test
	public void overriddenSetterAndStringArrayAndBoolean() {
		// An error_code already given as a string passes through unchanged, and data goes through
		// the setter that IndexCard overrides.
		IndexCard c = (IndexCard) parse("{\"error_code\":\"40101\",\"data\":[{\"merchant_name\":\"A\"}]}",
				new IndexCard("major"));
		assertEquals("40101", c.getError_code());
		assertEquals("A", c.getData()[0].getMerchant_name());

		MakeCardBean m = (MakeCardBean) parse("{\"merchant_qualification\":[\"x\",\"y\"],"
				+ "\"cards\":[{\"card_id\":7,\"chosen\":\"1\"}]}", new MakeCardBean("major"));
		assertArrayEquals(new String[] {"x", "y"}, m.getMerchant_qualification());
		assertEquals("7", m.getCards()[0].getCard_id());
		assertTrue(m.getCards()[0].isChosen());
	}

	/**
	 * A plain class rather than a BaseBean, used to show that a List<Card> setter gets Card
	 * elements and an int setter gets "42" parsed to 42.
	 */
	public static class Holder {
		List<Card> cards;
		int count;
		public void setCards(List<Card> cards) { this.cards = cards; }
		public void setCount(int count) { this.count = count; }
	}

	@Test
	public void listsAndNumbersFromStrings() {
		Holder h = (Holder) parse("{\"cards\":[{\"name\":\"n\"}],\"count\":\"42\"}", new Holder());
		assertEquals("n", h.cards.get(0).getName());
		assertEquals(42, h.count);
	}

	@Test
	public void notJsonGivesNull() {
		// An HTML body gives null rather than a half-filled bean.
		assertNull(parse("<html>", new IndexCard("major")));
	}
}
