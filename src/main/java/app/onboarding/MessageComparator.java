package app.onboarding;

import java.util.Comparator;

import org.dalvenex.app.core.ChatProtocol;

/**
 * Orders chat messages as the conversation keeps them (ChatEventHandler, after merging a history
 * page): kind 0 puts the newest first, by creation time, then by id (the server's ids grow with
 * time; numeric ids compare as numbers). A message without a time sorts after those with one.
 */
public final class MessageComparator implements Comparator<Object> {
    public final int kind;

    public MessageComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        ChatProtocol.ChatMessageData first = (ChatProtocol.ChatMessageData) a;
        ChatProtocol.ChatMessageData second = (ChatProtocol.ChatMessageData) b;
        String t1 = first.getCreatedAt();
        String t2 = second.getCreatedAt();
        int byTime;
        if (t1 == null || t2 == null) {
            byTime = t1 == null ? (t2 == null ? 0 : 1) : -1;
        } else {
            // ISO-8601 times of one zone compare as text; the newer goes first.
            byTime = t2.compareTo(t1);
        }
        if (byTime != 0) return byTime;
        return compareIds(second.getId(), first.getId());
    }

    private static int compareIds(String x, String y) {
        try {
            return Long.compare(Long.parseLong(x), Long.parseLong(y));
        } catch (NumberFormatException e) {
            return x.compareTo(y);
        }
    }
}
