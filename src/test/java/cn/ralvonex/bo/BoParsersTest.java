/*
 * Runs each bo parser or creator on literal JSON and checks the fields it fills, including renamed
 * keys, derived values and round trips through JSONUtil.
 */
package cn.ralvonex.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.ralvonex.util.JSONUtil;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The bo parsers: reply JSON in, fields out.
 */
@RunWith(RobolectricTestRunner.class)
public class BoParsersTest {

    @Test
    public void markListReadsPageAndMarks() throws Exception {
        MarkList list = (MarkList) MarkList.PARSER.parse(new JSONObject(
                "{\"pageNo\":2,\"pageCount\":5,\"list\":[{\"categoryId\":\"free\",\"noteId\":42,"
                        + "\"title\":\"t\",\"userName\":\"amy\",\"stepIndex\":230,\"markTime\":\"2026-01-02 03:04:05\"}]}"));
        assertEquals(2, list.getPageNo());
        // pageCount is read into getTotalPages, and userName is read into getAuthor below.
        assertEquals(5, list.getTotalPages());
        MarkBo mark = (MarkBo) list.getList().get(0);
        assertEquals("free", mark.getCategoryId());
        assertEquals(42, mark.getNoteId());
        assertEquals("amy", mark.getAuthor());
        assertEquals(230, mark.getStepIndex());
        // Date.getYear counts from 1900, so the 2026 mark time reads as 126.
        assertEquals(2026 - 1900, mark.getMarkTime().getYear());
    }

    @Test
    public void userMessageTakesDirectionFromLoginUser() throws Exception {
        JSONObject json = new JSONObject("{\"id\":\"m1\",\"senderId\":7,\"senderName\":\"me\",\"receiverId\":9,"
                + "\"receiverName\":\"bob\",\"content\":\"hi\",\"mediaFlag\":4,\"voiceId\":\"v1\",\"voiceTime\":12}");
        // With login user 7, the sender, the message is outgoing and its peer is the receiver, 9
        // (bob); mediaFlag 4 makes its object a MessageVoice holding voiceTime 12.
        MessageBo out = (MessageBo) MessageBo.USER_ENTITY_CREATOR.createFromJSONObject(json, 7);
        assertSame(MessageBo.MessageOrientation.OUT, out.getOrientation());
        assertEquals(9, out.getUserId());
        assertEquals("bob", out.getUserName());
        assertEquals(12, ((MessageBo.MessageVoice) out.getMessageObject()).getTime());
        // With login user 9, the receiver, the same JSON gives an incoming message whose peer is
        // sender 7.
        MessageBo in = (MessageBo) MessageBo.USER_ENTITY_CREATOR.createFromJSONObject(json, 9);
        assertSame(MessageBo.MessageOrientation.IN, in.getOrientation());
        assertEquals(7, in.getUserId());
        // An unknown status number falls back to NONE instead of throwing.
        assertSame(MessageBo.MessageStatusEnum.NONE, MessageBo.MessageStatusEnum.valueOf(99));
    }

    @Test
    public void notePageCreatorPlacesFloorsOnTheRequestedPage() throws Exception {
        // The creator is given page 3 and stamps it onto the list; the title loses its markup.
        NoteContentList page = (NoteContentList) new NoteContentList.NoteContentListCreator(3).createFromJSONObject(
                new JSONObject("{\"title\":\"<b>T</b>\",\"list\":[{\"author\":\"a\",\"floorNum\":5,\"content\":\"c\"}]}"));
        assertEquals(3, page.getPageIndex());
        assertEquals("T", page.getTitle());
        // Floor 5 on page 3 gets step number 205.
        assertEquals(205, ((NoteContent) page.getList().get(0)).getStepNumber());
    }

    @Test
    public void channelHoldsItsModules() throws Exception {
        ForumChannel channel = (ForumChannel) ForumChannel.ENTITY_CREATOR.createFromJSONObject(new JSONObject(
                "{\"id\":\"c\",\"name\":\"City\",\"list\":[{\"categoryId\":\"5\",\"n\":\"Town\",\"type\":\"城市\"}]}"));
        ForumModule module = (ForumModule) channel.getList().get(0);
        assertEquals("5", module.getId());
        assertEquals("Town", module.getName());
        assertSame(ModuleTypeEnum.CITY, module.getType());
    }

    @Test
    public void serializableBeansGoThroughJsonUtilByClassName() throws Exception {
        Book book = (Book) Book.ENTITY_CREATOR.createFromJSONObject(new JSONObject(
                "{\"bookId\":3,\"bookName\":\"B\",\"author\":\"A\",\"summary\":\"S\",\"picture\":\"p\"}"));
        // The one-argument parseString rebuilds a Book without being told the class, so
        // toJsonString must record it; chapterList, absent from the input, stays null.
        Book back = (Book) JSONUtil.parseString(JSONUtil.toJsonString(book));
        assertEquals(3, back.getBookId());
        assertEquals("S", back.getSummary());
        assertNull(back.getChapterList());
    }

    @Test
    public void locationRoundTripKeepsUnknownAsNull() throws Exception {
        LocationBo location = new LocationBo();
        // Only latitude and city are given, so longitude and province must stay null and not turn
        // into zero or an empty string.
        location.parse(new JSONObject("{\"latitude\":31.5,\"city\":\"X\"}"));
        JSONObject json = new JSONObject();
        location.toJson(json);
        LocationBo back = (LocationBo) JSONUtil.parseString(json.toString(), LocationBo.class);
        assertEquals(31.5, back.getLatitude(), 0);
        assertNull(back.getLongitude());
        assertEquals("X", back.getCity());
        assertTrue(back.getProvince() == null);
    }

    @Test
    public void blogsOrderByBlogIdThenPostId() {
        Blog first = new Blog();
        first.setBlogId(1);
        first.setPostId(5);
        Blog second = new Blog();
        second.setBlogId(2);
        second.setPostId(3);
        // blogId decides first: blog 1 sorts before blog 2 even though its postId, 5, is larger
        // than 3.
        assertEquals(-1, first.compareTo(second));
        assertEquals(1, second.compareTo(first));
    }
}
