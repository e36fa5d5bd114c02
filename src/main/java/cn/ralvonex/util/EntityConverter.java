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
     * Maps an entity to the numeric type code stored with history and download records. toEntity
     * and toCommonNote branch on these same codes. Any type without a branch gets -1.
     */
    public static int getEntityType(Entity entity) {
        int type = 0;
        // This test must stay ahead of the ForumNote test. A LongForumNote that is also a
        // ForumNote would otherwise get code 0.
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
     * Builds the parameter string for each entity type. toEntity and toCommonNote read the keys
     * back by position, so their order here is fixed. Types without a branch, such as
     * LaibaContentList, give null.
     */
    public static String buildParams(Entity entity) {
        String param = null;
        if (entity instanceof ForumNote) {
            ForumNote note = (ForumNote) entity;
            StringBuffer strB = new StringBuffer();
            String categoryId = note.k();
            int noteId = note.q();
            strB.append("categoryId").append("=").append(categoryId);
            strB.append("&").append("noteId").append("=").append(noteId);
            // The author segment is added only when it is non-empty, so a note string has either
            // two or three segments.
            if (!TextUtils.isEmpty(note.m())) {
                strB.append("&").append("author").append("=").append(note.m());
            }
            param = strB.toString();
        } else if (entity instanceof ForumNotePageList) {
            ForumNotePageList listData = (ForumNotePageList) entity;
            StringBuffer strB = new StringBuffer();
            String categoryId = listData.m();
            int noteId = listData.n();
            String author = listData.p();
            strB.append("categoryId").append("=").append(categoryId);
            strB.append("&").append("noteId").append("=").append(noteId);
            strB.append("&").append("author").append("=").append(author);
            param = strB.toString();
        } else if (entity instanceof Blog) {
            Blog blog = (Blog) entity;
            StringBuffer strB = new StringBuffer();
            int blogId = blog.a();
            int articleId = blog.b();
            strB.append("blogId").append("=").append(blogId);
            strB.append("&").append("articleId").append("=").append(articleId);
            param = strB.toString();
        } else if (entity instanceof Book) {
            Book book = (Book) entity;
            StringBuffer strB = new StringBuffer();
            int bookId = book.a();
            strB.append("bookId").append("=").append(bookId);
            param = strB.toString();
        } else if (entity instanceof ForumModule) {
            ForumModule forumModule = (ForumModule) entity;
            StringBuffer strB = new StringBuffer();
            String moduleId = forumModule.a();
            strB.append("moduleId").append("=").append(moduleId);
            param = strB.toString();
        } else if (entity instanceof Column) {
            Column column = (Column) entity;
            StringBuffer strB = new StringBuffer();
            int sectionId = column.a();
            int articleId = column.c();
            String honor = column.f();
            String headPic = column.e();
            String author = column.g();
            String time = column.k();
            String url = column.j();
            // There are seven segments in a fixed order. toEntity and toCommonNote read them as
            // indexes 0 to 6, so adding or reordering a key breaks both readers.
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
     * Builds a download record stamped with the current time. Unlike toHistoryBo, an unsupported
     * entity type throws IllegalArgumentException instead of returning null.
     */
    public static DownloadBo toDownloadBo(Entity entity) {
        DownloadBo bo = new DownloadBo();
        bo.a(new Date());
        // This test must stay ahead of the ForumNote test so that a long note keeps code 6.
        if (entity instanceof LongForumNote) {
            LongForumNote longForumNote = (LongForumNote) entity;
            bo.b(6);
            bo.a(longForumNote.a_());
            bo.b(longForumNote.m());
            bo.j(longForumNote.l());
            String params = "categoryId=" + longForumNote.k() + "&noteId="
                    + longForumNote.q();
            bo.c(params);
            bo.d(longForumNote.v());
        } else if (entity instanceof ForumNote) {
            // 下载帖子
            bo = toDownloadBoFromNote((ForumNote) entity);
        } else if (entity instanceof CMSArticleBo) {
            CMSArticleBo cmsArticleBo = (CMSArticleBo) entity;
            // A CMS article is stored with code 0 and note-style parameters, so reading it back by
            // code treats it as a plain forum note.
            bo.b(0);
            bo.a(cmsArticleBo.a_());
            bo.b(cmsArticleBo.m());
            bo.j(cmsArticleBo.l());
            bo.d(cmsArticleBo.a());

            String params = "categoryId=" + cmsArticleBo.c() + "&noteId=" + cmsArticleBo.d();
            bo.c(params);
        } else if (entity instanceof Blog) {
            Blog blog = (Blog) entity;
            bo.b(1);
            bo.a(blog.a_());
            String params = "blogId=" + blog.a() + "&articleId=" + blog.b();
            bo.c(params);
            bo.b(blog.m());
            bo.j(blog.l());
        } else if (entity instanceof Book) {
            Book book = (Book) entity;
            bo.b(2);
            bo.a(book.a_());
            String params = "bookId=" + book.a();
            bo.b(book.m());
            bo.j(book.l());
            bo.c(params);
        } else if (entity instanceof ForumModule) {
            ForumModule module = (ForumModule) entity;
            bo.b(3);
            bo.a(module.b());
            String params = "moduleId=" + module.a();
            bo.c(params);
        } else if (entity instanceof Column) {
            Column column = (Column) entity;
            bo.b(5);
            bo.a(column.a_());
            // Uses the same seven-key order as buildParams, because the readers split this string
            // by position.
            String params = "sectionId=" + column.a() + "&articleId=" + column.c() + "&honor=" + column.f()
                    + "&headPic=" + column.e() + "&author=" + column.g()
                    + "&time=" + column.k() + "&url=" + column.j();
            bo.c(params);
            bo.b(column.g());
        } else {
            throw new IllegalArgumentException("entity is not a DownloadBo");
        }
        return bo;
    }

    /**
     * Builds a history record stamped with the current time. Types it does not handle give null.
     * Unlike buildParams, note strings written here never carry an author segment.
     */
    public static HistoryBo toHistoryBo(Entity entity) {
        HistoryBo bo = new HistoryBo();
        bo.a(new Date());
        if (entity instanceof LongForumNote) {
            LongForumNote longForumNote = (LongForumNote) entity;
            // This test stays ahead of ForumNote for the same reason as in getEntityType.
            bo.b(6);
            bo.a(longForumNote.a_());
            StringBuffer strbufer = new StringBuffer();
            strbufer.append("categoryId=").append(longForumNote.k());
            strbufer.append("&noteId=").append(longForumNote.q());
            bo.c(strbufer.toString());
        } else if (entity instanceof ForumNote) {
            ForumNote note = (ForumNote) entity;
            bo.b(0);
            bo.a(note.a_());
            StringBuffer strbufer = new StringBuffer();
            strbufer.append("categoryId=").append(note.k());
            strbufer.append("&noteId=").append(note.q());
            bo.c(strbufer.toString());
        } else if (entity instanceof Blog) {
            Blog blog = (Blog) entity;
            bo.b(1);
            bo.a(blog.a_());
            StringBuffer strbufer = new StringBuffer();
            strbufer.append("blogId=").append(blog.a());
            strbufer.append("&articleId=").append(blog.b());
            bo.c(strbufer.toString());
        } else if (entity instanceof Book) {
            Book book = (Book) entity;
            bo.b(2);
            bo.a(book.a_());
            StringBuffer strbufer = new StringBuffer();
            strbufer.append("bookId=").append(book.a());
            bo.c(strbufer.toString());
        } else if (entity instanceof ForumModule) {
            ForumModule module = (ForumModule) entity;
            bo.b(3);
            bo.a(module.b());
            StringBuffer strbufer = new StringBuffer();
            strbufer.append("moduleId=").append(module.a());
            bo.c(strbufer.toString());
        } else if (entity instanceof Column) {
            Column column = (Column) entity;
            bo.b(5);
            bo.a(column.a_());
            StringBuffer strbufer = new StringBuffer();
            strbufer.append("sectionId=").append(column.a());
            strbufer.append("&articleId=").append(column.c());
            strbufer.append("&honor=").append(column.f());
            strbufer.append("&headPic=").append(column.e());
            strbufer.append("&author=").append(column.g());
            strbufer.append("&time=").append(column.k());
            strbufer.append("&url=").append(column.j());
            bo.c(strbufer.toString());
        } else {
            bo = null;
        }
        return bo;
    }

    /**
     * Builds a download record for a plain note with code 0. No timestamp is set here.
     */
    public static DownloadBo toDownloadBoFromNote(ForumNote note) {
        DownloadBo bo = new DownloadBo();
        bo.b(0);
        bo.a(note.a_());
        bo.b(note.m());
        bo.j(note.l());
        bo.c("categoryId=" + note.k() + "&noteId=" + note.q());
        bo.d(note.v());
        return bo;
    }

    /**
     * Rebuilds an entity from a history record, using the type code and the positional parameter
     * string. Codes with no branch here, such as 4 or -1, give null.
     */
    public static Entity toEntity(HistoryBo bo) {
        Entity entity = null;

        if (bo.d() == 6) {
            // 长帖子
            LongForumNote note = new LongForumNote();

            note.a_(bo.f());
            String params = bo.h();
            // Segment 0 is categoryId, segment 1 is noteId, and an optional segment 2 is author.
            // Example: "categoryId=abc&noteId=42&author=x" gives "abc", 42 and "x". Fewer than two
            // segments throws ArrayIndexOutOfBoundsException.
            String[] paramsArr = params.split("&");
            String categoryId = paramsArr[0];
            String noteId = paramsArr[1];
            note.c(categoryId.replace("categoryId=", ""));
            // A non-numeric or empty noteId becomes 0 rather than throwing.
            note.a(LongForumNoteCreator.parseInt(noteId.replace("noteId=", "")));
            if (paramsArr.length > 2) {
                String author = paramsArr[2];
                note.i(author.replace("author=", ""));
            }
            note.d(bo.m());
            entity = note;
        } else if (bo.d() == 0) {
            // 帖子
            ForumNote note = new ForumNote();
            note.a_(bo.f());
            String params = bo.h();
            // Uses the same two-or-three segment layout as the long-note branch above.
            String[] paramsArr = params.split("&");
            String categoryId = paramsArr[0];
            String noteId = paramsArr[1];
            note.c(categoryId.replace("categoryId=", ""));
            note.a(LongForumNoteCreator.parseInt(noteId.replace("noteId=", "")));
            if (paramsArr.length > 2) {
                String author = paramsArr[2];
                note.i(author.replace("author=", ""));
            }
            note.d(bo.m());
            entity = note;
        } else if (bo.d() == 1) {
            // 博客文章
            Blog blog = new Blog();

            blog.a_(bo.f());
            String params = bo.h();
            String[] paramsArr = params.split("&");
            String blogId = paramsArr[0];
            String articleId = paramsArr[1];
            // Segment 0 is blogId and segment 1 is articleId. Example: "blogId=3&articleId=9"
            // gives 3 and 9.
            blog.a(LongForumNoteCreator.parseInt(blogId.replace("blogId=", "")));
            blog.b(LongForumNoteCreator.parseInt(articleId.replace("articleId=", "")));
            blog.i(bo.g());
            entity = blog;
        } else if (bo.d() == 3) {
            // 帖子板块
            ForumModule module = new ForumModule();

            // The module id is kept as a string, so only the key prefix is removed.
            module.a(bo.h().replace("moduleId=", ""));
            module.b(bo.f());
            entity = module;
        } else if (bo.d() == 2) {
            // 书籍
            Book book = new Book();

            // Example: "bookId=7" gives 7. Any other text gives 0.
            book.a(LongForumNoteCreator.parseInt(bo.h().replace("bookId=", "")));
            book.a_(bo.f());
            book.a(true);
            book.i(bo.g());

            entity = book;
        } else if (bo.d() == 5) {
            // 专栏
            Column column = new Column();
            column.a_(bo.f());
            String params = bo.h();
            // Needs all seven segments in buildParams order. A shorter string throws
            // ArrayIndexOutOfBoundsException.
            String[] paramsArr = params.split("&");
            String sectionId = paramsArr[0];
            String articleId = paramsArr[1];
            String honor = paramsArr[2];
            String headPic = paramsArr[3];
            String author = paramsArr[4];
            String time = paramsArr[5];
            String url = paramsArr[6];
            column.a(LongForumNoteCreator.parseInt(sectionId.replace("sectionId=", "")));
            column.b(LongForumNoteCreator.parseInt(articleId.replace("articleId=", "")));
            column.d(honor.replace("honor=", ""));
            column.c(headPic.replace("headPic=", ""));
            column.e(author.replace("author=", ""));
            column.h(time.replace("time=", ""));
            column.g(url.replace("url=", ""));
            entity = column;
        }
        return entity;
    }

    /**
     * Works like toEntity for offline records. Codes 3 and 4 give null here, and the author is
     * taken from bo.g() instead of from the parameter string.
     */
    public static CommonNoteBase toCommonNote(OfflineBo bo) {
        CommonNoteBase commonNote = null;
        if (bo.d() == 6) {
            // 长帖子
            LongForumNote note = new LongForumNote();
            note.a_(bo.f());
            String params = bo.h();
            // Only segments 0 and 1 are read, so an author segment, if present, is ignored.
            String[] paramsArr = params.split("&");
            String categoryId = paramsArr[0];
            String noteId = paramsArr[1];
            note.c(categoryId.replace("categoryId=", ""));
            note.a(LongForumNoteCreator.parseInt(noteId.replace("noteId=", "")));
            note.i(bo.g());
            note.d(bo.m());
            commonNote = note;
        } else if (bo.d() == 0) {
            // 帖子
            ForumNote note = new ForumNote();
            note.a_(bo.f());
            String params = bo.h();
            String[] paramsArr = params.split("&");
            String categoryId = paramsArr[0];
            String noteId = paramsArr[1];
            note.c(categoryId.replace("categoryId=", ""));
            note.a(LongForumNoteCreator.parseInt(noteId.replace("noteId=", "")));
            note.i(bo.g());
            note.d(bo.m());
            commonNote = note;
        } else if (bo.d() == 1) {
            // 博客文章
            Blog blog = new Blog();
            blog.a_(bo.f());
            String params = bo.h();
            String[] paramsArr = params.split("&");
            String blogId = paramsArr[0];
            String articleId = paramsArr[1];
            blog.a(LongForumNoteCreator.parseInt(blogId.replace("blogId=", "")));
            blog.b(LongForumNoteCreator.parseInt(articleId.replace("articleId=", "")));
            blog.i(bo.g());
            commonNote = blog;
        } else if (bo.d() == 2) {
            // 书籍
            Book book = new Book();
            book.a(LongForumNoteCreator.parseInt(bo.h().replace("bookId=", "")));
            book.a_(bo.f());
            book.a(true);
            book.i(bo.g());
            commonNote = book;
        } else if (bo.d() == 5) {
            // 专栏
            Column column = new Column();
            column.a_(bo.f());
            String params = bo.h();
            String[] paramsArr = params.split("&");
            String sectionId = paramsArr[0];
            String articleId = paramsArr[1];
            String honor = paramsArr[2];
            String headPic = paramsArr[3];
            // Index 4, the author segment, is skipped. The author is set from bo.g() below.
            String time = paramsArr[5];
            String url = paramsArr[6];
            column.a(LongForumNoteCreator.parseInt(sectionId.replace("sectionId=", "")));
            column.b(LongForumNoteCreator.parseInt(articleId.replace("articleId=", "")));
            column.d(honor.replace("honor=", ""));
            column.c(headPic.replace("headPic=", ""));
            column.e(bo.g());
            column.h(time.replace("time=", ""));
            column.g(url.replace("url=", ""));
            commonNote = column;
        }
        return commonNote;
    }

}
