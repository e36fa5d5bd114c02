package cn.ralvonex.url;

/**
 * Handles the links in a note's comments; each comment adapter holds one.
 */
public interface CommentClickHandler {
}
