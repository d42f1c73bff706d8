package com.welvavo.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

/** JSonUtil fills a bean's public fields, as BaseApi reads every answer's data. */
public class JSonUtilTest {

	public static class Item {
		public String name;
	}

	public static class Bean {
		public float score;
		public float[] scores;
		public Item[] items;
		public List<Item> list;
		public Item item;
	}

	/** A missing float, a float array, a bean array, a List and a nested bean: none fails the parse. */
	@Test
	public void beanTakesFloatsArraysListsAndNestedBeans() {
		Bean b = JSonUtil.parseJson2Bean(Bean.class,
				"{\"scores\":[1.5,2],\"items\":[{\"name\":\"a\"}],\"list\":[{\"name\":\"b\"}],\"item\":{\"name\":\"c\"}}");
		assertArrayEquals(new float[] { 1.5f, 2f }, b.scores, 0f);
		assertEquals("a", b.items[0].name);
		assertEquals("b", b.list.get(0).name);
		assertEquals("c", b.item.name);
	}
}
