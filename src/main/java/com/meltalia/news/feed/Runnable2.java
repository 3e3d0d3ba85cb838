package com.meltalia.news.feed;

/**
 * Callback with no arguments or result, declared apart from java.lang.Runnable.
 */
public interface Runnable2 {
     void run();
     
}
