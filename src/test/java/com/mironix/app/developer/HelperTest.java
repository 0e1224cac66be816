/*
 * Checks that compareURI ignores host case and a trailing slash, tells apart another path or host,
 * and never matches an empty URI, whose host is null.
 */
package com.mironix.app.developer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.net.URI;

public class HelperTest {

  @Test
  public void compareURIMatchesHostAndPathOnly() {
    // The start URI's path is empty, and path() keeps it empty.
    URI start = URI.create("https://example.com");
    assertTrue(Helper.compareURI(start, URI.create("https://example.com/")));
    assertTrue(Helper.compareURI(start, URI.create("https://EXAMPLE.com")));
    assertTrue(Helper.compareURI(URI.create("https://example.com/a/"), URI.create("https://example.com/a")));
    assertFalse(Helper.compareURI(start, URI.create("https://example.com/a")));
    assertFalse(Helper.compareURI(start, URI.create("https://other.com/")));
    assertFalse(Helper.compareURI(start, URI.create("")));
  }

}
