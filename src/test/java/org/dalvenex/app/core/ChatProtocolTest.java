/*
 * Checks ChatProtocol's JSON in both directions: command builders give flat objects, and decode
 * turns incoming text into Event values. The decode helper lets tests write JSON with single
 * quotes, and fields() prints an encoded command as sorted key=value text, so key order does not
 * matter. Many cases check that missing, empty or wrongly typed values come back as null, empty or
 * Unknown rather than as errors.
 */
package org.dalvenex.app.core;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

import org.dalvenex.app.core.ChatProtocol.CallSignalData;
import org.dalvenex.app.core.ChatProtocol.ChatMessageData;
import org.dalvenex.app.core.ChatProtocol.Event;
import org.json.JSONObject;
import org.junit.Test;

public class ChatProtocolTest {
    private static final ChatProtocol CP = ChatProtocol.INSTANCE;

    /**
     * Every single quote becomes a double quote, so the test JSON cannot hold a literal
     * apostrophe.
     */
    private static Event decode(String json) {
        return CP.decode(json.replace('\'', '"'));
    }

    /** The top-level fields of a JSON object, sorted, as "k=v" text. */
    private static String fields(String raw) throws Exception {
        // TreeMap sorts the keys; values print through their own toString, so numbers and booleans
        // appear bare.
        JSONObject o = new JSONObject(raw);
        TreeMap<String, Object> m = new TreeMap<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            m.put(k, o.get(k));
        }
        return m.toString();
    }

    @Test
    public void commandsCarryTheirFieldsAndOmitAbsentOptionals() throws Exception {
        // Absent optionals such as before_id, reply_to_id and attachment_id are left out entirely,
        // while an empty content is still sent.
        assertEquals("{command=chat_typing, is_typing=true, request_id=4, thread_id=t1}",
                fields(CP.typing("t1", true, 4)));
        assertEquals("{command=chat_read, message_id=m9, request_id=5, thread_id=t1}",
                fields(CP.markRead("t1", "m9", 5)));
        assertEquals("{command=chat_get_history, request_id=6, thread_id=t1}", fields(CP.getHistory("t1", null, 6)));
        assertEquals("{before_id=m3, command=chat_get_history, request_id=6, thread_id=t1}",
                fields(CP.getHistory("t1", "m3", 6)));
        assertEquals("{command=chat_send_message, content=hi, request_id=7, thread_id=t1}",
                fields(CP.sendMessage("t1", "hi", null, 7, null)));
        assertEquals("{attachment_id=a1, command=chat_send_message, content=, reply_to_id=m1, request_id=7, thread_id=t1}",
                fields(CP.sendMessage("t1", "", "m1", 7, "a1")));
        assertEquals("{command=chat_get_threads, request_id=8}", fields(CP.getThreads(8)));
        assertEquals("{command=ping, request_id=9}", fields(CP.ping(9)));
    }

    @Test
    public void undecodableInputIsUnknown() {
        // Each of these, including a known type with no payload, decodes to the one Unknown
        // instance instead of throwing.
        for (String raw : new String[] {"", "nope", "[]", "{}", "{'type':'bogus'}", "{'type':'chat.message'}"}) {
            assertSame(raw, Event.Unknown.INSTANCE, decode(raw));
        }
    }

    @Test
    public void requestIdIsKeptOnlyWhenAnInt() {
        assertEquals(new Event.Pong(7), decode("{'type':'pong','request_id':7}"));
        // A string, a fraction, a number past Int's 2147483647 and null all leave the id null but
        // still give a Pong.
        for (String v : new String[] {"'7'", "7.5", "99999999999", "null"}) {
            assertEquals(v, new Event.Pong(null), decode("{'type':'pong','request_id':" + v + "}"));
        }
    }

    @Test
    public void messagesDecodeAndSendAckMayLackOne() {
        // A send ack without a message still decodes, with a null message.
        assertEquals(new Event.SendAck(2, null), decode("{'type':'chat_send_message','request_id':2}"));
        // The empty sender_name reads as null, and created_at is kept as the raw string.
        Event.MessageReceived got = (Event.MessageReceived) decode(
                "{'type':'chat.message','message':{'id':'m1','thread_id':'t1','sender_key':'u1','sender_name':'',"
                        + "'content':'hi','reply_to_id':'m0','created_at':'2024','attachment':{'file_name':'x'}}}");
        // An attachment without an id is dropped.
        assertEquals(new ChatMessageData("m1", "t1", "u1", null, "hi", "m0", null, "2024"), got.getMessage());
        Event.SendAck ack = (Event.SendAck) decode("{'type':'chat_send_message','message':{'id':'m2','attachment':"
                + "{'id':'a1','file_name':'p.jpg','file_type':'image','mime':'image/jpeg','size':12}}}");
        // The attachment's fields map in order: id, file name, kind, mime and size.
        assertEquals(new ChatProtocol.AttachmentData("a1", "p.jpg", "image", "image/jpeg", 12),
                ack.getMessage().getAttachment());
    }

    @Test
    public void previewFallsBackToAttachmentKindAndName() {
        // Text wins when present; with empty content the preview is a kind icon for image, audio
        // or file plus the file name, and with neither it is empty.
        assertEquals("hi", message("hi", "image").getPreviewText());
        assertEquals("📷 f", message("", "image").getPreviewText());
        assertEquals("🎤 f", message("", "audio").getPreviewText());
        assertEquals("📎 f", message("", "file").getPreviewText());
        assertEquals("", new ChatMessageData("m", "t", "u", null, "", null, null, null).getPreviewText());
    }

    private static ChatMessageData message(String content, String fileType) {
        return new ChatMessageData("m", "t", "u", null, content, null,
                new ChatProtocol.AttachmentData("a", "f", fileType, "x/y", 1), null);
    }

    @Test
    public void simpleEventsDecode() {
        // A connected event without principal gives empty strings, not nulls.
        assertEquals(new Event.Connected("u1", "user"),
                decode("{'type':'connected','principal':{'key':'u1','kind':'user'}}"));
        assertEquals(new Event.Connected("", ""), decode("{'type':'connected'}"));
        // Empty strings, JSON null and non-strings read as absent.
        assertEquals(new Event.Typing("t1", "u1", null, true),
                decode("{'type':'chat.typing','thread_id':'t1','from':'u1','display_name':'','is_typing':true}"));
        assertEquals(new Event.ReadReceipt("t1", "u1", null),
                decode("{'type':'chat.read_receipt','thread_id':'t1','reader_key':'u1','read_at':5}"));
        assertEquals(new Event.ThreadAdded("t2"), decode("{'type':'thread_added','thread_id':'t2'}"));
        assertEquals(new Event.ThreadRemoved("t3"), decode("{'type':'thread_removed','thread_id':'t3'}"));
        // muted is optional and reads as null when missing.
        assertEquals(new Event.DeviceCommand("mute", true), decode("{'type':'device.command','command':'mute','muted':true}"));
        assertEquals(new Event.DeviceCommand("ring", null), decode("{'type':'device.command','command':'ring'}"));
    }

    @Test
    public void listsSkipNonObjectEntries() {
        // The entries 5 and 'x' are skipped, so two of the four messages remain.
        Event.HistoryResult h = (Event.HistoryResult) decode("{'type':'chat_get_history','request_id':1,'thread_id':'t1',"
                + "'messages':[{'id':'m1'},5,'x',{'id':'m2'}],'has_more':true,'next':'m0'}");
        assertEquals(2, h.getMessages().size());
        assertEquals("m2", h.getMessages().get(1).getId());
        assertTrue(h.getHasMore());
        assertEquals("m0", h.getNext());
        // The null entry is skipped; a thread with only an id gets an empty type, null title and
        // creator, and can_manage false.
        assertEquals(new Event.ThreadsResult(4, Arrays.asList(
                        new ChatProtocol.ThreadSummary("t1", "group", "Fam", "u1", true, null),
                        new ChatProtocol.ThreadSummary("t2", "", null, null, false, null))),
                decode("{'type':'chat_get_threads','request_id':4,'threads':[{'id':'t1','thread_type':'group',"
                        + "'title':'Fam','created_by':'u1','can_manage':true},null,{'id':'t2'}]}"));
    }

    @Test
    public void acksAndErrorsDecode() {
        // Other types carrying request_id decode as a GenericAck named by their type; the
        // chat_read ack with no success reads false and its call_id comes back null.
        assertEquals(new Event.GenericAck("call_signal", 3, true, "c1"),
                decode("{'type':'call_signal','request_id':3,'success':true,'call_id':'c1'}"));
        assertEquals(new Event.GenericAck("chat_read", 4, false, null),
                decode("{'type':'chat_read','request_id':4,'call_id':'c1'}"));
        assertEquals(new Event.GenericAck("chat_typing", null, true, null), decode("{'type':'chat_typing','success':true}"));
        assertEquals(new Event.Error(5, "busy", "E1", "c1"),
                decode("{'type':'error','request_id':5,'message':'busy','code':'E1','call_id':'c1'}"));
        // With nothing set, the message is empty and the rest null; a null code and an empty
        // call_id read as absent.
        assertEquals(new Event.Error(null, "", null, null), decode("{'type':'error','code':null,'call_id':''}"));
    }

    @Test
    public void callSignalDataReadsNestedPartsAndTargets() throws Exception {
        // Ids come from the camelCase keys threadId and callId, sdp and candidate from nested
        // objects, and targets keep only the non-empty strings of to.
        CallSignalData d = ((Event.CallSignalEvent) decode("{'type':'call_signal','data':{'type':'webrtc_offer',"
                + "'threadId':'t1','callId':'c1','from':'u1','to':['a','',5,'b'],'status':'ringing','reason':'',"
                + "'kind':'video','caller_name':'Mom','sdp':{'type':'offer','sdp':'v=0'},"
                + "'candidate':{'candidate':'x','sdpMid':'0','sdpMLineIndex':1},'joined_at':'2024'}}")).getData();
        assertEquals(new CallSignalData("webrtc_offer", "t1", "c1", "u1", Arrays.asList("a", "b"),
                "ringing", null, "video", "Mom", "offer", "v=0", "x", "0", 1, "2024"), d);
        // A single string in to becomes a one-item list and an empty string an empty list; a
        // string sdpMLineIndex is not read as a number.
        assertEquals(Collections.singletonList("b"), CP.parseCallSignalData(new JSONObject("{\"to\":\"b\"}")).getTargets());
        assertEquals(Collections.emptyList(), CP.parseCallSignalData(new JSONObject("{\"to\":\"\"}")).getTargets());
        assertNull(CP.parseCallSignalData(new JSONObject("{\"candidate\":{\"sdpMLineIndex\":\"1\"}}")).getSdpMLineIndex());
        // "data" that is not an object gives an empty signal, which clears no ring.
        CallSignalData empty = ((Event.CallSignalEvent) decode("{'type':'call_signal','data':5}")).getData();
        assertEquals("", empty.getType());
        assertFalse(empty.clearsRing("u1"));
    }

    @Test
    public void ringClearingDependsOnTypeAndParty() {
        // call_end clears for any key, even null; call_join clears for its sender; call_reject
        // clears for its sender or a target. A target does not clear call_accept, a null sender
        // matches nothing, and call_leave does not clear even for its sender.
        assertTrue(signal("call_end", "u1").clearsRing(null));
        assertTrue(signal("call_join", "u1").clearsRing("u1"));
        assertFalse(signal("call_accept", "u1").clearsRing("t2"));
        assertFalse(signal("call_accept", null).clearsRing(null));
        assertTrue(signal("call_reject", "u1").clearsRing("u1"));
        assertTrue(signal("call_reject", "u1").clearsRing("t2"));
        assertFalse(signal("call_reject", "u1").clearsRing("u3"));
        assertFalse(signal("call_reject", null).clearsRing(null));
        assertFalse(signal("call_leave", "u1").clearsRing("u1"));
    }

    /** A signal addressed to t2. */
    private static CallSignalData signal(String type, String from) {
        // Only type, from and the t2 target are set; every other field is null.
        return new CallSignalData(type, "t", "c", from, Arrays.asList("t2"), null, null, null, null,
                null, null, null, null, null, null);
    }
}
