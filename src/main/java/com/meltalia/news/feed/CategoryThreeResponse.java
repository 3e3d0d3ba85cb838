/*
 * Parses type 9 hot words like CategoryOneResponse, but marks dataLoaded as its flag.
 */
package com.meltalia.news.feed;

/**
 * Hot words of product type 9.
 */
class CategoryThreeResponse extends CategoryOneResponse {

    CategoryThreeResponse(SearchFragment fragment) {
        super(fragment, "9");
    }

    @Override
    void markLoaded() {
        fragment.dataLoaded = true;
    }
}
