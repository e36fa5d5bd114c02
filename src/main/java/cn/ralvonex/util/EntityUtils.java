/*
 * Converts between the app's content entities (forum notes, blogs, books, forum modules) and the
 * stored records for downloads, history, offline copies and favorites. A short key string links
 * the two sides. getEntityUrl, buildNoteUrl and the to-record methods write keys such as
 * "categoryId=12&noteId=345" or "bookId=7". The from-record methods split those keys on "&" and
 * strip the prefixes to rebuild a lightweight entity. Records carry a numeric type code (0 note, 1
 * blog, 2 book, 3 module) that picks the parsing branch, so writer and reader must agree on both
 * the code and the key format. compareEntity uses the same keys to decide equality.
 */
package cn.ralvonex.util;

import android.text.TextUtils;

import cn.ralvonex.bo.Blog;
import cn.ralvonex.bo.Book;
import cn.ralvonex.bo.CMSArticleBo;
import cn.ralvonex.bo.Chapter;
import cn.ralvonex.bo.CollectBo;
import cn.ralvonex.bo.CommonNoteBase;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.HistoryBo;
import cn.ralvonex.bo.LaibaContentList;
import cn.ralvonex.bo.OfflineBo;

import java.util.Date;

/**
 * bo工具类
 */
public class EntityUtils {

    /**
     * Category codes returned by getEntityType. The first four have the same values as the literal
     * record type codes used in the conversions below, but the conversions write literals rather
     * than these constants.
     */
    public static final int ENTITY_TYPE_FORUM = 0;
    public static final int ENTITY_TYPE_BLOG = 1;
    public static final int ENTITY_TYPE_BOOK = 2;
    public static final int ENTITY_TYPE_MODULE = 3;
    public static final int ENTITY_TYPE_LAIBA = 4;
    public static final int ENTITY_TYPE_FASTNOTE = 10;

    /**
     * 获取实体类型
     */
    public static int getEntityType(Entity entity) {
        // Checks run in order and the first match wins. Null and any class not listed here get -1.
        int type;
        if (entity instanceof ForumNote || entity instanceof ForumNotePageList) {
            type = ENTITY_TYPE_FORUM;
        } else if (entity instanceof Blog) {
            type = ENTITY_TYPE_BLOG;
        } else if (entity instanceof Book || entity instanceof Chapter) {
            type = ENTITY_TYPE_BOOK;
        } else if (entity instanceof ForumModule) {
            type = ENTITY_TYPE_MODULE;
        } else if (entity instanceof LaibaContentList) {
            type = ENTITY_TYPE_LAIBA;
        } else {
            type = -1;
        }
        return type;
    }

    /**
     * 比较实体对象是否相等
     */
    public static boolean compareEntity(Entity entity1, Entity entity2) {
        // The identity check comes first, so two nulls, or the same object passed twice, are equal
        // without building keys.
        if (entity1 == entity2) {
            return true;
        }
        int type1 = getEntityType(entity1);
        int type2 = getEntityType(entity2);
        if (type1 != type2) {
            return false;
        }
        // Entities are equal when their keys are equal. For example, two ForumNotes with
        // categoryId "12" and noteId 345 both give "categoryId=12&noteId=345".
        String url1 = getEntityUrl(entity1);
        // An entity that getEntityUrl gives no key for is equal only to itself, through the
        // identity check above.
        if (url1 == null) {
            return false;
        }
        String url2 = getEntityUrl(entity2);
        if (url2 == null) {
            return false;
        }

        return url1.equals(url2);
    }

    /**
     * 获取BBS的URL
     */
    public static String buildNoteUrl(String categoryId, int noteId) {
        // Gives the same format as getEntityUrl for notes. For example, ("12", 345) gives
        // "categoryId=12&noteId=345". The parsers below split on "&", so a categoryId that
        // contains "&" will not parse back.
        return "categoryId=" + categoryId + "&noteId=" + noteId;
    }

    /**
     * Builds the key that compareEntity compares and that the records store. ForumNote and
     * ForumNotePageList share one format, so a note and its page list with the same ids compare
     * equal. Any other type, and null, gives null.
     */
    public static String getEntityUrl(Entity entity) {
        String url = null;
        if (entity instanceof ForumNote) {
            ForumNote note = (ForumNote) entity;
            url = "categoryId=" + note.getCategoryId() + "&noteId=" + note.getNoteId();
        } else if (entity instanceof ForumNotePageList) {
            ForumNotePageList note = (ForumNotePageList) entity;
            url = "categoryId=" + note.getCategoryId() + "&noteId=" + note.getNoteId();
        } else if (entity instanceof Blog) {
            Blog blog = (Blog) entity;
            // Blog keys store the post id under the name articleId, and the parsers read it back
            // with setPostId.
            url = "blogId=" + blog.getBlogId() + "&articleId=" + blog.getPostId();
        } else if (entity instanceof Book) {
            Book book = (Book) entity;
            url = "bookId=" + book.getBookId();
        } else if (entity instanceof ForumModule) {
            ForumModule module = (ForumModule) entity;
            url = "moduleId=" + module.getId();
        }
        return url;
    }

    /**
     * 实体对象转换为DownloadBo
     */
    public static DownloadBo getDownloadBoFromEntity(Entity entity) {
        // On the ForumNote branch this object and its timestamp are replaced by a fresh one from
        // getDownloadBoFromNote, which is why that branch stamps the time again.
        DownloadBo bo = new DownloadBo();
        bo.setTimestamp(new Date());
        if (entity instanceof ForumNote) {
            bo = getDownloadBoFromNote((ForumNote) entity);
            bo.setTimestamp(new Date());
        } else if (entity instanceof CMSArticleBo) {
            CMSArticleBo article = (CMSArticleBo) entity;
            // A CMSArticleBo is stored as a forum note record (type 0) with the note key format,
            // so it is read back as a ForumNote.
            bo.setType(0);
            bo.setTitle(article.getTitle());
            bo.setWriter(article.getAuthor());
            bo.setWriterId(article.getAuthorId());
            bo.setCategoryName(article.getCategoryName());
            String url = "categoryId=" + article.getCategoryId() + "&noteId=" + article.getNoteId();
            bo.setUrl(url);
        } else if (entity instanceof Blog) {
            Blog blog = (Blog) entity;
            bo.setType(1);
            bo.setTitle(blog.getTitle());
            String url = "blogId=" + blog.getBlogId() + "&articleId=" + blog.getPostId();
            bo.setUrl(url);
            bo.setWriter(blog.getAuthor());
            bo.setWriterId(blog.getAuthorId());
        } else if (entity instanceof Book) {
            Book book = (Book) entity;
            bo.setType(2);
            bo.setTitle(book.getTitle());
            String url = "bookId=" + book.getBookId();
            bo.setWriter(book.getAuthor());
            bo.setWriterId(book.getAuthorId());
            bo.setUrl(url);
        } else if (entity instanceof ForumModule) {
            ForumModule module = (ForumModule) entity;
            bo.setType(3);
            bo.setTitle(module.getName());
            String url = "moduleId=" + module.getId();
            bo.setUrl(url);
        } else {
            // Any other type, including null, throws IllegalArgumentException instead of returning
            // a record with no type or url.
            throw new IllegalArgumentException("entity is not a DownloadBo");
        }
        return bo;
    }
    
    /**
     * 实体对象转换HistoryBo对象
     * @param entity 历史记录转换
     * @return bo 返回HistoryBo
     */
    public static HistoryBo getHistoryBoFromEntity(Entity entity){
        // Unlike getDownloadBoFromEntity, an unsupported type or null gives null rather than an
        // exception. No writer is set here.
        HistoryBo bo = null;
        if (entity instanceof ForumNote) {
            ForumNote note = (ForumNote) entity;
            bo  = new HistoryBo();
            bo.setTimestamp(new Date());
            bo.setType(0);
            bo.setTitle(note.getTitle());
            String url = "categoryId=" + note.getCategoryId() + "&noteId=" + note.getNoteId();
            bo.setUrl(url);
        } else if (entity instanceof Blog) {
            Blog blog = (Blog) entity;
            bo  = new HistoryBo();
            bo.setTimestamp(new Date());
            bo.setType(1);
            bo.setTitle(blog.getTitle());
            String url = "blogId=" + blog.getBlogId() + "&articleId=" + blog.getPostId();
            bo.setUrl(url);
        } else if (entity instanceof Book) {
            Book book = (Book) entity;
            bo  = new HistoryBo();
            bo.setTimestamp(new Date());
            bo.setType(2);
            bo.setTitle(book.getTitle());
            String url = "bookId=" + book.getBookId();
            bo.setUrl(url);
        } else if (entity instanceof ForumModule) {
            ForumModule module = (ForumModule) entity;
            bo  = new HistoryBo();
            bo.setTimestamp(new Date());
            bo.setType(3);
            bo.setTitle(module.getName());
            String url = "moduleId=" + module.getId();
            bo.setUrl(url);
        }
        return bo;
    }

    /**
     * 帖子转换为DownloadBo
     */
    public static DownloadBo getDownloadBoFromNote(ForumNote note) {
        // No timestamp is set here; getDownloadBoFromEntity adds one after calling this.
        DownloadBo bo = new DownloadBo();
        bo.setType(0);
        bo.setTitle(note.getTitle());
        bo.setWriter(note.getAuthor());
        bo.setWriterId(note.getAuthorId());
        String url = "categoryId=" + note.getCategoryId() + "&noteId=" + note.getNoteId();
        bo.setUrl(url);
        bo.setCategoryName(note.getCategoryName());
        return bo;
    }

    /**
     * HistoryBo转换为实体
     */
    public static Entity getEntityFromHistoryBo(HistoryBo bo) {
        // Parses keys by position. "categoryId=12&noteId=345" splits into two parts, and removing
        // the prefixes gives "12" and 345. A key with fewer than two parts throws
        // ArrayIndexOutOfBoundsException. A null url throws NullPointerException. Unknown type
        // codes give null.
        Entity entity = null;
        if (bo.getType() == 0) {
            ForumNote note = new ForumNote();
            entity = note;
            note.setTitle(bo.getTitle());
            String[] articleKey = bo.getUrl().split("&");
            note.setCategoryId(articleKey[0].replace("categoryId=", ""));
            // The note id is parsed to a number, while the category id is kept as a string.
            note.setNoteId(IntegerUtils.parseInt(articleKey[1].replace("noteId=", "")));
            note.setAuthor(bo.getWriter());

        } else if (bo.getType() == 1) {
            Blog blog = new Blog();
            blog.setTitle(bo.getTitle());
            String[] articleKey = bo.getUrl().split("&");
            blog.setBlogId(IntegerUtils.parseInt(articleKey[0].replace("blogId=", "")));
            blog.setPostId(IntegerUtils.parseInt(articleKey[1].replace("articleId=", "")));
            blog.setAuthor(bo.getWriter());
            entity = blog;
        } else if (bo.getType() == 3) {
            ForumModule note = new ForumModule();
            // Module ids stay strings with only the prefix removed, so "moduleId=ab" gives "ab".
            note.setId(bo.getUrl().replace("moduleId=", ""));
            note.setName(bo.getTitle());
            entity = note;
        } else if (bo.getType() == 2) {
            Book book = new Book();
            book.setBookId(IntegerUtils.parseInt(bo.getUrl().replace("bookId=", "")));
            book.setTitle(bo.getTitle());
            // Books are flagged with setNoFullData(true), since only the id, title and author are
            // restored from the record.
            book.setNoFullData(true);
            book.setAuthor(bo.getWriter());
            entity = book;
        }
        return entity;
    }

    /**
     * OfflineBo转换为帖子
     */
    public static CommonNoteBase getNoteFromOfflineBo(OfflineBo bo) {
        // Follows getEntityFromHistoryBo for types 0 to 2 but returns CommonNoteBase, so type 3
        // (module) and unknown codes give null. Key parsing fails in the same ways: a key without
        // an "&" part throws ArrayIndexOutOfBoundsException, and a null url throws
        // NullPointerException.
        CommonNoteBase note = null;
        if (bo.getType() == 0) {
            ForumNote forumNote = new ForumNote();
            note = forumNote;
            forumNote.setTitle(bo.getTitle());
            String[] articleKey = bo.getUrl().split("&");
            forumNote.setCategoryId(articleKey[0].replace("categoryId=", ""));
            forumNote.setNoteId(IntegerUtils.parseInt(articleKey[1].replace("noteId=", "")));
            forumNote.setAuthor(bo.getWriter());
        } else if (bo.getType() == 1) {
            Blog blog = new Blog();
            blog.setTitle(bo.getTitle());
            String[] articleKey = bo.getUrl().split("&");
            blog.setBlogId(IntegerUtils.parseInt(articleKey[0].replace("blogId=", "")));
            blog.setPostId(IntegerUtils.parseInt(articleKey[1].replace("articleId=", "")));
            blog.setAuthor(bo.getWriter());
            note = blog;
        } else if (bo.getType() == 2) {
            Book book = new Book();
            // For "bookId=7" the replace leaves "7" for IntegerUtils.parseInt.
            book.setBookId(IntegerUtils.parseInt(bo.getUrl().replace("bookId=", "")));
            book.setTitle(bo.getTitle());
            book.setNoFullData(true);
            book.setAuthor(bo.getWriter());
            note = book;
        }
        return note;
    }

    /**
     * 创建帖子
     */
    public static CommonNoteBase createNote(int type, String title, String writer, String url) {
        // Parses the same way as getNoteFromOfflineBo but takes the fields as arguments. For
        // example, type 1 with url "blogId=5&articleId=9" gives a Blog with blog id 5 and post id
        // 9. The url has to be in the format for the given type.
        CommonNoteBase note = null;
        if (type == 0) {
            ForumNote forumNote = new ForumNote();
            note = forumNote;
            forumNote.setTitle(title);
            String[] articleKey = url.split("&");
            forumNote.setCategoryId(articleKey[0].replace("categoryId=", ""));
            forumNote.setNoteId(IntegerUtils.parseInt(articleKey[1].replace("noteId=", "")));
            forumNote.setAuthor(writer);
        } else if (type == 1) {
            Blog blog = new Blog();
            blog.setTitle(title);
            String[] articleKey = url.split("&");
            blog.setBlogId(IntegerUtils.parseInt(articleKey[0].replace("blogId=", "")));
            blog.setPostId(IntegerUtils.parseInt(articleKey[1].replace("articleId=", "")));
            blog.setAuthor(writer);
            note = blog;
        } else if (type == 2) {
            Book book = new Book();
            book.setBookId(IntegerUtils.parseInt(url.replace("bookId=", "")));
            book.setTitle(title);
            book.setNoFullData(true);
            book.setAuthor(writer);
            note = book;
        }
        return note;
    }

    /**
     * HistoryBo转换为帖子
     */
    public static CommonNoteBase createNoteFromBo(HistoryBo bo) {
        // Reads the four record fields once, then follows the branches of createNote exactly.
        // Types other than 0, 1 and 2 give null.
        CommonNoteBase note = null;
        int type = bo.getType();
        String writer = bo.getWriter();
        String title = bo.getTitle();
        String url = bo.getUrl();
        if (type == 0) {
            ForumNote forumNote = new ForumNote();
            note = forumNote;
            forumNote.setTitle(title);
            String[] articleKey = url.split("&");
            forumNote.setCategoryId(articleKey[0].replace("categoryId=", ""));
            forumNote.setNoteId(IntegerUtils.parseInt(articleKey[1].replace("noteId=", "")));
            forumNote.setAuthor(writer);
        } else if (type == 1) {
            Blog blog = new Blog();
            blog.setTitle(title);
            String[] articleKey = url.split("&");
            blog.setBlogId(IntegerUtils.parseInt(articleKey[0].replace("blogId=", "")));
            blog.setPostId(IntegerUtils.parseInt(articleKey[1].replace("articleId=", "")));
            blog.setAuthor(writer);
            note = blog;
        } else if (type == 2) {
            Book book = new Book();
            book.setBookId(IntegerUtils.parseInt(url.replace("bookId=", "")));
            book.setTitle(title);
            book.setNoFullData(true);
            book.setAuthor(writer);
            note = book;
        }
        return note;
    }

    /**
     * 收藏转换为实体
     */
    public static Entity getEntityFromCollectBo(CollectBo bo) {
        // Favorites keep their key in categoryUrl and use the same type codes, 0 to 3. No branch
        // restores an author.
        Entity entity = null;
        if (bo.getCollectType() == 0) {
            ForumNote note = new ForumNote();
            entity = note;
            note.setTitle(bo.getTitle());
            String[] articleKey = bo.getCategoryUrl().split("&");
            note.setCategoryId(articleKey[0].replace("categoryId=", ""));
            note.setNoteId(IntegerUtils.parseInt(articleKey[1].replace("noteId=", "")));
            // Only favorites rebuilt as forum notes are flagged with setNeedtoCheckNote(true);
            // rebuilt blogs, modules and books are not.
            note.setNeedtoCheckNote(true);

        } else if (bo.getCollectType() == 1) {
            Blog blog = new Blog();
            blog.setTitle(bo.getTitle());
            String[] articleKey = bo.getCategoryUrl().split("&");
            blog.setBlogId(IntegerUtils.parseInt(articleKey[0].replace("blogId=", "")));
            blog.setPostId(IntegerUtils.parseInt(articleKey[1].replace("articleId=", "")));
            entity = blog;
        } else if (bo.getCollectType() == 3) {
            ForumModule note = new ForumModule();
            note.setId(bo.getCategoryUrl().replace("moduleId=", ""));
            note.setName(bo.getTitle());
            entity = note;
        } else if (bo.getCollectType() == 2) {
            Book book = new Book();
            book.setBookId(IntegerUtils.parseInt(bo.getCategoryUrl().replace("bookId=", "")));
            book.setTitle(bo.getTitle());
            book.setNoFullData(true);
            entity = book;
        }
        return entity;
    }
    
    /** 判断是否是帖子、博客或书籍 */
    public static boolean isNoteEntity(int type) {
        // Expects a code from getEntityType rather than a record type code, although the two agree
        // for 0 to 2. Modules, Laiba lists and -1 give false.
        return (type == EntityUtils.ENTITY_TYPE_FORUM ||type == EntityUtils.ENTITY_TYPE_BLOG ||  type == EntityUtils.ENTITY_TYPE_BOOK);
    }
    
    /**
     * 判断内容是否是超过指定长度
     */
    public static boolean isContentOverCount(String content, int count) {
        // Null or empty content is never over the limit.
        if (TextUtils.isEmpty(content)) {
            return false;
        } else if (content.length() > count) {
            content = content.replace(" ", "");
            // Removes ideographic (full-width) spaces as well. Tabs and carriage returns still
            // count toward the length.
            content = content.replace("　", "");
            content = content.replace("\n", "");
            if (content.length() > count) {
                return true;
            }
        }
        return false;
    }
}
