/*
 * Converts forum notes, blog posts, books, forum modules and columns to and from the records kept
 * for downloads, history and offline reading. Each record holds a numeric type code and a url
 * field of key=value pairs joined by '&', which the record-to-entity methods split and read by
 * position. The codes used are 6 for LongForumNote, 0 for ForumNote, 1 for Blog, 2 for Book, 3 for
 * ForumModule and 5 for Column. The pair order the builders write must match the indexes the
 * parsers read, and values are appended without encoding.
 */
package cn.ralvonex.util;

import android.text.TextUtils;

import cn.ralvonex.bo.Blog;
import cn.ralvonex.bo.Book;
import cn.ralvonex.bo.CMSArticleBo;
import cn.ralvonex.bo.Chapter;
import cn.ralvonex.bo.Column;
import cn.ralvonex.bo.CommonNoteBase;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.HistoryBo;
import cn.ralvonex.bo.LaibaContentList;
import cn.ralvonex.bo.LongForumNote;
import cn.ralvonex.bo.OfflineBo;

import java.util.Date;

/**
 * 实体转换类
 */
public class EntityConverter {

    /**
     * LongForumNote is tested first, so it gets 6 even if it is also a ForumNote.
     * ForumNotePageList shares 0 with ForumNote, Chapter shares 2 with Book, LaibaContentList gets
     * 4, and anything else, null included, gets -1.
     */
    public static int getEntityType(Entity entity) {
        int type = 0;
        if (entity instanceof LongForumNote) {
            type = 6;
        } else if (entity instanceof ForumNote || entity instanceof ForumNotePageList) {
            type = 0;
        } else if (entity instanceof Blog) {
            type = 1;
        } else if (entity instanceof Book || entity instanceof Chapter) {
            type = 2;
        } else if (entity instanceof ForumModule) {
            type = 3;
        } else if (entity instanceof LaibaContentList) {
            type = 4;
        } else if (entity instanceof Column) {
            type = 5;
        } else {
            type = -1;
        }
        return type;
    }

    /**
     * Example: ("abc", 42) gives "categoryId=abc&noteId=42". Values are appended as they are, and
     * a null categoryId is written as the text "null".
     */
    public static String buildNoteParams(String categoryId, int noteId) {
        StringBuffer strB = new StringBuffer();
        strB.append("categoryId").append("=").append(categoryId);
        strB.append("&").append("noteId").append("=").append(noteId);
        return strB.toString();
    }

    /**
     * Builds the key=value string for the entity; an entity matching none of the branches, null
     * included, gives null.
     */
    public static String buildParams(Entity entity) {
        String param = null;
        if (entity instanceof ForumNote) {
            ForumNote note = (ForumNote) entity;
            StringBuffer strB = new StringBuffer();
            String categoryId = note.getCategoryId();
            int noteId = note.getNoteId();
            strB.append("categoryId").append("=").append(categoryId);
            strB.append("&").append("noteId").append("=").append(noteId);
            // The author pair is added only when non-empty: "categoryId=abc&noteId=42" without it,
            // "categoryId=abc&noteId=42&author=x" with it.
            if (!TextUtils.isEmpty(note.getAuthor())) {
                strB.append("&").append("author").append("=").append(note.getAuthor());
            }
            param = strB.toString();
        } else if (entity instanceof ForumNotePageList) {
            ForumNotePageList listData = (ForumNotePageList) entity;
            StringBuffer strB = new StringBuffer();
            String categoryId = listData.getCategoryId();
            int noteId = listData.getNoteId();
            String author = listData.getAuthor();
            strB.append("categoryId").append("=").append(categoryId);
            strB.append("&").append("noteId").append("=").append(noteId);
            // Here the author pair is always added, so a null author is written as the text
            // "null".
            strB.append("&").append("author").append("=").append(author);
            param = strB.toString();
        } else if (entity instanceof Blog) {
            Blog blog = (Blog) entity;
            StringBuffer strB = new StringBuffer();
            int blogId = blog.getBlogId();
            int articleId = blog.getPostId();
            strB.append("blogId").append("=").append(blogId);
            strB.append("&").append("articleId").append("=").append(articleId);
            param = strB.toString();
        } else if (entity instanceof Book) {
            Book book = (Book) entity;
            StringBuffer strB = new StringBuffer();
            int bookId = book.getBookId();
            strB.append("bookId").append("=").append(bookId);
            param = strB.toString();
        } else if (entity instanceof ForumModule) {
            ForumModule forumModule = (ForumModule) entity;
            StringBuffer strB = new StringBuffer();
            String moduleId = forumModule.getId();
            strB.append("moduleId").append("=").append(moduleId);
            param = strB.toString();
        } else if (entity instanceof Column) {
            Column column = (Column) entity;
            StringBuffer strB = new StringBuffer();
            int sectionId = column.getSectionId();
            int articleId = column.getArticleId();
            String honor = column.getHonor();
            String headPic = column.getHeaderPic();
            String author = column.getAuthorName();
            String time = column.getPublishTime();
            String url = column.getUrl();
            // The seven pairs are written in a fixed order with url last; the record parsers read
            // them back by index in this same order.
            strB.append("sectionId").append("=").append(sectionId);
            strB.append("&").append("articleId").append("=").append(articleId);
            strB.append("&").append("honor").append("=").append(honor);
            strB.append("&").append("headPic").append("=").append(headPic);
            strB.append("&").append("author").append("=").append(author);
            strB.append("&").append("time").append("=").append(time);
            strB.append("&").append("url").append("=").append(url);
            param = strB.toString();
        }
        return param;
    }

    /**
     * Stamps the current time, then fills in the type code, title, writer fields and url pairs for
     * each supported entity. Any other entity, null included, throws IllegalArgumentException, so
     * callers must pass one of the handled types.
     */
    public static DownloadBo toDownloadBo(Entity entity) {
        DownloadBo bo = new DownloadBo();
        bo.setTimestamp(new Date());
        if (entity instanceof LongForumNote) {
            LongForumNote longForumNote = (LongForumNote) entity;
            bo.setType(6);
            bo.setTitle(longForumNote.getTitle());
            bo.setWriter(longForumNote.getAuthor());
            bo.setWriterId(longForumNote.getAuthorId());
            String params = "categoryId=" + longForumNote.getCategoryId() + "&noteId="
                    + longForumNote.getNoteId();
            bo.setUrl(params);
            bo.setCategoryName(longForumNote.getCategoryName());
        } else if (entity instanceof ForumNote) {
            // 下载帖子
            bo = toDownloadBoFromNote((ForumNote) entity);
            bo.setTimestamp(new Date());
        } else if (entity instanceof CMSArticleBo) {
            // CMSArticleBo is stored with note code 0 and the same categoryId/noteId pairs, so it
            // reads back as a ForumNote.
            CMSArticleBo cmsArticleBo = (CMSArticleBo) entity;
            bo.setType(0);
            bo.setTitle(cmsArticleBo.getTitle());
            bo.setWriter(cmsArticleBo.getAuthor());
            bo.setWriterId(cmsArticleBo.getAuthorId());
            bo.setCategoryName(cmsArticleBo.getCategoryName());

            String params = "categoryId=" + cmsArticleBo.getCategoryId() + "&noteId=" + cmsArticleBo.getNoteId();
            bo.setUrl(params);
        } else if (entity instanceof Blog) {
            Blog blog = (Blog) entity;
            bo.setType(1);
            bo.setTitle(blog.getTitle());
            String params = "blogId=" + blog.getBlogId() + "&articleId=" + blog.getPostId();
            bo.setUrl(params);
            bo.setWriter(blog.getAuthor());
            bo.setWriterId(blog.getAuthorId());
        } else if (entity instanceof Book) {
            Book book = (Book) entity;
            bo.setType(2);
            bo.setTitle(book.getTitle());
            String params = "bookId=" + book.getBookId();
            bo.setWriter(book.getAuthor());
            bo.setWriterId(book.getAuthorId());
            bo.setUrl(params);
        } else if (entity instanceof ForumModule) {
            ForumModule module = (ForumModule) entity;
            // A module record stores no writer, only its name and the moduleId pair.
            bo.setType(3);
            bo.setTitle(module.getName());
            String params = "moduleId=" + module.getId();
            bo.setUrl(params);
        } else if (entity instanceof Column) {
            Column column = (Column) entity;
            bo.setType(5);
            bo.setTitle(column.getTitle());
            // Same seven pairs, in the same order, as the Column branch of buildParams.
            String params = "sectionId=" + column.getSectionId() + "&articleId=" + column.getArticleId() + "&honor=" + column.getHonor()
                    + "&headPic=" + column.getHeaderPic() + "&author=" + column.getAuthorName()
                    + "&time=" + column.getPublishTime() + "&url=" + column.getUrl();
            bo.setUrl(params);
            bo.setWriter(column.getAuthorName());
        } else {
            throw new IllegalArgumentException("entity is not a DownloadBo");
        }
        return bo;
    }

    public static HistoryBo toHistoryBo(Entity entity) {
        HistoryBo bo = new HistoryBo();
        bo.setTimestamp(new Date());
        if (entity instanceof LongForumNote) {
            LongForumNote longForumNote = (LongForumNote) entity;
            bo.setType(6);
            bo.setTitle(longForumNote.getTitle());
            StringBuffer strbufer = new StringBuffer();
            strbufer.append("categoryId=").append(longForumNote.getCategoryId());
            strbufer.append("&noteId=").append(longForumNote.getNoteId());
            bo.setUrl(strbufer.toString());
        } else if (entity instanceof ForumNote) {
            ForumNote note = (ForumNote) entity;
            bo.setType(0);
            bo.setTitle(note.getTitle());
            StringBuffer strbufer = new StringBuffer();
            strbufer.append("categoryId=").append(note.getCategoryId());
            strbufer.append("&noteId=").append(note.getNoteId());
            bo.setUrl(strbufer.toString());
        } else if (entity instanceof Blog) {
            Blog blog = (Blog) entity;
            bo.setType(1);
            bo.setTitle(blog.getTitle());
            StringBuffer strbufer = new StringBuffer();
            strbufer.append("blogId=").append(blog.getBlogId());
            strbufer.append("&articleId=").append(blog.getPostId());
            bo.setUrl(strbufer.toString());
        } else if (entity instanceof Book) {
            Book book = (Book) entity;
            bo.setType(2);
            bo.setTitle(book.getTitle());
            StringBuffer strbufer = new StringBuffer();
            strbufer.append("bookId=").append(book.getBookId());
            bo.setUrl(strbufer.toString());
        } else if (entity instanceof ForumModule) {
            ForumModule module = (ForumModule) entity;
            bo.setType(3);
            bo.setTitle(module.getName());
            StringBuffer strbufer = new StringBuffer();
            strbufer.append("moduleId=").append(module.getId());
            bo.setUrl(strbufer.toString());
        } else if (entity instanceof Column) {
            Column column = (Column) entity;
            bo.setType(5);
            bo.setTitle(column.getTitle());
            StringBuffer strbufer = new StringBuffer();
            strbufer.append("sectionId=").append(column.getSectionId());
            strbufer.append("&articleId=").append(column.getArticleId());
            strbufer.append("&honor=").append(column.getHonor());
            strbufer.append("&headPic=").append(column.getHeaderPic());
            strbufer.append("&author=").append(column.getAuthorName());
            strbufer.append("&time=").append(column.getPublishTime());
            strbufer.append("&url=").append(column.getUrl());
            bo.setUrl(strbufer.toString());
        } else {
            bo = null;
        }
        return bo;
    }

    public static DownloadBo toDownloadBoFromNote(ForumNote note) {
        DownloadBo bo = new DownloadBo();
        bo.setType(0);
        bo.setTitle(note.getTitle());
        bo.setWriter(note.getAuthor());
        bo.setWriterId(note.getAuthorId());
        bo.setUrl("categoryId=" + note.getCategoryId() + "&noteId=" + note.getNoteId());
        bo.setCategoryName(note.getCategoryName());
        return bo;
    }

    /**
     * Rebuilds an entity from a stored record by its type code; a code with no branch, such as 4,
     * gives null. Numbers go through LongForumNoteCreator.parseInt, so a malformed number becomes
     * 0 instead of throwing.
     */
    public static Entity toEntity(HistoryBo bo) {
        Entity entity = null;

        if (bo.getType() == 6) {
            // 长帖子
            LongForumNote note = new LongForumNote();

            note.setTitle(bo.getTitle());
            String params = bo.getUrl();
            // Segment 0 is categoryId, segment 1 is noteId, and an optional segment 2 is author.
            // Example: "categoryId=abc&noteId=42&author=x" gives "abc", 42 and "x". Fewer than two
            // segments throws ArrayIndexOutOfBoundsException.
            String[] paramsArr = params.split("&");
            String categoryId = paramsArr[0];
            String noteId = paramsArr[1];
            // replace strips the key and leaves the value: "categoryId=abc" gives "abc".
            note.setCategoryId(categoryId.replace("categoryId=", ""));
            note.setNoteId(LongForumNoteCreator.parseInt(noteId.replace("noteId=", "")));
            if (paramsArr.length > 2) {
                String author = paramsArr[2];
                note.setAuthor(author.replace("author=", ""));
            }
            note.setCategoryName(bo.getCategoryName());
            entity = note;
        } else if (bo.getType() == 0) {
            // 帖子
            ForumNote note = new ForumNote();
            note.setTitle(bo.getTitle());
            String params = bo.getUrl();
            // Same segment layout and failure on short input as the type 6 branch.
            String[] paramsArr = params.split("&");
            String categoryId = paramsArr[0];
            String noteId = paramsArr[1];
            note.setCategoryId(categoryId.replace("categoryId=", ""));
            note.setNoteId(LongForumNoteCreator.parseInt(noteId.replace("noteId=", "")));
            if (paramsArr.length > 2) {
                String author = paramsArr[2];
                note.setAuthor(author.replace("author=", ""));
            }
            note.setCategoryName(bo.getCategoryName());
            entity = note;
        } else if (bo.getType() == 1) {
            // 博客文章
            Blog blog = new Blog();

            blog.setTitle(bo.getTitle());
            String params = bo.getUrl();
            String[] paramsArr = params.split("&");
            String blogId = paramsArr[0];
            String articleId = paramsArr[1];
            // The articleId pair is stored into postId; any segment after the second is ignored.
            blog.setBlogId(LongForumNoteCreator.parseInt(blogId.replace("blogId=", "")));
            blog.setPostId(LongForumNoteCreator.parseInt(articleId.replace("articleId=", "")));
            // The author comes from the record's writer field, which toHistoryBo never sets.
            blog.setAuthor(bo.getWriter());
            entity = blog;
        } else if (bo.getType() == 3) {
            // 帖子板块
            ForumModule module = new ForumModule();

            // The whole url minus its key is the id: "moduleId=m1" gives "m1".
            module.setId(bo.getUrl().replace("moduleId=", ""));
            module.setName(bo.getTitle());
            entity = module;
        } else if (bo.getType() == 2) {
            // 书籍
            Book book = new Book();

            // Only bookId, title and writer are restored, and the Book is flagged with
            // setNoFullData(true).
            book.setBookId(LongForumNoteCreator.parseInt(bo.getUrl().replace("bookId=", "")));
            book.setTitle(bo.getTitle());
            book.setNoFullData(true);
            book.setAuthor(bo.getWriter());

            entity = book;
        } else if (bo.getType() == 5) {
            // 专栏
            Column column = new Column();
            column.setTitle(bo.getTitle());
            String params = bo.getUrl();
            // Limit 7 keeps any '&' inside the last value. For example, "...&url=u?x=1&y=2" leaves
            // "url=u?x=1&y=2" at index 6. Fewer than seven segments throws
            // ArrayIndexOutOfBoundsException.
            String[] paramsArr = params.split("&", 7);
            String sectionId = paramsArr[0];
            String articleId = paramsArr[1];
            String honor = paramsArr[2];
            String headPic = paramsArr[3];
            String author = paramsArr[4];
            String time = paramsArr[5];
            String url = paramsArr[6];
            column.setSectionId(LongForumNoteCreator.parseInt(sectionId.replace("sectionId=", "")));
            column.setArticleId(LongForumNoteCreator.parseInt(articleId.replace("articleId=", "")));
            column.setHonor(honor.replace("honor=", ""));
            column.setHeaderPic(headPic.replace("headPic=", ""));
            column.setAuthorName(author.replace("author=", ""));
            column.setPublishTime(time.replace("time=", ""));
            column.setUrl(url.replace("url=", ""));
            entity = column;
        }
        return entity;
    }

    /**
     * Works like toEntity for offline records. Codes 3 and 4 give null here, and the author is
     * taken from bo.getWriter() instead of from the parameter string.
     */
    public static CommonNoteBase toCommonNote(OfflineBo bo) {
        // Each branch builds a subtype assignable to CommonNoteBase; an unmatched code leaves
        // commonNote null.
        CommonNoteBase commonNote = null;
        if (bo.getType() == 6) {
            // 长帖子
            LongForumNote note = new LongForumNote();
            note.setTitle(bo.getTitle());
            String params = bo.getUrl();
            String[] paramsArr = params.split("&");
            String categoryId = paramsArr[0];
            String noteId = paramsArr[1];
            note.setCategoryId(categoryId.replace("categoryId=", ""));
            note.setNoteId(LongForumNoteCreator.parseInt(noteId.replace("noteId=", "")));
            // Unlike toEntity, an author segment in the url is never read here.
            note.setAuthor(bo.getWriter());
            note.setCategoryName(bo.getCategoryName());
            commonNote = note;
        } else if (bo.getType() == 0) {
            // 帖子
            ForumNote note = new ForumNote();
            note.setTitle(bo.getTitle());
            String params = bo.getUrl();
            String[] paramsArr = params.split("&");
            String categoryId = paramsArr[0];
            String noteId = paramsArr[1];
            note.setCategoryId(categoryId.replace("categoryId=", ""));
            note.setNoteId(LongForumNoteCreator.parseInt(noteId.replace("noteId=", "")));
            note.setAuthor(bo.getWriter());
            note.setCategoryName(bo.getCategoryName());
            commonNote = note;
        } else if (bo.getType() == 1) {
            // 博客文章
            Blog blog = new Blog();
            blog.setTitle(bo.getTitle());
            String params = bo.getUrl();
            String[] paramsArr = params.split("&");
            String blogId = paramsArr[0];
            String articleId = paramsArr[1];
            blog.setBlogId(LongForumNoteCreator.parseInt(blogId.replace("blogId=", "")));
            blog.setPostId(LongForumNoteCreator.parseInt(articleId.replace("articleId=", "")));
            blog.setAuthor(bo.getWriter());
            commonNote = blog;
        } else if (bo.getType() == 2) {
            // 书籍
            Book book = new Book();
            // The whole url minus "bookId=" is parsed, so a book record must hold that single
            // pair.
            book.setBookId(LongForumNoteCreator.parseInt(bo.getUrl().replace("bookId=", "")));
            book.setTitle(bo.getTitle());
            book.setNoFullData(true);
            book.setAuthor(bo.getWriter());
            commonNote = book;
        } else if (bo.getType() == 5) {
            // 专栏
            Column column = new Column();
            column.setTitle(bo.getTitle());
            String params = bo.getUrl();
            // Same seven-segment split as toEntity, so a short url throws the same way.
            String[] paramsArr = params.split("&", 7);
            String sectionId = paramsArr[0];
            String articleId = paramsArr[1];
            String honor = paramsArr[2];
            String headPic = paramsArr[3];
            // Index 4, the author segment, is skipped. The author is set from bo.getWriter() below.
            String time = paramsArr[5];
            String url = paramsArr[6];
            column.setSectionId(LongForumNoteCreator.parseInt(sectionId.replace("sectionId=", "")));
            column.setArticleId(LongForumNoteCreator.parseInt(articleId.replace("articleId=", "")));
            column.setHonor(honor.replace("honor=", ""));
            column.setHeaderPic(headPic.replace("headPic=", ""));
            column.setAuthorName(bo.getWriter());
            column.setPublishTime(time.replace("time=", ""));
            column.setUrl(url.replace("url=", ""));
            commonNote = column;
        }
        return commonNote;
    }

}
