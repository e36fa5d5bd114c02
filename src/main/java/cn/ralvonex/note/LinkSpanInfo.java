package cn.ralvonex.note;

/**
 * A link found in note text: its URL and where its clickable text starts and ends.
 */
class LinkSpanInfo {
    private final String url;
    private final int start;
    private final int end;

    LinkSpanInfo(String url, int start, int end) {
        this.url = url;
        this.start = start;
        this.end = end;
    }

    String getUrl() {
        return url;
    }

    int getStart() {
        return start;
    }

    int getEnd() {
        return end;
    }
}
