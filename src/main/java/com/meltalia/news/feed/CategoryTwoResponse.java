/*
 * Parses type 8 hot words like CategoryOneResponse, but marks typesLoaded as its flag.
 */
package com.meltalia.news.feed;

/**
 * Hot words of product type 8.
 */
class CategoryTwoResponse extends CategoryOneResponse {

    CategoryTwoResponse(SearchFragment fragment) {
        super(fragment, "8");
    }

    @Override
    void markLoaded() {
        fragment.typesLoaded = true;
    }
}
