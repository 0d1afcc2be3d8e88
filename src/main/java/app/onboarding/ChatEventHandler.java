package app.onboarding;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dalvenex.app.core.ChatProtocol;

import app.chat.ChatRepository;
import app.util.ProxyListHelper;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Applies chat events for $threadId to the shared message, typing and history-cursor holders.
 * Events for other threads and other event types change nothing.
 */
public final class ChatEventHandler implements FlowCollector {
    public final String $threadId;
    public final ChatRepository $viewModel;
    public final P.Y_2 $messages;
    public final P.Y_2 $typingUsers;
    public final P.Y_2 $nextHistoryCursor;

    public ChatEventHandler(String threadId, ChatRepository viewModel, P.Y_2 messages, P.Y_2 typingUsers,
            P.Y_2 nextHistoryCursor) {
        this.$threadId = threadId;
        this.$viewModel = viewModel;
        this.$messages = messages;
        this.$typingUsers = typingUsers;
        this.$nextHistoryCursor = nextHistoryCursor;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        ChatProtocol.Event event = (ChatProtocol.Event) value;
        boolean messageReceived = event instanceof ChatProtocol.Event.MessageReceived;
        String threadId = this.$threadId;
        P.Y_2 messages = this.$messages;
        if (messageReceived) {
            ChatProtocol.Event.MessageReceived received = (ChatProtocol.Event.MessageReceived) event;
            if (Intrinsics.areEqual(received.getMessage().getThreadId(), threadId)) {
                List current = (List) messages.getValue();
                // A message that is already in the list is ignored.
                search: {
                    // An empty list skips the scan and goes straight to adding the message.
                    if (current == null || !current.isEmpty()) {
                        Iterator iterator = current.iterator();
                        do {
                            if (!iterator.hasNext()) {
                                break search;
                            }
                        } while (!Intrinsics.areEqual(((ChatProtocol.ChatMessageData) iterator.next()).getId(),
                                received.getMessage().getId()));
                        // A match on id returns here, so a duplicate is neither added again nor
                        // marked read again.
                        return Unit.INSTANCE;
                    }
                }
                // The new message goes in front of the existing list. A new list is stored and the
                // old one is left unchanged.
                messages.setValue(CollectionsKt.plus(ProxyListHelper.listOf(received.getMessage()),
                        (List) messages.getValue()));
                String id = received.getMessage().getId();
                ChatRepository viewModel = this.$viewModel;
                viewModel.getClass();
                Intrinsics.checkNotNullParameter(id, "messageId");
                // signalSeq is incremented before use, so each read receipt carries a fresh
                // number: from 4, the receipt sends 5 and 5 stays stored.
                viewModel.sendJson(ChatProtocol.INSTANCE.markRead(threadId, id, ++viewModel.signalSeq));
            }
        } else if (event instanceof ChatProtocol.Event.Typing) {
            ChatProtocol.Event.Typing typing = (ChatProtocol.Event.Typing) event;
            if (Intrinsics.areEqual(typing.getThreadId(), threadId)) {
                boolean isTyping = typing.isTyping();
                P.Y_2 typingUsers = this.$typingUsers;
                Map map;
                if (isTyping) {
                    Map current = (Map) typingUsers.getValue();
                    String from = typing.getFrom();
                    String displayName = typing.getDisplayName();
                    // A missing display name falls back to the sender id.
                    String name = displayName == null ? typing.getFrom() : displayName;
                    // Adding replaces any earlier name stored for the same sender.
                    map = MapsKt.plus(current, new Pair(from, name));
                } else {
                    Map current = (Map) typingUsers.getValue();
                    String from = typing.getFrom();
                    Intrinsics.checkNotNullParameter(current, "<this>");
                    // Removal works on a copy, so the stored map is never mutated. A sender that
                    // is not present leaves an equal map.
                    Map remaining = MapsKt.toMutableMap(current);
                    remaining.remove(from);
                    int size = remaining.size();
                    // The result is normalised by size: removing b from {a, b} leaves one entry
                    // and yields a singleton map, and removing the last sender stores the empty
                    // map.
                    map = size != 0 ? size != 1 ? remaining : MapsKt.toSingletonMap(remaining) : MapsKt.emptyMap();
                }
                typingUsers.setValue(map);
            }
        } else if (event instanceof ChatProtocol.Event.HistoryResult) {
            ChatProtocol.Event.HistoryResult result = (ChatProtocol.Event.HistoryResult) event;
            if (Intrinsics.areEqual(result.getThreadId(), threadId)) {
                // Existing messages come first, so when an id appears in both lists the copy
                // already held wins.
                List combined = CollectionsKt.plus((List) messages.getValue(), result.getMessages());
                HashSet seenIds = new HashSet<>();
                ArrayList unique = new ArrayList<>();
                for (Object item : combined) {
                    if (seenIds.add(((ChatProtocol.ChatMessageData) item).getId())) {
                        unique.add(item);
                    }
                }
                // The merged list is reordered with MessageComparator(0), so history may arrive in
                // any order.
                messages.setValue(CollectionsKt.sortedWith(unique, new MessageComparator(0)));
                String next = result.getNext();
                // The cursor is overwritten with the result's next value as given.
                this.$nextHistoryCursor.setValue(next);
            }
        }
        return Unit.INSTANCE;
    }
}
