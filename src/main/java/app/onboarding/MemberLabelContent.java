package app.onboarding;

import app.api.Member;
import org.dalvenex.app.R;

/** The minor flag's button label on a member's card: Mark as a minor, or Not a minor for a minor. */
public final class MemberLabelContent implements kotlin.jvm.functions.Function2, kotlin.jvm.functions.Function3 {
    public final int kind;
    public final Member member;

    public MemberLabelContent(int kind, Member member) {
        this.kind = kind;
        this.member = member;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        return new LabelContent(member.isMinor ? R.string.member_unmark_minor : R.string.member_mark_minor).invoke(composer, changed);
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        return invoke(composer, changed);
    }
}
