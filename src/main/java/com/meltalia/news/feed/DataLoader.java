package com.meltalia.news.feed;

/**
 * Type of SearchFragment's pendingTask field, which nothing assigns; it holds no work.
 */
class DataLoader {
}
