/*
 * Feeds reply strings straight to ApiClient.parseResult and parseList, and to the older
 * TyClientDataUtils parser. Checks success data, failure codes, the shared error results, and list
 * and creator handling.
 */
package cn.ralvonex.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.ralvonex.http.ApiClient;
import cn.ralvonex.network.TyClientDataUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The reply envelope {"success","code","message","data"} as the http stack reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiEnvelopeTest {

    @Test
    public void successCarriesParsedData() throws Exception {
        // success 1 with a data object runs the given parser on that object.
        ApiResult result = ApiClient.parseResult("{\"success\":1,\"data\":{\"ids\":[\"p_c_1\"]}}", MarkIdsList.PARSER);
        assertTrue(result.isSuccess());
        assertEquals("p_c_1", ((MarkIdsList) result.getData()).getIds().get(0));
    }

    @Test
    public void failureKeepsCodeAndMessageButNoData() throws Exception {
        // On failure the code and message are kept and data stays null, even though the reply
        // carries an empty data object.
        ApiResult result = ApiClient.parseResult("{\"success\":0,\"code\":61,\"message\":\"gone\",\"data\":{}}", MarkIdsList.PARSER);
        assertFalse(result.isSuccess());
        assertEquals(61, result.getErrorCode());
        assertEquals("gone", result.getErrorMessage());
        assertNull(result.getData());
    }

    @Test
    public void emptyOrDatalessRepliesGiveSharedErrors() throws Exception {
        // Both cases return the shared ApiResult constants themselves, so they can be compared by
        // identity.
        assertSame(ApiResult.EMPTY_RESPONSE, ApiClient.parseResult("", MarkIdsList.PARSER));
        // A success flag with no data object counts as a parse error, not as an empty success.
        assertSame(ApiResult.PARSE_ERROR, ApiClient.parseResult("{\"success\":1}", MarkIdsList.PARSER));
    }

    @Test
    public void listShapeReadsFirstListKey() throws Exception {
        // parseList reads the first list found under data, here rows; the reply has no success
        // field.
        ApiResult result = ApiClient.parseList("{\"data\":{\"rows\":[{\"categoryId\":\"7\",\"name\":\"M\"}]}}", ForumModule.FORUM_MODULE_PARSER);
        List<?> list = result.getList();
        assertEquals("7", ((ForumModule) list.get(0)).getId());
    }

    @Test
    public void olderStackHandsExtraValueToCreator() throws Exception {
        // The trailing 3 reaches the creator as its extra value. Because it equals senderId, the
        // message comes out outgoing and named after the receiver.
        ClientRecvObject recv = TyClientDataUtils.parseResultData(
                "{\"success\":1,\"data\":{\"id\":\"m\",\"senderId\":3,\"receiverId\":4,\"receiverName\":\"r\"}}",
                MessageBo.USER_ENTITY_CREATOR, 3);
        MessageBo message = (MessageBo) recv.getClientData();
        assertSame(MessageBo.MessageOrientation.OUT, message.getOrientation());
        assertEquals("r", message.getUserName());
    }
}
