/*
 * Empty class with no fields or methods.
 */
package com.meltalia.news.feed.adapter;

class Placeholder {

}
