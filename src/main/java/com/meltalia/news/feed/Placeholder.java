/*
 * Empty final class with no members, state or behavior.
 */
package com.meltalia.news.feed;

public final class Placeholder {
}
