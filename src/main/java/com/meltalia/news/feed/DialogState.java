package com.meltalia.news.feed;

/**
 * Whether the delete confirmation of the favourites page still waits for an answer.
 */
class DialogState {
    boolean pending;
}
